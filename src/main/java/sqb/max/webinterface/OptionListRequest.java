/*
 * Fetches an option list for a given tag (cmdTag, sent as mt) and page count, using the
 * DES-encrypted de/vi body built from current AppConfig credentials. The response element gives
 * the status plus the fill and overlay settings. Each item element adds one entry to four parallel
 * public lists, and each lable element adds its text to labels. Callers read these public lists
 * and updateFullUrl after execute.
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

public final class OptionListRequest extends WebInterfaceRequest
{
	/**
	 * Sent as pc in the encrypted query string.
	 */
	private int pageCount;
	private String itemValue;
	private String selected;
	private String price;
	private String labelText = "";
	private String overlay;

	/**
	 * itemValues, selectedFlags, prices and itemTexts each grow by one per item element, so index
	 * i in all four refers to the same item. labels is counted separately. None of them is cleared
	 * at the start of a parse.
	 */
	public ArrayList itemValues = new ArrayList();
	public ArrayList selectedFlags = new ArrayList();
	public ArrayList prices = new ArrayList();
	public ArrayList itemTexts = new ArrayList();
	public ArrayList labels = new ArrayList();
	/**
	 * Stays false unless isFill is present and non-empty: "1" sets true, and any other value sets
	 * false.
	 */
	public boolean fill;

	public OptionListRequest(Handler paramHandler, int paramInt,
			String paramString)
	{
		this.handler = paramHandler;
		this.commandCode = "0001";
		this.serviceId = 34;
		this.pageCount = paramInt;
		this.cmdTag = paramString;
		this.cmdType = 4672;
		initUrls();
	}

	/**
	 * Returns the overlay attribute. It is null when the response lacks it or lacks an error
	 * attribute, because overlay is read only inside that branch.
	 */
	public final String updateFullUrl()
	{
		return this.overlay;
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
				.append(this.commandCode).append("&mt=").append(this.cmdTag)
				.append("&ap=")
				.append(AppConfig.getUserAccount() + "," + AppConfig.getPassword())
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
						if (errorText != null)
						{
							this.errorCode = Integer.parseInt(errorText);
							String isFillText = localXmlPullParser.getAttributeValue(
									"", "isFill");
							// isFill and overlay are read only when the error attribute exists.
							this.overlay = localXmlPullParser.getAttributeValue(
									"", "overlay");
							if ((isFillText != null) && (!"".equals(isFillText)))
							{
								if ("1".equals(isFillText))
								{
									this.fill = true;
								} else
								{
									this.fill = false;
								}
							}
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
					} else if ("lable".equalsIgnoreCase(localXmlPullParser
							.getName()))
					{
						// nextText consumes the element's text and its end tag. labelText ends up
						// holding the last label read.
						this.labelText = localXmlPullParser.nextText();
						this.labels.add(this.labelText);
					} else if ("item".equalsIgnoreCase(localXmlPullParser
							.getName()))
					{
						// Cleared for each item, though the item branch does not read it
						// afterwards.
						this.labelText = "";
						this.itemValue = localXmlPullParser.getAttributeValue(
								"", "value");
						this.itemValues.add(this.itemValue);
						this.selected = localXmlPullParser.getAttributeValue(
								"", "selected");
						// A missing selected attribute is stored as null, which keeps the list
						// aligned with the others.
						this.selectedFlags.add(this.selected);
						this.price = localXmlPullParser.getAttributeValue("",
								"price");
						// A missing price is recorded as "50", so prices stays the same length as
						// the other item lists.
						if (this.price != null)
							this.prices.add(this.price);
						else
						{
							this.price = "50";
							this.prices.add(this.price);
						}
						// Reading the text moves the parser to the item's end tag.
						String itemText = localXmlPullParser.nextText();
						this.itemTexts.add(itemText);
					}
					break;
				}
				i = localXmlPullParser.next();
			}
			return;
		} catch (XmlPullParserException localXmlPullParserException)
		{
			// On failure the lists keep whatever items were added before the error.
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
