/*
 * Asks the data servers how many contacts the account holds. Unlike the DES-encrypted requests, it
 * sends a plain form body. That body carries the command, service, hex app key, channel code, and
 * the credentials as hex of their URL encoding, captured once in the constructor. parseResponse
 * takes the status from the response element and the count from the total attribute of a contacts
 * element, and updateFullUrl returns that count.
 */
package sqb.max.webinterface;

import android.os.Handler;
import android.util.Xml;

import com.weltanix.app.contacts.ServerConfig;
import com.weltanix.app.util.UrlEncoder;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import sqb.max.calllog.AppConfig;

public final class ContactCountRequest extends WebInterfaceRequest
{
	/**
	 * Stays 0 when the response has no contacts element or no total attribute.
	 */
	private int total;

	public ContactCountRequest(Handler paramHandler)
	{
		this.handler = paramHandler;
		this.commandCode = "0003";
		this.serviceId = 19;
		this.cmdType = 4432;
		// Credentials are captured at construction, so a later AppConfig change does not affect
		// this instance.
		this.appInfo = UrlEncoder.toHex(UrlEncoder.urlEncode(AppConfig.getUserAccount()
				+ "," + AppConfig.getPassword()));
		initUrls();
	}

	public final int updateFullUrl()
	{
		return this.total;
	}

	@Override
	protected final void initUrls()
	{
		this.primaryUrl = ServerConfig.getDataMasterUrl();
		this.backupUrl = ServerConfig.getDataSlaveUrl();
		this.urlSuffix = (ServerConfig.getBaseUrl() + "?");
	}

	@Override
	protected final void buildPostData()
	{
		StringBuilder localStringBuilder = new StringBuilder();
		localStringBuilder.append("cd=").append(this.commandCode).append("&si=")
				.append(this.serviceId).append("&vi=")
				.append(UrlEncoder.toHex(AppConfig.getAppKey())).append("&vc=")
				.append(AppConfig.getChannelCode()).append("&ap=")
				.append(this.appInfo);
		// The body is not encrypted, and its key order is cd, si, vi, vc, ap.
		this.postData = localStringBuilder.toString();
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
						// An empty error attribute is skipped, leaving errorCode unchanged instead
						// of letting parseInt fail on "".
						if ((errorText != null) && (errorText.length() > 0))
							this.errorCode = Integer.parseInt(errorText);
						// Assigned even when absent, so errorMessage can be null after a
						// successful parse.
						this.errorMessage = localXmlPullParser
								.getAttributeValue("", "description");
					} else if ("contacts".equalsIgnoreCase(localXmlPullParser
							.getName()))
					{
						String totalText = localXmlPullParser.getAttributeValue("",
								"total");
						// For example, total="42" makes updateFullUrl return 42.
						if (totalText != null)
							this.total = Integer.parseInt(totalText);
					}
					break;
				}
				i = localXmlPullParser.next();
			}
			return;
		} catch (XmlPullParserException localXmlPullParserException)
		{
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
