/*
 * Asks the master or slave server for a list of labelled entries and turns each returned item into
 * a LabelInfo. Credentials come from AppConfig when the post data is built, and the plaintext is
 * DES-encrypted into de alongside the hex app key in vi. While parsing, a busiappend element
 * starts a new list, each following item element adds one LabelInfo to it, and the response
 * element supplies errorCode and errorMessage. updateFullUrl hands the list to callers after
 * execute has run.
 */
package sqb.max.webinterface;

import android.os.Handler;
import android.util.Xml;

import com.weltanix.app.contacts.ServerConfig;
import com.weltanix.app.util.DesEncryptor;
import com.weltanix.app.util.NullSafeUtils;
import com.weltanix.app.util.UrlEncoder;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import sqb.max.calllog.AppConfig;
import sqb.max.model.entity.LabelInfo;

public final class BusiAppendRequest extends WebInterfaceRequest
{
	/**
	 * Stays null until a busiappend start tag is parsed. Each busiappend tag replaces it with a
	 * fresh empty list.
	 */
	private ArrayList items;

	public BusiAppendRequest(Handler paramHandler)
	{
		this.handler = paramHandler;
		this.commandCode = "0011";
		this.serviceId = 34;
		this.cmdType = 4673;
		initUrls();
	}

	/**
	 * Returns the parsed list, or null when the response had no busiappend element.
	 */
	public final ArrayList updateFullUrl()
	{
		return this.items;
	}

	@Override
	protected final void initUrls()
	{
		this.primaryUrl = ServerConfig.getMasterUrl();
		this.backupUrl = ServerConfig.getSlaveUrl();
		this.urlSuffix = (ServerConfig.getBaseUrl() + "?");
	}

	@Override
	protected final void buildPostData()
	{
		StringBuilder localStringBuilder = new StringBuilder();
		localStringBuilder.append("si=").append(this.serviceId).append("&cd=")
				.append(this.commandCode).append("&ap=")
				.append(AppConfig.getUserAccount() + "," + AppConfig.getPassword());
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
						if (errorText != null)
						{
							this.errorCode = Integer.parseInt(errorText);
							// A missing description becomes "" so errorMessage is non-null
							// whenever an error code was read.
							if (localXmlPullParser.getAttributeValue("",
									"description") != null)
							{
								this.errorMessage = localXmlPullParser
										.getAttributeValue("", "description");
							} else
							{
								this.errorMessage = "";
							}
						}
					} else if ("busiappend".equalsIgnoreCase(localXmlPullParser
							.getName()))
					{
						// item elements must come after busiappend: before it, items is null and
						// the add below would throw.
						this.items = new ArrayList();
					} else if ("item".equalsIgnoreCase(localXmlPullParser
							.getName()))
					{
						// Attribute value goes to hint and attribute minute goes to label, with
						// null turned into "". The element's text becomes the value.
						LabelInfo localLabelInfo = new LabelInfo();
						localLabelInfo.setHint(NullSafeUtils
								.nullToEmpty(localXmlPullParser
										.getAttributeValue("", "value")));
						localLabelInfo.setLabel(NullSafeUtils
								.nullToEmpty(localXmlPullParser
										.getAttributeValue("", "minute")));
						// nextText reads up to the item's end tag, so the loop's next() carries on
						// after the item.
						localLabelInfo
								.setValue(NullSafeUtils
										.nullToEmpty(localXmlPullParser
												.nextText()));
						this.items.add(localLabelInfo);
					}
					break;
				}
				i = localXmlPullParser.next();
			}
			return;
		} catch (XmlPullParserException localXmlPullParserException)
		{
			// A parse or read failure sets errorCode to -102 but leaves any items already
			// collected in the list.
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
