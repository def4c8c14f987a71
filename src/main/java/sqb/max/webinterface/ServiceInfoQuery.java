/*
 * Fetches service details with command 0010 using the stored account and password, and keeps the
 * days, minute, title and description attributes of the response element. execute builds the
 * encrypted parameters, sending the page size 20 as pc. It then sends them to the info server URLs
 * and, after an HTTP 200 reply, calls parseResponse to fill the fields that the getters return.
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
 * <b>功能：</b>提交服务详情请求<br>
 * <b>说明：</b>通过命令0010获取服务详情，包括天数、分钟数、服务名称、内容描述等<br>
 */
public final class ServiceInfoQuery extends WebInterfaceRequest {

	private int days;
	private String minute;
	private String title;
	private String description;
	private String openFlag;
	private String showFlag;
	/**
	 * 创建一个获取服务详情的请求。
	 * 
	 * @param interfaceEvent
	 *            用于接口消息反馈判断的事件处理器
	 */
	public ServiceInfoQuery(Handler interfaceEvent) {
		this.handler = interfaceEvent;
		this.commandCode = "0010";
		this.serviceId = 34;
		// The credentials are read once here, so later changes to the stored account do not affect
		// this request.
		this.appInfo = AppConfig.getUserAccount() + "," + AppConfig.getPassword();
		this.pageSize = 20;
		this.cmdType = 5088;
		initUrls();
	}

	/**
	 * 
	 * @return 分钟数
	 */
	public final String getMinute() {
		return minute;
	}

	/**
	 * 
	 * @return 天数
	 */
	public final int getDays() {
		return days;
	}

	/**
	 * 
	 * @return 服务名称
	 */
	public final String getTitle() {
		return title;
	}

	/**
	 * 
	 * @return 服务的描述
	 */
	public final String getDescription() {
		return description;
	}

	@Override
	protected final void initUrls() {
		this.primaryUrl = com.weltanix.app.contacts.ServerConfig.getInfoPrimaryUrl();
		this.backupUrl = com.weltanix.app.contacts.ServerConfig.getInfoBackupUrl();
		this.urlSuffix = com.weltanix.app.contacts.ServerConfig.getBaseUrl() + "?";
	}

	@Override
	protected final void buildPostData() {
		StringBuilder buff = new StringBuilder();
		buff.append("si=").append(serviceId);
		buff.append("&cd=").append(commandCode);
		buff.append("&pc=").append(pageSize);
		buff.append("&ap=").append(appInfo);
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
						// A missing or non-numeric days attribute throws here. The catch below
						// keeps the error code already read from the error attribute, but days
						// stays 0 and minute, title, description and the flags are not set and
						// stay null.
						days = Integer.parseInt(parser.getAttributeValue("",
								"days"));
						minute = parser.getAttributeValue("", "minute");
						title = parser.getAttributeValue("", "title");
						description = parser.getAttributeValue("", "desc");
						showFlag = parser.getAttributeValue("", "isShow");
						openFlag = parser.getAttributeValue("", "isOpen");
					}
					break;
				case XmlPullParser.END_TAG:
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
		} catch (NumberFormatException e) {
			// Unlike the other catches, this one does not set -102, so a reply with error 0 and a
			// bad days value still reports success.
			e.printStackTrace();
		}
	}

	@Override
	public final void run() {
		execute();
	}
}
