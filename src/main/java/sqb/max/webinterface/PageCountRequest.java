/*
 * Sends one page-server request with command code 0010 and reads back only its status. The
 * constructor stores the account and password as "account,password" together with the page count,
 * logs that count, and chooses the page master and slave URLs. buildPostData fills requestBody
 * with the plain ap value, then DES-encrypts si, cd, ap and pc into de, sent next to the hex app
 * key in vi. parseResponse reads only the error and description attributes of the response
 * element, and run starts the inherited execute.
 */
package sqb.max.webinterface;

import android.os.Handler;
import android.util.Log;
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

public final class PageCountRequest extends WebInterfaceRequest
{
	public ArrayList resultList = new ArrayList();
	private String firstPart = "";
	private String pageCount;
	private String secondPart = "";

	public PageCountRequest(Handler handler, String account,
			String password, int pageCount)
	{
		this.handler = handler;
		this.cmdType = 6320;
		this.serviceId = 5;
		this.commandCode = "0010";
		this.secondPart = password;
		this.firstPart = account;
		this.appInfo = (this.firstPart + "," + this.secondPart);
		// Stored as text, e.g. 2 becomes "2", and appended as pc.
		this.pageCount = String.valueOf(pageCount);
		// Logs the page count at error level under the tag "flag".
		Log.e("flag", this.pageCount);
		initUrls();
	}

	@Override
	protected final void initUrls()
	{
		this.primaryUrl = ServerConfig.getPageMasterUrl();
		this.backupUrl = ServerConfig.getPageSlaveUrl();
		this.urlSuffix = (ServerConfig.getBaseUrl() + "?");
	}

	@Override
	protected final void buildPostData()
	{
		// requestBody holds only the unencrypted ap pair, separate from the encrypted postData
		// built below.
		this.requestBody = ("&ap=" + this.appInfo);
		StringBuilder localStringBuilder = new StringBuilder();
		localStringBuilder.append("si=").append(this.serviceId).append("&cd=")
				.append(this.commandCode).append("&ap=").append(this.appInfo)
				.append("&pc=").append(this.pageCount);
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
						// Without an error attribute, errorCode and errorMessage keep their
						// earlier values.
						if (errorText != null)
						{
							this.errorCode = Integer.parseInt(errorText);
							String description = localXmlPullParser.getAttributeValue(
									"", "description");
							if (description == null)
								description = "";
							// A missing description becomes "", so errorMessage is set whenever an
							// error code is read.
							this.errorMessage = description;
						}
					}
					break;
				}
				i = localXmlPullParser.next();
			}
			return;
		} catch (XmlPullParserException localXmlPullParserException)
		{
			// Both failure kinds map to the same code, -102.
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
