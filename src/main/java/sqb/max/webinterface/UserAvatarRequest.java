/*
 * Uploads an avatar image file to the info server and reads back the stored image address. The
 * constructor keeps the file, its content type and request method 2 in inherited fields, together
 * with the stored credentials. buildPostData encrypts only the command fields, and parseResponse
 * pulls the error code, description and headimg attribute from the response element for
 * updateFullUrl to return.
 */
package sqb.max.webinterface;

import android.os.Handler;
import android.util.Xml;

import com.weltanix.app.contacts.ServerConfig;
import com.weltanix.app.util.DesEncryptor;
import com.weltanix.app.util.UrlEncoder;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import sqb.max.calllog.AppConfig;

/**
 * <b>功能：</b>上传头像<br>
 * <b>说明：</b>以文件方式POST头像图片，返回头像地址<br>
 */
public final class UserAvatarRequest extends WebInterfaceRequest
{
	/** 头像地址 */
	private String headUrl;

	public UserAvatarRequest(Handler paramHandler, File paramFile, String paramContentType)
	{
		this.handler = paramHandler;
		this.commandCode = "0006";
		this.serviceId = 6;
		this.requestFile = paramFile;
		this.contentType = paramContentType;
		this.requestMethod = 2;
		// Account and password are read from AppConfig at construction time.
		this.appInfo = (AppConfig.getUserAccount() + "," + AppConfig.getPassword());
		this.cmdType = 4752;
		initUrls();
	}

	/**
	 * 头像地址
	 */
	public final String updateFullUrl()
	{
		// This is null until parseResponse has seen a response element. After that it holds the
		// headimg attribute, which is itself null when the attribute is absent.
		return this.headUrl;
	}

	/**
	 * 上传的头像文件
	 */
	public final File getFile()
	{
		// Returns the File object that was given to the constructor.
		return this.requestFile;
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
		// Plain text before encryption: si=6&cd=0006&ap=ACCOUNT,PASSWORD. The image bytes are not
		// part of it.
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
						if ((errorText != null) && (errorText.length() > 0))
							this.errorCode = Integer.parseInt(errorText);
						this.errorMessage = localXmlPullParser
								.getAttributeValue("", "description");
						// headimg is copied with no check, so a reply without the attribute sets
						// headUrl to null.
						this.headUrl = localXmlPullParser.getAttributeValue("",
								"headimg");
					}
					break;
				}
				i = localXmlPullParser.next();
			}
			return;
		} catch (XmlPullParserException localXmlPullParserException)
		{
			// Parse or read failures set -102, and headUrl keeps whatever was read before.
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
