/*
 * Fetches a list of content cards from the data server with service 7 and command 0012. The query
 * of command, service, channel code and credentials is DES-encrypted into de, with the hex app key
 * as vi. parseResponse turns each content element into a CardItem whose text, money, image URL and
 * image name become "" when absent. updateFullUrl returns the collected list.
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
import sqb.max.data.config.DomainConfig;
import sqb.max.webinterface.data.CardItem;

public final class ContentListRequest extends WebInterfaceRequest {
	/**
	 * Created lazily at the first list tag. It stays null if the reply has none and is not reset
	 * between parses, so a second parse appends.
	 */
	private ArrayList contents;

	public ContentListRequest(Handler queryHandler) {
		handler = queryHandler;
		commandCode = "0012";
		serviceId = 7;
		cmdType = 4960;
		// Account and password joined by a comma.
		appInfo = AppConfig.getUserAccount() + "," + AppConfig.getPassword(); 
		initUrls();
	}

	@Override
	protected final void initUrls() {
		primaryUrl = ServerConfig.getDataMasterUrl();
		backupUrl = ServerConfig.getDataSlaveUrl();
		urlSuffix = ServerConfig.getBaseUrl() + "?";
	}

	@Override
	protected final void buildPostData() {
		StringBuilder builder = new StringBuilder();
		// For example: "cd=0012&si=7&vc=<channel>&ap=<account>,<password>", encrypted as a whole
		// below.
		builder .append("cd=")
				.append(commandCode)
				.append("&si=")
				.append(serviceId)
				.append("&vc=")
				.append(DomainConfig.channelCode)
				.append("&ap=")
				.append(appInfo);
		String data = builder.toString();
		postData = "de="
				+ DesEncryptor.getInstance()
						.encrypt(data)
				+ "&vi="
				+ UrlEncoder.toHex(AppConfig.getAppKey());
	}

	@Override
	protected final void parseResponse() {
		StringReader reader = new StringReader(responseBody);
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(reader);
            String codeText;
            for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
                switch (eventType) {
                case XmlPullParser.START_TAG:
                    if ("response".equalsIgnoreCase(parser.getName())) {
                    	codeText = parser.getAttributeValue("", "error");
                        // errorCode changes only for a non-empty error attribute. errorMessage is
                        // null when description is absent.
                        if (codeText != null && codeText.length() > 0) {
                            errorCode = Integer.parseInt(codeText);
                        }
                        errorMessage = parser.getAttributeValue("", "description");
                    } else if ("list".equalsIgnoreCase(parser.getName())) {
                        // A content tag must follow a list tag, since contents is created only
                        // here.
                        if (contents == null) {
                            contents = new ArrayList();
                        }
                    } else if ("content".equalsIgnoreCase(parser.getName())) {
                        CardItem contentItem = new CardItem();
                        // Each attribute is read twice: once to test for null, once to store it. A
                        // missing value becomes "".
                        contentItem.setText(parser.getAttributeValue("", "text") == null 
                        						? ""
                        						: parser.getAttributeValue("", "text"));
                        contentItem.setMoney(parser.getAttributeValue("", "money") == null 
                        						? ""
                        						: parser.getAttributeValue("", "money"));
                        contentItem.setImageUrl(parser.getAttributeValue("", "imgurl") == null 
                        						? ""
                        						: parser.getAttributeValue("", "imgurl"));
                        contentItem.setImageName(parser.getAttributeValue("", "imgname") == null 
                        						? ""
                        						: parser.getAttributeValue("", "imgname"));
                        contents.add(contentItem);
                    }
                    break;
            	}
            }
        } catch (XmlPullParserException e) {
            // XML and IO failures set errorCode to -102. Cards parsed before the failure stay in
            // the list.
            errorCode = -102;
            e.printStackTrace();
        } catch (IOException e) {
            errorCode = -102;
            e.printStackTrace();
        }
	}

	public final ArrayList updateFullUrl() {
		return contents;
	}

	@Override
	public final void run() {
		execute();
	}
}
