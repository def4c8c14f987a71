/*
 * Uploads the full contact list as an XML document. Unlike the encrypted requests, its parameters
 * go out in plain form in postData, with credentials URL-encoded and then hex-encoded. The
 * contacts travel separately in requestBody as the ct parameter, and the reply is handled by the
 * inherited parseErrorResponse().
 */
package sqb.max.webinterface;

import android.os.Handler;
import android.text.TextUtils;

import com.weltanix.app.contacts.ServerConfig;
import com.weltanix.app.util.ContactInfo;
import com.weltanix.app.util.UrlEncoder;

import java.util.List;

import sqb.max.calllog.AppConfig;

/**
 * <b>功能：</b>备份通讯录<br>
 * <b>说明：</b>POST上传全部联系人，格式与ContactListRequest下载的contact节点相同<br>
 */
public final class ContactUploadRequest extends WebInterfaceRequest {
	private List contacts;

	public ContactUploadRequest(Handler uploadHandler, List allContacts) {
		handler = uploadHandler;
		commandCode = "0001";
		serviceId = 19;
		contacts = allContacts;
		appInfo = UrlEncoder.toHex(UrlEncoder.urlEncode(AppConfig
				.getUserAccount()
				+ ","
				+ AppConfig.getPassword()));
		cmdType = 4176;
		initUrls();
		// requestMethod is set to 1 here, after initUrls, while NotifyPullRequest uses 0.
		requestMethod = 1;
	}

	@Override
	protected final void initUrls() {
		primaryUrl = ServerConfig.getUploadContactsMasterUrl();
		backupUrl = ServerConfig.getUploadContactsSlaveUrl();
		urlSuffix = ServerConfig.getBaseUrl() + "?";
	}

	@Override
	protected final void buildPostData() {
		StringBuilder builder = new StringBuilder();
		builder.append("cd=").append(commandCode)
				.append("&si=")
				.append(serviceId)
				.append("&vi=")
				.append(UrlEncoder.toHex(AppConfig
								.getAppKey()))
				.append("&vc=")
				.append(AppConfig.getChannelCode())
				.append("&ap=").append(appInfo);
		postData = builder.toString();

		// 联系人列表：<contacts><contact fn="" ln="姓名"><phone pn="号码"/></contact></contacts>
		StringBuilder xml = new StringBuilder("<contacts>");
		for (int i = 0; i < contacts.size(); i++) {
			ContactInfo contact = (ContactInfo) contacts.get(i);
			// A null displayName is written as an empty ln attribute, and fn is always empty.
			// htmlEncode escapes quotes, angle brackets and ampersands, so a name like Tom & "Jo"
			// becomes Tom &amp; &quot;Jo&quot; and cannot break the attribute.
			String name = contact.displayName == null ? "" : contact.displayName;
			xml.append("<contact fn=\"\" ln=\"").append(TextUtils.htmlEncode(name))
					.append("\">");
			for (int j = 0; j < contact.phoneNumbers.size(); j++) {
				xml.append("<phone pn=\"")
						.append(TextUtils.htmlEncode(String.valueOf(contact.phoneNumbers.get(j))))
						.append("\"/>");
			}
			xml.append("</contact>");
		}
		xml.append("</contacts>");
		// requestBody starts with &ct=, followed by the XML after it has been URL-encoded and then
		// hex-encoded.
		requestBody = "&ct=" + UrlEncoder.toHex(UrlEncoder.urlEncode(xml.toString()));
	}

	@Override
	protected final void parseResponse() {
		parseErrorResponse();
	}

	@Override
	public final void run() {
		execute();
	}
}
