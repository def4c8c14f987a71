/*
 * Asks the server for a trade number for a payment order, using command 0104 on the payment server
 * URLs. The constructor composes the product text from the item and order IDs. buildPostData adds
 * the stored credentials when both are present and encrypts everything. parseResponse reads the
 * error code, description and trade_no from the response element, and callers read the result
 * through getTradeNo after the handler message arrives.
 */
package sqb.max.webinterface;

import android.os.Handler;
import android.util.Xml;

import com.weltanix.app.util.DesEncryptor;
import com.weltanix.app.util.UrlEncoder;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import sqb.max.calllog.AppConfig;

/**
 * <b>功能：</b>提交获得充值订单号请求<br>
 * 含有主方php地址、失败后重试的备份地址、充值信息（ap）、且不自动重试等信息。<br>
 */
public final class PaymentRequest extends WebInterfaceRequest {

	/**
	 * 创建一个获取充值订单号的请求。
	 * 
	 * @param interfaceEvent
	 *            用于接口消息反馈判断的事件处理器
	 * @param itemID
	 *            计费点ID
	 * @param orderID
	 *            订单ID
	 * @param transFlag
	 *            付款通道类型
	 */
	public PaymentRequest(Handler interfaceEvent, String itemID,
			String orderID, int transFlag) {
		this.handler = interfaceEvent;
		this.cmdType = 5744;
		this.serviceId = 31;
		this.channelType = transFlag;
		// Channel type 0 leaves out the account, so item "A" and order "B" give "A*" plus the
		// fixed text plus "*B"; any other type puts the account and "*" in front of that.
		if (channelType==0) {				
			this.productInfo = itemID + "*省钱宝银联充值*在线支付功能*" + orderID;
		} else {
			this.productInfo = AppConfig.getUserAccount() + "*" + itemID + "*省钱宝银联充值*在线支付功能*"
							+ orderID;
		}
		this.commandCode = "0104";
		initUrls();
		// With zero retries, execute makes exactly one attempt and never switches to the backup
		// server.
		this.maxRetries = 0;
	}

	/**
	 * 获取交易号
	 * 
	 * @return 交易号
	 */
	public final String getTradeNo() {
		return this.tradeNo;
	}

	// 充值所需字段
	/** 付款通道类型 */
	private int channelType;
	/** 商品名称 */
	private String productInfo;
	/** 订单号 */
	private String tradeNo;

	@Override
	protected final void initUrls() {
		this.primaryUrl = com.weltanix.app.contacts.ServerConfig.getPaymentPrimaryUrl();
		this.backupUrl = com.weltanix.app.contacts.ServerConfig.getPaymentBackupUrl();
		this.urlSuffix = com.weltanix.app.contacts.ServerConfig.getBaseUrl() + "?";
	}

	@Override
	protected final void buildPostData() {
		StringBuffer buff = new StringBuffer();
		buff.append("si=");
		buff.append(serviceId);
		buff.append("&cd=");
		buff.append(commandCode);
		// The ap pair is sent only when both account and password are non-null and non-empty;
		// otherwise the request carries only si, cd, pc and ct.
		if (AppConfig.getUserAccount()!=null && AppConfig.getPassword()!=null && !AppConfig.getUserAccount().equals("") && !"".equals(AppConfig.getPassword())) {
			buff.append("&ap=");
			buff.append(AppConfig.getUserAccount() + "," + AppConfig.getPassword());
		}
		buff.append("&pc=");
		buff.append(productInfo);
		buff.append("&ct=");
		buff.append(channelType);
		String desInfo = buff.toString();
		desInfo = "de=" + DesEncryptor.getInstance().encrypt(desInfo) + "&vi="
				+ UrlEncoder.toHex(AppConfig.getAppKey());
		this.postData = desInfo;
	}

	@Override
	protected final void parseResponse() {
		// 解析Https返回的XML内容
		StringReader bodyReader = new StringReader(responseBody);
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(bodyReader);
			int parseEvent = parser.getEventType();
			while (parseEvent != XmlPullParser.END_DOCUMENT) {
				switch (parseEvent) {
				case XmlPullParser.START_TAG:
					// 根节点
					if ("response".equalsIgnoreCase(parser
							.getName())) {
						String attrValue = parser.getAttributeValue("",
								"error");
						if (attrValue != null && attrValue.length() > 0) {
							errorCode = Integer.parseInt(attrValue);
						}
						errorMessage = parser.getAttributeValue("",
								"description");
						// Null when the response element has no trade_no attribute.
						tradeNo = parser.getAttributeValue("", "trade_no");
					}
					break;
				case XmlPullParser.END_TAG:
					if ("calllist".equalsIgnoreCase(parser.getName())) {
					} else if("missedcall".equalsIgnoreCase(parser.getName())){
					}
					break;
				}
				parseEvent = parser.next();
			}
		} catch (XmlPullParserException e) {
			errorCode = -102;
			e.printStackTrace();
		} catch (IOException e) {
			errorCode = -102;
			e.printStackTrace();
		} catch (NullPointerException e) {
			errorCode = -102;
			e.printStackTrace();
		}
	}

	@Override
	public final void run() {
		execute();
	}
}
