/*
 * Asks the page server for an account's balance-first flag. The caller supplies account and
 * password, and buildPostData encrypts them with service 5 and command 0009. parseResponse takes
 * the error code, description and flag attribute from the response element, and the caller then
 * reads the flag through updateFullUrl.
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
 * <b>功能：</b>查询余额优先开关<br>
 * <b>说明：</b>flag为1表示关闭，对应的设置请求为PageCountRequest<br>
 */
public final class UseMoneyFlagRequest extends WebInterfaceRequest
{
	/** 余额优先开关标志 */
	private String flag = "";

	public UseMoneyFlagRequest(Handler paramHandler, String paramAccount, String paramPassword)
	{
		this.handler = paramHandler;
		this.commandCode = "0009";
		this.serviceId = 5;
		// The credentials come from the caller, not from AppConfig.
		this.appInfo = (paramAccount + "," + paramPassword);
		this.cmdType = 6304;
		initUrls();
	}

	/**
	 * 余额优先开关标志
	 */
	public final String updateFullUrl()
	{
		// Returns "" until a response carrying a flag attribute has been parsed.
		return this.flag;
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
		// Plain text before encryption: si=5&cd=0009&ap=ACCOUNT,PASSWORD.
		localStringBuilder.append("si=").append(this.serviceId).append("&cd=")
				.append(this.commandCode).append("&ap=").append(this.appInfo);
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
						// An empty or absent error attribute leaves errorCode unchanged.
						if ((errorText != null) && (errorText.length() > 0))
							this.errorCode = Integer.parseInt(errorText);
						this.errorMessage = localXmlPullParser
								.getAttributeValue("", "description");
						String flagText = localXmlPullParser.getAttributeValue("",
								"flag");
						// A missing flag attribute keeps the previous value, so a reply without
						// one still yields "" rather than null.
						if (flagText != null)
							this.flag = flagText;
					}
					break;
				}
				i = localXmlPullParser.next();
			}
			return;
		} catch (XmlPullParserException localXmlPullParserException)
		{
			// Parse or read failures set -102; errorMessage and flag keep whatever was read before
			// the failure.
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
