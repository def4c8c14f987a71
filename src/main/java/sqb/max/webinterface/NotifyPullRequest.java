/*
 * Pulls pushed messages from the voice servers' /pull path and turns each push element into a
 * PushPacket in notifies. buildPostData stamps the request with a timestamp from MaxApplication.
 * The reply may replace that timestamp, and getTimeStamp hands the value back for the next pull.
 * Nested text and extra elements are attached to the most recent push. The query is sent
 * unencrypted, with credentials URL-encoded and then hex-encoded, and the app key as given.
 */
package sqb.max.webinterface;

import android.os.Handler;
import android.util.Xml;

import com.weltanix.app.contacts.ServerConfig;
import com.weltanix.app.model.PushPacket;
import com.weltanix.app.util.UrlEncoder;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Date;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import sqb.max.calllog.AppConfig;
import sqb.max.project.im.MaxApplication;

/**
 * <b>功能：</b>拉取推送消息<br>
 * <b>说明：</b>带上次拉取返回的时间戳，每个push节点解析为一个PushPacket<br>
 */
public final class NotifyPullRequest extends WebInterfaceRequest
{
	/** 拉取到的消息，PushPacket列表 */
	public ArrayList notifies = new ArrayList();
	/**
	 * A value supplied by the caller, sent as the ui parameter.
	 */
	private String pullParameter;
	private String timeStamp;
	private String pageUrl;

	public NotifyPullRequest(Handler paramHandler, String paramString)
	{
		this.handler = paramHandler;
		this.commandCode = "0002";
		this.serviceId = 35;
		this.pullParameter = paramString;
		this.cmdType = 5696;
		initUrls();
		// requestMethod is set to 0 here, after initUrls.
		this.requestMethod = 0;
	}

	public final ArrayList getNotifies()
	{
		return this.notifies;
	}

	/**
	 * 本次返回的时间戳，下次拉取时带上；未返回时仍为本次发出的时间戳
	 */
	public final String getTimeStamp()
	{
		return this.timeStamp;
	}

	/**
	 * 返回的页面地址
	 */
	public final String updateFullUrl()
	{
		return this.pageUrl;
	}

	@Override
	protected final void initUrls()
	{
		this.primaryUrl = ServerConfig.getVoiceMasterUrl();
		this.backupUrl = ServerConfig.getVoiceSlaveUrl();
		// urlSuffix is the fixed /pull? path rather than the base URL used by the other requests.
		this.urlSuffix = "/pull?";
	}

	@Override
	protected final void buildPostData()
	{
		// timeStamp is refreshed every time post data is built, so getTimeStamp returns the value
		// that was sent until a response supplies its own.
		this.timeStamp = MaxApplication.getTimeStamp();
		StringBuilder localStringBuilder = new StringBuilder();
		localStringBuilder
				.append("si=")
				.append(this.serviceId)
				.append("&cd=")
				.append(this.commandCode)
				.append("&ap=")
				.append(UrlEncoder
						.toHex(UrlEncoder.urlEncode(AppConfig.getUserAccount() + ","
								+ AppConfig.getPassword())))
				.append("&ui=").append(this.pullParameter).append("&tk=")
				.append(this.timeStamp).append("&vi=")
				.append(AppConfig.getAppKey());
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
			PushPacket packet = null;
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
						String timeStampText = localXmlPullParser.getAttributeValue("",
								"timestamp");
						// A missing timestamp attribute keeps the value sent with the request.
						if (timeStampText != null)
							this.timeStamp = timeStampText;
						this.pageUrl = localXmlPullParser.getAttributeValue("",
								"url");
					} else if ("push".equalsIgnoreCase(localXmlPullParser
							.getName()))
					{
						// packet stays referenced after this element so that the text and extra
						// elements that follow can be added to it.
						packet = new PushPacket();
						packet.setBatchId(localXmlPullParser.getAttributeValue("",
								"batchID"));
						packet.setPushType(localXmlPullParser.getAttributeValue("",
								"type"));
						packet.parseAction(localXmlPullParser.getAttributeValue("",
								"action"));
						packet.setPushFrom(localXmlPullParser.getAttributeValue("",
								"from"));
						packet.setPushTitle(localXmlPullParser.getAttributeValue("",
								"title"));
						packet.setPushIcon(localXmlPullParser.getAttributeValue("",
								"icon"));
						packet.setPushLink(localXmlPullParser.getAttributeValue("",
								"link"));
						packet.setPushChannelName(localXmlPullParser
								.getAttributeValue("", "channel"));
						packet.setPushChannelIconUrl(localXmlPullParser
								.getAttributeValue("", "channelIcon"));
						String dateText = localXmlPullParser.getAttributeValue("",
								"date");
						// The date attribute is parsed as milliseconds for new Date(long). A
						// missing or empty date uses the current time instead.
						if ((dateText != null) && (dateText.length() > 0))
							packet.setDate(new Date(Long.parseLong(dateText)));
						else
							packet.setDate(new Date());
						String intentAction = localXmlPullParser.getAttributeValue("",
								"intentAction");
						// intentAction and intentUri are set only when present and are left
						// untouched when absent.
						if (intentAction != null)
							packet.setIntentAction(intentAction);
						String intentUri = localXmlPullParser.getAttributeValue("",
								"intentUri");
						if (intentUri != null)
							packet.setIntentUri(intentUri);
						this.notifies.add(packet);
					} else if ("text".equalsIgnoreCase(localXmlPullParser
							.getName()) && packet != null)
					{
						// nextText reads the element's text and moves to its end tag. Text
						// elements before the first push are ignored because packet is still null.
						packet.addText(localXmlPullParser.nextText());
					} else if ("extra".equalsIgnoreCase(localXmlPullParser
							.getName()) && packet != null)
					{
						// Each extra element's text is handed to appendIntentExtra on the current
						// packet. Extras before any push are dropped, as with text.
						packet.appendIntentExtra(localXmlPullParser.nextText());
					}
					break;
				}
				i = localXmlPullParser.next();
			}
			return;
		} catch (XmlPullParserException localXmlPullParserException)
		{
			// A parse or read failure sets errorCode to -102, and packets added before the error
			// remain in notifies.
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
