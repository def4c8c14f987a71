/*
 * Fetches a list with command 0003 using the stored account and password, and turns each li
 * element of the reply into a ProfileInfo. The constructor fixes the command fields and URLs.
 * execute in the base class builds the encrypted parameters and sends them, then calls
 * parseResponse after an HTTP 200 reply. The tag passed to the constructor comes back unchanged
 * through getSessionKey.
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
import sqb.max.data.config.DomainConfig;
import sqb.max.model.entity.ProfileInfo;

/**
 * <b>功能：</b>获取项目列表<br>
 * <b>说明：</b>通过命令0003请求，解析list节点及其li子项<br>
 */
public final class ItemListQuery extends WebInterfaceRequest {

	/**
	 * 创建一个获取项目列表的请求。
	 * 
	 * @param interfaceEvent
	 *            用于接口消息反馈判断的事件处理器
	 * @param appTag
	 *            请求标识，可通过getSessionKey取回
	 */
	public ItemListQuery(Handler interfaceEvent, String appTag) {
		this.handler = interfaceEvent;
		this.cmdType = 4704;
		this.sessionKey = appTag;
		this.appInfo = AppConfig.getUserAccount() + "," + AppConfig.getPassword();
		this.commandCode = "0003";
		this.serviceId = 7;
		initUrls();
	}

	/**
	 * Returns -1 when the text is null or not an integer; for example "12" gives 12, while null or
	 * "a" give -1, so a missing attribute never aborts the parse.
	 */
	private static int parseIntOrDefault(String str) {
		int ret = -1;
		try {
			ret = Integer.parseInt(str);
		} catch (Exception e) {
		}
		return ret;
	}

	/**
	 * 获取构造时传入的请求标识
	 * 
	 * @return 请求标识
	 */
	public final String getSessionKey() {
		return sessionKey;
	}

	/**
	 * 获取解析出的列表项
	 * 
	 * @return 列表项
	 */
	public final ArrayList getItems() {
		// Null when the reply held no li element, because the list is only created on the first
		// one.
		return items;
	}

	/**
	 * 请求标识
	 */
	private String sessionKey;
	/**
	 * list节点的smt属性
	 */
	private String listType;
	private ArrayList items;

	@Override
	protected final void initUrls() {
		this.primaryUrl = com.weltanix.app.contacts.ServerConfig.getQueryPrimaryUrl();
		this.backupUrl = com.weltanix.app.contacts.ServerConfig.getQueryBackupUrl();
		this.urlSuffix = com.weltanix.app.contacts.ServerConfig.getBaseUrl() + "?";
	}

	@Override
	protected final void buildPostData() {
		StringBuilder buff = new StringBuilder();
		buff.append("cd=").append(commandCode);
		buff.append("&si=").append(serviceId);
		// This request also sends the channel code from DomainConfig as vc, before the whole
		// string is encrypted.
		buff.append("&vc=").append(DomainConfig.channelCode);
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
						// An empty error value is skipped, which leaves the code set by
						// executeRequest, the HTTP status 200.
						if (attrValue != null && attrValue.length() > 0) {
							errorCode = Integer.parseInt(attrValue);
						}
						errorMessage = parser.getAttributeValue("",
								"description");
					} else if ("list".equalsIgnoreCase(parser.getName())) {
						listType = parser.getAttributeValue("", "smt");
					} else if ("li".equalsIgnoreCase(parser.getName())) {
						if (items == null) {
							items = new ArrayList();
						}
						ProfileInfo info = new ProfileInfo();
						// Attributes are stored by position rather than by matching names: index
						// becomes the title, type the page index, inputType the page size, name
						// the subtitle, maxLen the total pages, minLen the total count and content
						// the icon URL.
						info.setTitle(parser.getAttributeValue("", "index"));
						info.setPageIndex(parseIntOrDefault(parser
								.getAttributeValue("", "type")));
						info.setPageSize(parseIntOrDefault(parser
								.getAttributeValue("", "inputType")));
						info.setSubtitle(parser.getAttributeValue("", "name"));
						info.setTotalPages(parseIntOrDefault(parser
								.getAttributeValue("", "maxLen")));
						info.setTotalCount(parseIntOrDefault(parser
								.getAttributeValue("", "minLen")));
						info.setIconUrl(parser.getAttributeValue("", "content"));
						items.add(info);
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
