/*
 * Asks the payment server for a pay-page address for a given account and amount. The constructor
 * fixes the service and command codes, reads the stored credentials and picks the server
 * addresses. buildPostData packs the fields into a DES-encrypted form body, and parseResponse
 * reads the XML reply into the inherited error fields and responseText. run hands the whole
 * exchange to the inherited execute.
 */
package sqb.max.webinterface;

import android.os.Handler;
import android.util.Xml;

import com.weltanix.app.contacts.ServerConfig;
import com.weltanix.app.util.DesEncryptor;
import com.weltanix.app.util.UrlEncoder;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import sqb.max.calllog.AppConfig;

/**
 * <b>功能：</b>财付通充值<br>
 * <b>说明：</b>按充值帐号和金额获取财付通支付页面地址<br>
 */
public final class TenpayRequest extends WebInterfaceRequest
{
	private String chargeAccount;
	private String amount;
	/** 0 为自己充值，1 为替人充值 */
	private String chargeTarget;
	/** 支付页面地址 */
	public String responseText;

	public TenpayRequest(Handler paramHandler, String paramAccount,
			String paramAmount, boolean paramChargeSelf)
	{
		this.handler = paramHandler;
		this.commandCode = "0105";
		this.serviceId = 31;
		this.chargeAccount = paramAccount;
		this.amount = paramAmount;
		// A true paramChargeSelf gives "0" and false gives "1"; the value is sent as the ct field.
		this.chargeTarget = paramChargeSelf ? "0" : "1";
		// The ap field is the account and password joined by a comma. Both are read from AppConfig
		// once, at construction.
		this.appInfo = (AppConfig.getUserAccount() + "," + AppConfig.getPassword());
		this.cmdType = 6400;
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
		// With service 31 and command 0105 the plain text reads
		// si=31&cd=0105&ap=ACCOUNT,PASSWORD&ac=...&pc=...&ct=0, and the whole string is encrypted
		// as one.
		localStringBuilder.append("si=").append(this.serviceId).append("&cd=")
				.append(this.commandCode).append("&ap=").append(this.appInfo)
				.append("&ac=").append(this.chargeAccount).append("&pc=")
				.append(this.amount).append("&ct=").append(this.chargeTarget);
		String str = localStringBuilder.toString();
		// Only the encrypted text and the hex form of the app key are sent, as de and vi.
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
						// A missing or empty error attribute leaves errorCode at whatever it held
						// before.
						if ((errorText != null) && (errorText.length() > 0))
							this.errorCode = Integer.parseInt(errorText);
						this.errorMessage = localXmlPullParser
								.getAttributeValue("", "description");
					} else if ("payurl".equalsIgnoreCase(localXmlPullParser
							.getName()))
					{
						// nextText consumes the element's text and stops on its end tag, so the
						// following next() moves on past payurl.
						this.responseText = localXmlPullParser.nextText();
					}
					break;
				}
				i = localXmlPullParser.next();
			}
			return;
		} catch (XmlPullParserException localXmlPullParserException)
		{
			// A parse or read failure sets -102 and keeps any fields read before it.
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
