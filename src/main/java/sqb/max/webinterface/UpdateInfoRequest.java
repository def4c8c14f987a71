/*
 * Asks the info servers for update details for the stored account. Credentials are captured in the
 * constructor, and the cd, si, ap and vc fields are DES-encrypted into de next to the hex app key
 * in vi. parseResponse reads the response element's error, description, updateVersion, updateUrl
 * and toupdateurl attributes. The three update fields become "" when absent, and the getters,
 * including updateFullUrl, return them after execute.
 */
package sqb.max.webinterface;

import android.os.Handler;
import android.util.Xml;

import com.weltanix.app.contacts.ServerConfig;
import com.weltanix.app.util.AppLog;
import com.weltanix.app.util.DesEncryptor;
import com.weltanix.app.util.UrlEncoder;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import sqb.max.calllog.AppConfig;

public final class UpdateInfoRequest extends WebInterfaceRequest
{
	/**
	 * Holds the same value as errorMessage after a parse.
	 */
	private String description;
	private String updateUrl;
	private String updateVersion;
	private String toUpdateUrl;

	public UpdateInfoRequest(Handler paramHandler)
	{
		this.handler = paramHandler;
		this.commandCode = "0001";
		this.serviceId = 16;
		// Captured at construction, so later credential changes do not reach this instance.
		this.appInfo = (AppConfig.getUserAccount() + "," + AppConfig.getPassword());
		this.cmdType = 4352;
		initUrls();
	}

	/**
	 * Returns updateVersion: null before a response element is parsed, "" when the attribute is
	 * missing.
	 */
	public final String updateFullUrl()
	{
		return this.updateVersion;
	}

	public final String getUpdateUrl()
	{
		return this.updateUrl;
	}

	public final String getToUpdateUrl()
	{
		return this.toUpdateUrl;
	}

	@Override
	protected final void initUrls()
	{
		this.primaryUrl = ServerConfig.getInfoMasterUrl();
		this.backupUrl = ServerConfig.getInfoSlaveUrl();
		this.urlSuffix = (ServerConfig.getBaseUrl() + "?");
	}

	@Override
	protected final void buildPostData()
	{
		StringBuilder localStringBuilder = new StringBuilder();
		localStringBuilder.append("cd=").append(this.commandCode).append("&si=")
				.append(this.serviceId).append("&ap=").append(this.appInfo)
				.append("&vc=").append(AppConfig.getChannelCode());
		// Logs the plaintext query at info level, using the same label text as the
		// server-information request.
		AppLog.logInfo("CMD_QUERY_SERVER_INFORMATION--de="
				+ localStringBuilder.toString());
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
						// An empty or missing error leaves errorCode unchanged.
						if ((errorText != null) && (errorText.length() > 0))
							this.errorCode = Integer.parseInt(errorText);
						this.description = localXmlPullParser
								.getAttributeValue("", "description");
						this.errorMessage = this.description;
						// Each update field falls back to "", so after a parsed response element
						// the getters return non-null strings.
						if (localXmlPullParser.getAttributeValue("",
								"updateVersion") != null)
						{
							this.updateVersion = localXmlPullParser
									.getAttributeValue("", "updateVersion");
						} else
						{
							this.updateVersion = "";
						}
						if (localXmlPullParser.getAttributeValue("", "updateUrl") != null)
						{
							this.updateUrl = localXmlPullParser
									.getAttributeValue("", "updateUrl");
						} else
						{
							this.updateUrl = "";
						}
						if (localXmlPullParser.getAttributeValue("",
								"toupdateurl") != null)
						{
							this.toUpdateUrl = localXmlPullParser
									.getAttributeValue("", "toupdateurl");
						} else
						{
							this.toUpdateUrl = "";
						}
					}
					break;
				}
				i = localXmlPullParser.next();
			}
			return;
		} catch (XmlPullParserException localXmlPullParserException)
		{
			// A parse or read failure sets errorCode to -102, and fields already read keep their
			// values.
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
