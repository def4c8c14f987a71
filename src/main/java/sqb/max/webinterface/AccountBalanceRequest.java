/*
 * Queries one account's balance from the data server. The constructor fills the inherited request
 * fields and picks the master and slave data URLs. buildPostData packs service, command, phone,
 * credentials, tag, user and account into a query string, DES-encrypts it into the de parameter
 * and sends the hex app key as vi. parseResponse then reads the XML reply into title, subdetail,
 * balance and rscode. The getters and updateFullUrl expose those results, and run hands the
 * request to the inherited execute.
 */
package sqb.max.webinterface;

import android.os.Handler;

import com.weltanix.app.contacts.ServerConfig;
import com.weltanix.app.util.DesEncryptor;
import com.weltanix.app.util.UrlEncoder;

import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import sqb.max.calllog.AppConfig;

public final class AccountBalanceRequest extends WebInterfaceRequest implements
		Serializable {
	private String userId;
	private String account;
	/**
	 * Holds the same account string as account, and is sent as the pc parameter.
	 */
	private String pageCode;
	/**
	 * Holds the rscode attribute of the response tag, or -1 when that tag lacks it. It stays 0
	 * until a response with an error attribute is parsed.
	 */
	private int rscode;
	private String title;
	private String subdetail;
	private String balance;

	public final String getTitle() {
		return title;
	}

	public final String getSubdetail() {
		return subdetail;
	}

	public final String getBalance() {
		return balance;
	}

	/**
	 * Returns the inherited errorMessage, which parseResponse sets from the description attribute
	 * or to "" when that attribute is absent.
	 */
	public final String getDescription() {
		return errorMessage;
	}

	/**
	 * Holds a copy of errorCode, taken only when a response tag carrying an error attribute is
	 * read.
	 */
	private int responseErrorCode;

	public AccountBalanceRequest(Handler queryHandler, int userId,
			String account, String requestId) {
		this.userId = String.valueOf(userId);
		this.account = account;
		handler = queryHandler;
		commandCode = "0002";
		serviceId = 34;
		pageCode = account;
		cmdTag = requestId;
		// Account and password are joined with a comma and read once here, so later AppConfig
		// changes do not reach this request.
		appInfo = AppConfig.getUserAccount() + "," + AppConfig.getPassword();
		cmdType = 4688;
		initUrls();
	}

	@Override
	protected final void initUrls() {
		primaryUrl = ServerConfig.getDataMasterUrl();
		backupUrl = ServerConfig.getDataSlaveUrl();
		urlSuffix = ServerConfig.getBaseUrl() + "?";
	}

	@Override
	protected final void buildPostData() {
		StringBuilder builder = new StringBuilder();
		// For example, with userId 7, account "A" and requestId "r1", the result is
		// "si=34&cd=0002&pn=<phone>&ap=<account>,<password>&mt=r1&au=7&pc=A". Nothing is
		// URL-encoded, because the whole string is encrypted next.
		builder.append("si=").append(serviceId).append("&cd=")
				.append(commandCode).append("&pn=")
				.append(AppConfig.getUserPhone()).append("&ap=")
				.append(appInfo).append("&mt=").append(cmdTag)
				.append("&au=").append(userId).append("&pc=")
				.append(pageCode);
		String data = builder.toString();

		postData = "de="
				+ DesEncryptor.getInstance()
						.encrypt(data)
				+ "&vi="
				+ UrlEncoder.toHex(AppConfig.getAppKey());
	}

	@Override
	protected final void parseResponse() {
		StringReader reader = new StringReader(responseBody);
		try {
			XmlPullParser pullParser = XmlPullParserFactory.newInstance()
					.newPullParser();
			pullParser.setInput(reader);
			String rsCode;
			for (int eventType = pullParser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = pullParser
					.next()) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					// The break in the else branch leaves the switch, so a response tag without an
					// error attribute leaves errorMessage, rscode and title unchanged.
					if ("response".equalsIgnoreCase(pullParser.getName())) {
						final String codeText = pullParser.getAttributeValue(
								"", "error");
						if (codeText != null) {
							errorCode = Integer.parseInt(codeText);
						} else {
							break;
						}

						String temp = pullParser.getAttributeValue("",
								"description");
						errorMessage = temp != null ? pullParser
								.getAttributeValue("", "description") : "";

						responseErrorCode = errorCode;
						rsCode = pullParser.getAttributeValue("", "rscode");
						rscode = rsCode != null ? Integer.parseInt(rsCode) : -1;
						title = pullParser.getAttributeValue("", "title");
					} else if ("subdetail".equalsIgnoreCase(pullParser
							.getName())) {
						// nextText returns the element's text and moves the parser to its end tag.
						subdetail = pullParser.nextText();
					} else if ("balance".equalsIgnoreCase(pullParser.getName())) {
						balance = pullParser.nextText();
					}
					break;
				}
			}
		} catch (XmlPullParserException e) {
			// A parse or read failure is only printed: errorCode is not changed, and fields set
			// before the failure keep their values.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		System.out.println(errorCode);
	}

	/**
	 * Despite its name, returns the parsed rscode.
	 */
	public final int updateFullUrl() {
		return rscode;
	}

	@Override
	public final void run() {
		execute();
	}
}
