/*
 * Registers a user, either by phone number or by charge card password, and reads back the account,
 * password, description and new-account flag from the response element. The getters expose those
 * results after the run and execute cycle has parsed the reply. The query is encrypted into de and
 * sent to the info servers.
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
 * <b>功能：</b>用户注册<br>
 * <b>说明：</b>手机号快速注册或充值卡卡密注册，成功后返回新帐号及其密码<br>
 */
public final class LoginRequest extends WebInterfaceRequest
{
	private String phone;
	private String cardPassword;
	/** 1 手机号快速注册，0 充值卡注册 */
	private String registerType;
	private String account;
	private String password;
	private String description;
	private boolean fresh;

	public LoginRequest(Handler paramHandler, String paramPhone,
			String paramCardPassword, boolean paramQuick)
	{
		this.handler = paramHandler;
		this.commandCode = "0001";
		this.serviceId = 6;
		this.phone = paramPhone;
		this.cardPassword = paramCardPassword;
		// paramQuick true sends rt=1 (quick phone registration); false sends rt=0 (card
		// registration).
		this.registerType = paramQuick ? "1" : "0";
		// appInfo is built from the phone and card password passed in, not from the account stored
		// in AppConfig.
		this.appInfo = (this.phone + "," + this.cardPassword);
		this.cmdType = 4144;
		initUrls();
	}

	/**
	 * 注册得到的帐号
	 */
	public final String updateFullUrl()
	{
		// Returns the account attribute of the reply. It is null before parsing or when that
		// attribute is absent.
		return this.account;
	}

	public final String getPassword()
	{
		return this.password;
	}

	/**
	 * 是否为新注册的帐号
	 */
	public final boolean isFresh()
	{
		return this.fresh;
	}

	public final String getDescription()
	{
		return this.description;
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
		// The phone appears twice, as pn and inside ap. With phone P and card password C, the
		// plain query holds pn=P&ap=P,C.
		localStringBuilder.append("si=").append(this.serviceId).append("&cd=")
				.append(this.commandCode).append("&vc=")
				.append(AppConfig.getChannelCode()).append("&pn=")
				.append(this.phone).append("&ap=").append(this.appInfo)
				.append("&rt=").append(this.registerType);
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
						// description feeds both getDescription and errorMessage, and the two are
						// set to the same value here.
						this.description = localXmlPullParser
								.getAttributeValue("", "description");
						this.errorMessage = this.description;
						this.account = localXmlPullParser.getAttributeValue("",
								"account");
						this.password = localXmlPullParser.getAttributeValue("",
								"password");
						// fresh is true only when isNew is exactly "1"; a missing attribute or any
						// other value gives false.
						this.fresh = "1".equals(localXmlPullParser
								.getAttributeValue("", "isNew"));
					}
					break;
				}
				i = localXmlPullParser.next();
			}
			return;
		} catch (XmlPullParserException localXmlPullParserException)
		{
			// A parse or read failure sets errorCode to -102, and fields read before the error
			// stay set.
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
