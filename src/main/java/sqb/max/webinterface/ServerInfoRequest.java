/*
 * Logs in or refreshes account details against the info servers and collects the list of servers
 * the response advertises. The one-argument constructor pairs the given account with the stored
 * password and uses login way 2. The other takes the account, login way and password explicitly,
 * and both set maxRetries to 1. buildPostData DES-encrypts cd, si, vc, ap and lw into de.
 * parseResponse first resets the server list at the start of the document, then copies profile and
 * status attributes from the response element. It builds one FieldBundle per server element and
 * adds it to the list when the element closes. The getters and getServerByType read these results
 * after execute.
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
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import sqb.max.calllog.AppConfig;
import sqb.max.model.entity.FieldBundle;

public final class ServerInfoRequest extends WebInterfaceRequest
{
	private float leaveMoney;
	private int userLevel;
	/**
	 * Replaced by an empty list at the start of each parse, and null before any parse.
	 */
	private List servers;
	private String accountId;
	private String title;
	private String cname;
	private String phone;
	private String headImg;
	private int loginWay;

	public ServerInfoRequest(Handler paramHandler, String paramString)
	{
		this.handler = paramHandler;
		this.commandCode = "0020";
		this.serviceId = 6;
		this.loginWay = 2;
		this.cmdType = 4160;
		this.appInfo = (paramString + "," + AppConfig.getPassword());
		// Both constructors set the same retry limit of 1.
		this.maxRetries = 1;
		initUrls();
	}

	public ServerInfoRequest(Handler paramHandler, String paramString1,
			int paramInt, String paramString2)
	{
		this.handler = paramHandler;
		this.commandCode = "0020";
		this.serviceId = 6;
		this.appInfo = (paramString1 + "," + paramString2);
		this.loginWay = paramInt;
		this.cmdType = 4160;
		this.maxRetries = 1;
		initUrls();
	}

	/**
	 * Returns userLevel, which stays 0 when the response has no userLevel attribute.
	 */
	public final int updateFullUrl()
	{
		return this.userLevel;
	}

	public final String getAccountId()
	{
		return this.accountId;
	}

	/**
	 * Linear scan that returns the first bundle whose kindCode matches. For example, with servers
	 * of types 1 then 3, a call with 3 returns the second. It returns null when nothing matches or
	 * nothing has been parsed.
	 */
	public final FieldBundle getServerByType(int paramInt)
	{
		if (this.servers != null)
			for (int i = 0; i < this.servers.size(); i++)
			{
				FieldBundle localFieldBundle = (FieldBundle) this.servers.get(i);
				if (localFieldBundle.kindCode == paramInt)
					return localFieldBundle;
			}
		return null;
	}

	public final String getPhone()
	{
		return this.phone;
	}

	public final String getCname()
	{
		return this.cname;
	}

	public final String getHeadImg()
	{
		return this.headImg;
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
				.append(this.serviceId).append("&vc=")
				.append(AppConfig.getChannelCode()).append("&ap=")
				.append(this.appInfo).append("&lw=").append(this.loginWay);
		// Logs the full plaintext query at info level before it is encrypted.
		AppLog.logInfo("CMD_QUERY_SERVER_INFORMATION--de="
				+ localStringBuilder.toString());
		AppLog.logError("ap_", this.appInfo);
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
			FieldBundle localFieldBundle = null;
			int i = localXmlPullParser.getEventType();
			while (i != XmlPullParser.END_DOCUMENT)
			{
				switch (i)
				{
				// START_DOCUMENT is the first event after setInput, so the list is reset before
				// any server tag is seen.
				case XmlPullParser.START_DOCUMENT:
					this.servers = new ArrayList();
					break;
				case XmlPullParser.START_TAG:
					if ("response".equalsIgnoreCase(localXmlPullParser
							.getName()))
					{
						// Each profile attribute is optional. An absent one leaves its field
						// unchanged, except headImg, which becomes "".
						String userLevelText = localXmlPullParser.getAttributeValue("",
								"userLevel");
						if (userLevelText != null)
							this.userLevel = Integer.parseInt(userLevelText);
						String leaveMoneyText = localXmlPullParser.getAttributeValue("",
								"leavemoney");
						if (leaveMoneyText != null)
							this.leaveMoney = Float.parseFloat(leaveMoneyText);
						String accountIdText = localXmlPullParser.getAttributeValue("",
								"accountid");
						if (accountIdText != null)
							this.accountId = localXmlPullParser
									.getAttributeValue("", "accountid");
						String phoneText = localXmlPullParser.getAttributeValue("",
								"phone");
						if (phoneText != null)
							this.phone = localXmlPullParser.getAttributeValue(
									"", "phone");
						String cnameText = localXmlPullParser.getAttributeValue("",
								"cname");
						if (cnameText != null)
							this.cname = localXmlPullParser.getAttributeValue(
									"", "cname");
						String titleText = localXmlPullParser.getAttributeValue("",
								"title");
						if (titleText != null)
							this.title = localXmlPullParser.getAttributeValue(
									"", "title");
						if (localXmlPullParser.getAttributeValue("", "headimg") != null)
						{
							this.headImg = localXmlPullParser
									.getAttributeValue("", "headimg");
						} else
						{
							this.headImg = "";
						}
						String errorText = localXmlPullParser.getAttributeValue("",
								"error");
						// An empty error attribute is skipped so parseInt is never given "".
						if ((errorText != null) && (errorText.length() > 0))
							this.errorCode = Integer.parseInt(errorText);
						// errorMessage is null when the response has no description.
						this.errorMessage = localXmlPullParser
								.getAttributeValue("", "description");
					} else if ("server".equalsIgnoreCase(localXmlPullParser
							.getName()))
					{
						// type and mp are required. A missing one gives parseInt a null, which
						// throws NumberFormatException, and neither catch block handles it.
						localFieldBundle = new FieldBundle();
						localFieldBundle.kindCode = Integer
								.parseInt(localXmlPullParser.getAttributeValue(
										"", "type"));
						localFieldBundle.kindLabel = localXmlPullParser
								.getAttributeValue("", "md");
						localFieldBundle.sortOrder = Integer
								.parseInt(localXmlPullParser.getAttributeValue(
										"", "mp"));
						// flagCode starts as the mp value and is replaced by port when present.
						// For example, mp="80" with no port gives 80, while port="8080" gives
						// 8080.
						localFieldBundle.flagCode = localFieldBundle.sortOrder;
						localFieldBundle.sortLabel = localXmlPullParser
								.getAttributeValue("", "sd");
						String spText = localXmlPullParser.getAttributeValue("",
								"sp");
						// sp is optional and defaults to 0.
						if (spText == null)
							localFieldBundle.statusCode = 0;
						else
							localFieldBundle.statusCode = Integer
									.parseInt(localXmlPullParser
											.getAttributeValue("", "sp"));
						// falls back to the "md" value when no "ip" is given
						String address = localXmlPullParser.getAttributeValue("",
								"ip");
						if (address == null)
							address = localFieldBundle.kindLabel;
						localFieldBundle.statusLabel = address;
						if (localXmlPullParser.getAttributeValue("", "port") != null)
							localFieldBundle.flagCode = Integer
									.parseInt(localXmlPullParser
											.getAttributeValue("", "port"));
						String intervalText = localXmlPullParser.getAttributeValue("",
								"intervaltime");
						// intervaltime is optional and defaults to 0. downloadurl below is stored
						// as-is, so it may be null.
						if (intervalText == null)
							localFieldBundle.extraCount = 0;
						else
							localFieldBundle.extraCount = Integer
									.parseInt(localXmlPullParser
											.getAttributeValue("",
													"intervaltime"));
						localFieldBundle.flagLabel = localXmlPullParser
								.getAttributeValue("", "downloadurl");
					}
					break;
				case XmlPullParser.END_TAG:
					// The bundle is added only when its server element closes. Clearing it
					// afterwards stops a second end tag from adding it twice.
					if (("server".equalsIgnoreCase(localXmlPullParser
							.getName())) && (localFieldBundle != null)
							&& (this.servers != null))
					{
						this.servers.add(localFieldBundle);
						localFieldBundle = null;
					}
					break;
				}
				i = localXmlPullParser.next();
			}
			return;
		} catch (XmlPullParserException localXmlPullParserException)
		{
			// Servers added before a failure stay in the list, while errorCode becomes -102.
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
