/*
 * Queries the status of three services with command 0007 and keeps the values the server returns.
 * The constructor sets the command fields and URLs. execute in the base class calls buildPostData
 * to encrypt the parameters and, after an HTTP 200 reply, calls parseResponse. parseResponse
 * copies attributes of the response, shownum, relaship and forgien elements into fields, which the
 * getters expose once the handler has been notified.
 */
package sqb.max.webinterface;

import android.os.Handler;
import android.util.Xml;

import com.weltanix.app.util.DesEncryptor;
import com.weltanix.app.util.UrlEncoder;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import sqb.max.calllog.AppConfig;

/**
 * <b>功能：</b>提交业务状态查询请求<br>
 * <b>说明：</b>通过命令0007查询，解析shownum、relaship、forgien节点中的开通状态、到期时间及分钟数<br>
 */
public final class CallRelationQuery extends WebInterfaceRequest {

	private String userId = "";
	private String regionCode = "";
	/**
	 * Unlike the other strings, this one starts as null and stays null if no relaship element
	 * arrives.
	 */
	private String relationEndTime;
	private String forgienOpen = "";
	private String relationMinutes = "";
	private String showNumEndTime = "";
	private String showNumOpen = "";
	public ArrayList items = new ArrayList();
	public ArrayList relations = new ArrayList();
	public ArrayList forgiens = new ArrayList();

	public final String getShowNumEndTime() {
		return showNumEndTime;
	}

	public final String getShowNumOpen() {
		return showNumOpen;
	}

	public final String getRelationEndTime() {
		return relationEndTime;
	}

	public final String getRelationMinutes() {
		return relationMinutes;
	}

	public final String getForgienOpen() {
		return forgienOpen;
	}

	/**
	 * 创建一个查询业务状态的请求。
	 * 
	 * @param interfaceEvent
	 *            用于接口消息反馈判断的事件处理器
	 */
	public CallRelationQuery(Handler interfaceEvent, String userId,
			String regionCode) {
		this.handler = interfaceEvent;
		this.cmdType = 6144;
		this.serviceId = 34;
		this.commandCode = "0007";
		this.regionCode = regionCode;
		this.userId = userId;
		// The credential pair here is the user ID and region code passed in, not the stored
		// account; for example "u" and "r" give ap=u,r.
		this.appInfo = this.userId + "," + this.regionCode;
		initUrls();
	}

	@Override
	protected final void initUrls() {
		this.primaryUrl = com.weltanix.app.contacts.ServerConfig.getQueryPrimaryUrl();
		this.backupUrl = com.weltanix.app.contacts.ServerConfig.getQueryBackupUrl();
		this.urlSuffix = com.weltanix.app.contacts.ServerConfig.getBaseUrl() + "?";
	}

	@Override
	protected final void buildPostData() {
		StringBuilder buff = new StringBuilder();
		buff.append("si=").append(serviceId);
		buff.append("&cd=").append(commandCode);
		buff.append("&ap=").append(appInfo);
		String desInfo = buff.toString();
		// The plain string, e.g. "si=34&cd=0007&ap=u,r", is encrypted as a whole and sent as the
		// de value, with the app key in hex as vi; the result is appended to the URL after the
		// question mark.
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
						if (attrValue != null) {
							// Only null is checked, so an empty or non-numeric error value throws
							// NumberFormatException, which execute catches and turns into error
							// code -102.
							errorCode = Integer.parseInt(attrValue);
						}
						errorMessage = parser.getAttributeValue("",
								"description");
					} else if ("shownum".equalsIgnoreCase(parser.getName())) {
						showNumEndTime = parser.getAttributeValue("", "endtime") == null ? ""
								: parser.getAttributeValue("", "endtime");
						// Unlike endtime, a missing isopen attribute stores null here, and the
						// same holds for forgienOpen below.
						showNumOpen = parser.getAttributeValue("", "isopen");
					} else if ("relaship".equalsIgnoreCase(parser.getName())) {
						relationEndTime = parser.getAttributeValue("", "endtime") == null ? ""
								: parser.getAttributeValue("", "endtime");
						relationMinutes = parser.getAttributeValue("", "minute") == null ? ""
								: parser.getAttributeValue("", "minute");
					} else if ("forgien".equalsIgnoreCase(parser.getName())) {
						forgienOpen = parser.getAttributeValue("", "isopen");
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
		}
	}

	@Override
	public final void run() {
		execute();
	}
}
