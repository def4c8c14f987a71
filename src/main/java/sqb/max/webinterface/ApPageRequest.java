/*
 * Sends one page-server request and reads back only its status. The constructor stores the service
 * id, command code, the account and password joined as "account,password", and the page count,
 * then picks the primary and backup URLs. buildPostData puts si, cd, ap and pc into one query
 * string and encrypts it with the shared DES encryptor. The result is sent as the de parameter,
 * with the hex-encoded app key in vi. parseResponse copies the error and description attributes of
 * the response element into errorCode and errorMessage, and run hands control to the inherited
 * execute.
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

public final class ApPageRequest extends WebInterfaceRequest
{
	public static ArrayList sharedItems = new ArrayList();
	public static ArrayList sharedNames = new ArrayList();
	public ArrayList collectedItems = new ArrayList();
	public ArrayList collectedNames = new ArrayList();
	private String apPrefix = "";
	private String apSuffix = "";
	private String pageCount = "";

	public ApPageRequest(Handler handler, String account,
			String password, int pageCount)
	{
		this.handler = handler;
		this.cmdType = 6176;
		this.serviceId = 5;
		this.commandCode = "0006";
		// The count is kept as text because it is only ever appended to the query string, e.g. 3
		// becomes "3".
		this.pageCount = String.valueOf(pageCount);
		this.apSuffix = password;
		this.apPrefix = account;
		// The pair is joined unencoded, e.g. "alice" and "pw" give "alice,pw"; it is protected
		// only by the DES step in buildPostData.
		this.appInfo = (this.apPrefix + "," + this.apSuffix);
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
		StringBuilder localStringBuilder = new StringBuilder();
		localStringBuilder.append("si=").append(this.serviceId).append("&cd=")
				.append(this.commandCode).append("&ap=").append(this.appInfo)
				.append("&pc=").append(this.pageCount);
		String str = localStringBuilder.toString();
		// For example, a plaintext of "si=5&cd=0006&ap=alice,pw&pc=3" is encrypted whole, so none
		// of these fields appears in the clear in postData.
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
						// Without an error attribute, errorCode and errorMessage keep their
						// earlier values. A non-numeric value makes parseInt throw
						// NumberFormatException, which neither catch block handles.
						String errorText = localXmlPullParser.getAttributeValue("",
								"error");
						if (errorText != null)
						{
							this.errorCode = Integer.parseInt(errorText);
							String description = localXmlPullParser.getAttributeValue(
									"", "description");
							if (description == null)
								description = "";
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
			// Any parse or read failure sets errorCode to -102, replacing any code already read
			// from the response.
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
