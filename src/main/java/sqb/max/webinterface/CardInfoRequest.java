/*
 * Fetches the list of charge card types for self or third-party charging and turns the XML reply
 * into CatalogInfo objects, each holding a list of ProfileInfo form fields. The parser keeps the
 * most recently opened card and its item list, so each li element is attached to the nearest card
 * element before it. The query carries the channel code, credentials and charge type and is
 * encrypted before sending. run defers to the inherited execute().
 */
package sqb.max.webinterface;

import android.os.Handler;
import android.util.Xml;

import com.weltanix.app.contacts.ServerConfig;
import com.weltanix.app.util.DesEncryptor;
import com.weltanix.app.util.UrlEncoder;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import sqb.max.calllog.AppConfig;
import sqb.max.model.entity.CatalogInfo;
import sqb.max.model.entity.ProfileInfo;

/**
 * <b>功能：</b>获取其它充值卡种类<br>
 * <b>说明：</b>通过命令0001请求，每个card节点为一种卡，其li子项为该卡的表单项（与ItemListQuery的li相同）<br>
 */
public final class CardInfoRequest extends WebInterfaceRequest {

	/**
	 * 创建一个获取充值卡种类的请求。
	 * 
	 * @param interfaceEvent
	 *            用于接口消息反馈判断的事件处理器
	 * @param chargeType
	 *            0 为自己充值，1 为替人充值
	 */
	public CardInfoRequest(Handler interfaceEvent, String chargeType) {
		this.handler = interfaceEvent;
		this.cmdType = 4112;
		this.chargeType = chargeType;
		this.appInfo = AppConfig.getUserAccount() + "," + AppConfig.getPassword();
		this.commandCode = "0001";
		this.serviceId = 31;
		initUrls();
	}

	/**
	 * Parses an integer attribute and returns -1 when it cannot. A null or non-numeric value such
	 * as "abc" throws inside parseInt and falls back to -1, while "12" gives 12.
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
	 * 获取解析出的充值卡种类
	 * 
	 * @return CatalogInfo列表
	 */
	public final ArrayList updateFullUrl() {
		// Returns the same list that parseResponse fills, not a copy. It is empty until a reply
		// with card elements has been parsed.
		return cards;
	}

	/**
	 * 0 为自己充值，1 为替人充值
	 */
	private String chargeType;
	private ArrayList cards = new ArrayList();

	@Override
	protected final void initUrls() {
		this.primaryUrl = ServerConfig.getChargeMasterUrl();
		this.backupUrl = ServerConfig.getChargeSlaveUrl();
		this.urlSuffix = ServerConfig.getBaseUrl() + "?";
	}

	@Override
	protected final void buildPostData() {
		StringBuilder buff = new StringBuilder();
		buff.append("si=").append(serviceId);
		buff.append("&cd=").append(commandCode);
		buff.append("&vc=").append(AppConfig.getChannelCode());
		buff.append("&ap=").append(appInfo);
		buff.append("&ct=").append(chargeType);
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
			// card and items track the current card element across loop iterations; both stay null
			// until the first card is seen.
			CatalogInfo card = null;
			ArrayList items = null;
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
					} else if ("card".equalsIgnoreCase(parser.getName())) {
						// The card's name attribute feeds setName and its title attribute feeds
						// setUrl. The new card is added to cards at once, before its li children
						// are read.
						card = new CatalogInfo();
						card.setName(parser.getAttributeValue("", "name"));
						card.setUrl(parser.getAttributeValue("", "title"));
						items = new ArrayList();
						card.setItems(items);
						cards.add(card);
					} else if ("li".equalsIgnoreCase(parser.getName())
							&& items != null) {
						ProfileInfo info = new ProfileInfo();
						// Each form field maps attributes as follows: index to title, type to
						// pageIndex, inputType to pageSize, name to subtitle, maxLen to
						// totalPages, minLen to totalCount, readOnly to author and hint to
						// description. The numeric ones go through parseIntOrDefault, so a missing
						// maxLen becomes -1.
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
						String readOnly = parser.getAttributeValue("", "readOnly");
						// A missing readOnly attribute is stored as an empty string rather than
						// null.
						info.setAuthor(readOnly == null ? "" : readOnly);
						info.setDescription(parser.getAttributeValue("", "hint"));
						items.add(info);
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
				parseEvent = parser.next();
			}
		} catch (XmlPullParserException e) {
			// On a parse or read failure, errorCode becomes -102 and cards keeps whatever was
			// added before the error.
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
