/*
 * Asks the data servers for a splash image that matches the screen density, and keeps the pic
 * attribute of the first usable image element. The request sends no account credentials, only the
 * channel code, dpi and IMSI, encrypted into de. updateFullUrl returns the chosen address once run
 * has driven the inherited execute().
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
 * <b>功能：</b>获取启动画面图片<br>
 * <b>说明：</b>按屏幕分辨率请求，取第一个image节点的pic为启动画面图片地址<br>
 */
public final class ImageListRequest extends WebInterfaceRequest {
	private String dpi;
	private String imsi;

	/**
	 * An empty string means no image has been chosen yet; parseResponse relies on this to take
	 * only the first image.
	 */
	private String imageUrl = "";

	public ImageListRequest(Handler queryHandler, String dpi, String imsi) {
		handler = queryHandler;
		commandCode = "0007";
		serviceId = 7;
		this.dpi = dpi;
		// A null IMSI is sent as an empty im value rather than as the text null.
		this.imsi = imsi == null ? "" : imsi;
		cmdType = 5120;
		initUrls();
	}

	/**
	 * 启动画面图片地址，没有时为空串
	 */
	public final String updateFullUrl() {
		return imageUrl;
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
		builder.append("si=").append(serviceId).append("&cd=").append(commandCode)
				.append("&vc=").append(AppConfig.getChannelCode())
				.append("&dpi=").append(dpi)
				.append("&im=").append(imsi);
		postData = "de=" + DesEncryptor.getInstance().encrypt(builder.toString())
				+ "&vi=" + UrlEncoder.toHex(AppConfig.getAppKey());
	}

	@Override
	protected final void parseResponse() {
		try {
			StringReader reader = new StringReader(responseBody);
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(reader);
			// The loop advances with next() after each event and stops at END_DOCUMENT.
			for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					if ("response".equalsIgnoreCase(parser.getName())) {
						String errorCodeText = parser.getAttributeValue("", "error");
						if (errorCodeText != null && errorCodeText.length() > 0) {
							errorCode = Integer.parseInt(errorCodeText);
						}
						errorMessage = parser.getAttributeValue("", "description");
					} else if ("image".equalsIgnoreCase(parser.getName())
							&& "".equals(imageUrl)) {
						String pic = parser.getAttributeValue("", "pic");
						if (pic != null) {
							imageUrl = pic;
						}
					}
					break;
				case XmlPullParser.END_TAG:
					break;
				}
			}
		} catch (XmlPullParserException e) {
			// A parse or read failure sets errorCode to -102, and imageUrl keeps any address found
			// before the error.
			errorCode = -102;
			e.printStackTrace();
		} catch (IOException e) {
			errorCode = -102;
			e.printStackTrace();
		}
	}

	@Override
	public final void run() {
		execute();
	}
}
