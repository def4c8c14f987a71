/*
 * Requests payment order data for one charge account and order id, and collects each returned
 * order element as a PaymentNotify in notifyList. The constructor sets the command code, service
 * id and the stored credentials, then picks the payment URLs. buildPostData packs the fields into
 * an encrypted de parameter, and parseResponse reads the XML reply. run hands the work to the
 * inherited execute().
 */
package sqb.max.webinterface;

import android.os.Handler;
import android.util.Xml;

import com.weltanix.app.contacts.ServerConfig;
import com.weltanix.app.ui.fill.PaymentNotify;
import com.weltanix.app.util.DesEncryptor;
import com.weltanix.app.util.UrlEncoder;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import sqb.max.calllog.AppConfig;

/**
 * <b>功能：</b>支付宝充值下单<br>
 * <b>说明：</b>按充值帐号和订单号获取支付宝订单信息，每个order节点为一条PaymentNotify<br>
 */
public final class AlipayNotifyRequest extends WebInterfaceRequest
{
	private String chargeAccount;
	private String orderId;
	/** 0 为自己充值，1 为替人充值 */
	private String chargeTarget;
	/** 服务器返回的订单信息 */
	public ArrayList<PaymentNotify> notifyList = new ArrayList<PaymentNotify>();

	/**
	 * paramChargeSelf chooses chargeTarget: true gives "0" (charging one's own account) and false
	 * gives "1" (charging for someone else). appInfo joins the stored account and password as
	 * "account,password".
	 */
	public AlipayNotifyRequest(Handler paramHandler, String paramAccount,
			String paramOrderId, boolean paramChargeSelf)
	{
		this.handler = paramHandler;
		this.commandCode = "0102";
		this.serviceId = 31;
		this.chargeAccount = paramAccount;
		this.orderId = paramOrderId;
		this.chargeTarget = paramChargeSelf ? "0" : "1";
		this.appInfo = (AppConfig.getUserAccount() + "," + AppConfig.getPassword());
		this.cmdType = 5760;
		initUrls();
	}

	@Override
	protected final void initUrls()
	{
		this.primaryUrl = ServerConfig.getPaymentPrimaryUrl();
		this.backupUrl = ServerConfig.getPaymentBackupUrl();
		this.urlSuffix = (ServerConfig.getBaseUrl() + "?");
	}

	@Override
	protected final void buildPostData()
	{
		StringBuilder localStringBuilder = new StringBuilder();
		// The plain query, such as si=31&cd=0102&ap=account,password&ac=...&pc=...&ct=0, is built
		// first. Only its encrypted form is sent, as de, with the app key in hex beside it as vi.
		localStringBuilder.append("si=").append(this.serviceId).append("&cd=")
				.append(this.commandCode).append("&ap=").append(this.appInfo)
				.append("&ac=").append(this.chargeAccount).append("&pc=")
				.append(this.orderId).append("&ct=").append(this.chargeTarget);
		String str = localStringBuilder.toString();
		this.postData = ("de=" + DesEncryptor.getInstance().encrypt(str) + "&vi=" + UrlEncoder
				.toHex(AppConfig.getAppKey()));
	}

	@Override
	protected final void parseResponse()
	{
		StringReader localStringReader = new StringReader(this.responseBody);
		try
		{
			XmlPullParser localXmlPullParser = Xml.newPullParser();
			localXmlPullParser.setInput(localStringReader);
			int i = localXmlPullParser.getEventType();
			// Only START_TAG events are acted on; every other event just advances the parser until
			// END_DOCUMENT.
			while (i != XmlPullParser.END_DOCUMENT)
			{
				switch (i)
				{
				case XmlPullParser.START_TAG:
					if ("response".equalsIgnoreCase(localXmlPullParser
							.getName()))
					{
						String errorText = localXmlPullParser.getAttributeValue("",
								"error");
						// errorCode is overwritten only when the error attribute is present and
						// non-empty; otherwise it keeps its earlier value.
						if ((errorText != null) && (errorText.length() > 0))
							this.errorCode = Integer.parseInt(errorText);
						this.errorMessage = localXmlPullParser
								.getAttributeValue("", "description");
					} else if ("order".equalsIgnoreCase(localXmlPullParser
							.getName()))
					{
						// Each order element becomes one PaymentNotify. An attribute missing from
						// the element leaves its field null, because getAttributeValue returns
						// null for absent attributes. Orders are only appended and never cleared,
						// so entries from an earlier parse stay in the list.
						PaymentNotify order = new PaymentNotify();
						order.partner = localXmlPullParser.getAttributeValue("", "partner");
						order.seller = localXmlPullParser.getAttributeValue("", "seller");
						order.outTradeNo = localXmlPullParser.getAttributeValue("", "out_trade_no");
						order.subject = localXmlPullParser.getAttributeValue("", "subject");
						order.body = localXmlPullParser.getAttributeValue("", "body");
						order.totalFee = localXmlPullParser.getAttributeValue("", "total_fee");
						order.notifyUrl = localXmlPullParser.getAttributeValue("", "notify_url");
						order.sign = localXmlPullParser.getAttributeValue("", "sign");
						order.signType = localXmlPullParser.getAttributeValue("", "sign_type");
						order.publicKey = localXmlPullParser.getAttributeValue("", "public_key");
						this.notifyList.add(order);
					}
					break;
				}
				i = localXmlPullParser.next();
			}
			return;
		} catch (XmlPullParserException localXmlPullParserException)
		{
			// A malformed reply or a read failure sets errorCode to -102. Orders added before the
			// failure remain in notifyList.
			this.errorCode = -102;
			localXmlPullParserException.printStackTrace();
			return;
		} catch (IOException localIOException)
		{
			this.errorCode = -102;
			localIOException.printStackTrace();
			return;
		}
	}

	@Override
	public final void run()
	{
		execute();
	}
}
