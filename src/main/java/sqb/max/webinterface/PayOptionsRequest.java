/*
 * Fetches the selectable options for a business type mt and collects them into public lists. Each
 * lable element's text goes into labels, and each item element fills three parallel lists: value,
 * selected flag and text. The account and password are passed in rather than read from AppConfig.
 * The encrypted query goes to the primary or backup servers under the servlet path, and run hands
 * control to the inherited execute().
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

/**
 * <b>功能：</b>获取去电显号的可选号码<br>
 * <b>说明：</b>与OptionListRequest同为命令0001，按业务类型mt查询；lable为列表显示的号码，item为各行<br>
 */
public final class PayOptionsRequest extends WebInterfaceRequest
{
	private String monthType;

	/**
	 * itemSelections, itemValues and itemTexts gain one entry each per item element, so the same
	 * index refers to the same item in all three.
	 */
	public ArrayList itemSelections = new ArrayList();
	public ArrayList itemValues = new ArrayList();
	public ArrayList itemTexts = new ArrayList();
	public ArrayList labels = new ArrayList();

	public PayOptionsRequest(Handler paramHandler, String paramAccount,
			String paramPassword, String paramMonthType)
	{
		this.handler = paramHandler;
		this.commandCode = "0001";
		this.serviceId = 34;
		this.appInfo = (paramAccount + "," + paramPassword);
		this.monthType = paramMonthType;
		this.cmdType = 6352;
		initUrls();
	}

	@Override
	protected final void initUrls()
	{
		this.primaryUrl = ServerConfig.getPrimaryUrl();
		this.backupUrl = ServerConfig.getBackupUrl();
		// urlSuffix uses ServerConfig.getServletPath() instead of getBaseUrl().
		this.urlSuffix = (ServerConfig.getServletPath() + "?");
	}

	@Override
	protected final void buildPostData()
	{
		StringBuilder localStringBuilder = new StringBuilder();
		localStringBuilder.append("si=").append(this.serviceId).append("&cd=")
				.append(this.commandCode).append("&mt=").append(this.monthType)
				.append("&ap=").append(this.appInfo);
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
						// Any present error attribute is parsed. errorMessage is set only in that
						// case: to the description, or to an empty string when description is
						// absent.
						if (errorText != null)
						{
							this.errorCode = Integer.parseInt(errorText);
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
						// nextText takes the label's text content and leaves the parser on its end
						// tag, which the following next() skips.
						this.labels.add(localXmlPullParser.nextText());
					} else if ("item".equalsIgnoreCase(localXmlPullParser
							.getName()))
					{
						// value and selected are read before nextText, because nextText moves the
						// parser to the end tag, where the start tag's attributes are no longer
						// available. A missing selected attribute adds null.
						this.itemValues.add(localXmlPullParser.getAttributeValue(
								"", "value"));
						this.itemSelections.add(localXmlPullParser
								.getAttributeValue("", "selected"));
						this.itemTexts.add(localXmlPullParser.nextText());
					}
					break;
				}
				i = localXmlPullParser.next();
			}
			return;
		} catch (XmlPullParserException localXmlPullParserException)
		{
			// A parse or read failure sets errorCode to -102, and entries added before the error
			// remain in the lists.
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
