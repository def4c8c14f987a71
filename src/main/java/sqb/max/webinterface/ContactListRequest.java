/*
 * Downloads the user's contact list from the SNS server as one page of up to 10000 entries. The
 * query is sent unencrypted, but ap holds the hex of the URL-encoded "account,password".
 * parseResponse builds one ContactInfo per contact element, with its phone numbers, into contacts.
 * updateFullUrl returns that list.
 */
package sqb.max.webinterface;

import android.os.Handler;
import android.util.Xml;

import com.weltanix.app.contacts.ServerConfig;
import com.weltanix.app.util.ContactInfo;
import com.weltanix.app.util.UrlEncoder;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import sqb.max.calllog.AppConfig;

public final class ContactListRequest extends WebInterfaceRequest {
	/**
	 * Raw list of ContactInfo, created at the start of each parse and null before any parse.
	 */
	private List contacts;
	/**
	 * Only page 1 is requested, with a page size of 10000.
	 */
	private int pageNumber = 1;
	private int contactPageSize = 10000;

	public ContactListRequest(Handler queryHandler) {
		handler = queryHandler;
		commandCode = "0002";
		serviceId = 19;
		appInfo = UrlEncoder.toHex(UrlEncoder.urlEncode(AppConfig
				.getUserAccount()
				+ ","
				+ AppConfig.getPassword()));
		cmdType = 4192;
		initUrls();
	}

	@Override
	protected final void initUrls() {
		primaryUrl = ServerConfig.getSnsMasterUrl();
		backupUrl = ServerConfig.getSnsSlaveUrl();
		urlSuffix = ServerConfig.getBaseUrl() + "?";
	}

	@Override
	protected final void buildPostData() {
		StringBuilder builder = new StringBuilder();
		// For example: "cd=0002&si=19&vi=<hex key>&vc=<channel>&ap=<hex
		// credentials>&pg=1&ps=10000".
		builder.append("cd=").append(commandCode)
				.append("&si=")
				.append(serviceId)
				.append("&vi=")
				.append(UrlEncoder.toHex(AppConfig
								.getAppKey()))
				.append("&vc=")
				.append(AppConfig.getChannelCode())
				.append("&ap=").append(appInfo).append("&pg=")
				.append(pageNumber).append("&ps=")
				.append(contactPageSize);
		String data = builder.toString();
		postData = data;
	}

	@Override
	protected final void parseResponse() {
		StringReader reader = new StringReader(responseBody);
		try {
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(reader);
			int e = parser.getEventType();
			ContactInfo contact = null;
			while (e != XmlPullParser.END_DOCUMENT) {
				switch (e) {
				case XmlPullParser.START_DOCUMENT:
					// A fresh list at document start means each parse replaces the earlier result.
					contacts = new ArrayList();
					break;
				case XmlPullParser.START_TAG:
					if ("response".equalsIgnoreCase(parser.getName())) {
						final String codeText = parser.getAttributeValue("",
								"error");
						if (codeText != null && codeText.length() > 0) {
							errorCode = Integer.parseInt(codeText);
						}
						errorMessage = parser.getAttributeValue("",
								"description");
					} else if ("contact".equalsIgnoreCase(parser.getName())) {
						contact = new ContactInfo();
						String fn = parser.getAttributeValue("", "fn");
						String ln = parser.getAttributeValue("", "ln");
						ln = ln == null ? "" : ln;
						fn = fn == null ? "" : fn;
						// Last name then first name, with no separator; a missing part becomes "".
						// For example, ln "Li" and fn "Wei" give "LiWei".
						contact.displayName = ln + fn;
					} else if ("phone".equalsIgnoreCase(parser.getName())) {
						// A phone tag adds its pn to the contact opened by the nearest preceding
						// contact tag. Phones without pn are skipped.
						String pn = parser.getAttributeValue("", "pn");
						if (pn != null) {
							contact.phoneNumbers.add(pn);
						}
					}
					break;
				case XmlPullParser.END_TAG:
					// A contact joins the list only at its end tag and is then cleared, so
					// unclosed contacts are dropped.
					if ("contact".equalsIgnoreCase(parser.getName())
							&& contact != null && contacts != null) {
						contacts.add(contact);
						contact = null;
					}
					break;
				}
				e = parser.next();
			}
		} catch (XmlPullParserException e) {
			// Parse and read failures set errorCode to -102. contacts keeps whatever was added
			// before the failure.
			errorCode = -102;
			e.printStackTrace();
		} catch (IOException e) {
			errorCode = -102;
			e.printStackTrace();
		}
	}

	public final List updateFullUrl() {
		return contacts;
	}

	@Override
	public final void run() {
		execute();
	}
}
