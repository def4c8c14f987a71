/*
 * Asks the voice servers for the current user's accumulated saved call time and keeps the savetime
 * attribute of the response element. Credentials are taken from AppConfig when the request is
 * constructed, and the phone number when post data is built. The query is encrypted before
 * sending, and run passes control to the inherited execute().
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
 * <b>功能：</b>查询累计节省的通话时长<br>
 * <b>说明：</b>savetime为秒数<br>
 */
public final class CallListRequest extends WebInterfaceRequest
{
	/** 累计节省的通话时长（秒） */
	private String saveTime;

	public CallListRequest(Handler paramHandler)
	{
		this.handler = paramHandler;
		this.commandCode = "0011";
		this.serviceId = 5;
		this.appInfo = (AppConfig.getUserAccount() + "," + AppConfig.getPassword());
		this.cmdType = 5712;
		initUrls();
	}

	/**
	 * 累计节省的通话时长（秒）
	 */
	public final String updateFullUrl()
	{
		// Returns the raw savetime string, in seconds according to the field note. It stays null
		// until a response carrying that attribute has been parsed.
		return this.saveTime;
	}

	@Override
	protected final void initUrls()
	{
		this.primaryUrl = ServerConfig.getVoiceMasterUrl();
		this.backupUrl = ServerConfig.getVoiceSlaveUrl();
		this.urlSuffix = (ServerConfig.getBaseUrl() + "?");
	}

	@Override
	protected final void buildPostData()
	{
		StringBuilder localStringBuilder = new StringBuilder();
		// pn is read from AppConfig.getUserPhone() each time post data is built; it is not stored
		// at construction.
		localStringBuilder.append("si=").append(this.serviceId).append("&cd=")
				.append(this.commandCode).append("&pn=")
				.append(AppConfig.getUserPhone()).append("&ap=").append(this.appInfo);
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
						// An empty or missing error attribute leaves errorCode unchanged.
						if ((errorText != null) && (errorText.length() > 0))
							this.errorCode = Integer.parseInt(errorText);
						this.errorMessage = localXmlPullParser
								.getAttributeValue("", "description");
						// savetime is read from the same response element as the error fields, so
						// a reply without it sets saveTime to null.
						this.saveTime = localXmlPullParser.getAttributeValue("",
								"savetime");
					}
					break;
				}
				i = localXmlPullParser.next();
			}
			return;
		} catch (XmlPullParserException localXmlPullParserException)
		{
			// A parser or read failure sets errorCode to -102 and leaves saveTime as it was.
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
