/*
 * Fetches news and promotion information for the stored account. The constructor sets service 7
 * and command 0006 and builds appInfo from the saved account and password. buildPostData encrypts
 * these together with the channel code into postData. parseResponse reads only the attributes of
 * the response element, and run just calls the inherited execute.
 */
package sqb.max.webinterface;

import android.os.Handler;
import android.util.Xml;

import com.weltanix.app.contacts.ServerConfig;
import com.weltanix.app.util.DesEncryptor;
import com.weltanix.app.util.UrlEncoder;

import sqb.max.calllog.AppConfig;

import java.io.IOException;
import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class NewsPromotionRequest extends WebInterfaceRequest{
	/**
	 * Filled from the newspicurls attribute, but no getter returns it.
	 */
	private String newsPicUrls;
	//优惠信息
	private String preferentialInfo;
	
	public NewsPromotionRequest(Handler h) {
		this.handler = h;
		
		this.serviceId = 7;
		this.commandCode = "0006";
		this.cmdType = 5664;
		this.appInfo = AppConfig.getUserAccount()+ "," + AppConfig.getPassword();
		
		initUrls();
	
	}
	
	public final String getPreferentialInfo(){
		return  preferentialInfo;
	}
	
	@Override
	protected final void initUrls() {
		
		this.primaryUrl = ServerConfig.getPrimaryUrl();
		this.backupUrl = ServerConfig.getBackupUrl();

	  	this.urlSuffix= ServerConfig.getServletPath()+ "?"; 
	  	
	}

	@Override
	protected final void buildPostData() {
	
		  StringBuilder sb = new StringBuilder();
			// Plain text before encryption looks like cd=0006&si=7&ap=acct,pw&vc=channel; cd comes
			// before si here, unlike the other requests.
			sb.append("cd=").append(this.commandCode).append("&si=").append(this.serviceId).append("&ap=")
				.append(this.appInfo).append("&vc=")
				.append(AppConfig.getChannelCode());
			String data = sb.toString();
			
			// Only de, the encrypted parameters, and vi, the app key in hex, are sent.
			this.postData = "de=" + DesEncryptor.getInstance().encrypt(data) 
					       + "&vi=" + UrlEncoder.toHex(AppConfig.getAppKey());
	
	}

	@Override
	protected final void parseResponse() {
		StringReader reader = new StringReader(this.responseBody);
	  	XmlPullParser parser;
	  	try {
			parser = Xml.newPullParser();
			parser.setInput(reader);
			
			for (int eventType= parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT;
				eventType= parser.next()) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
		        	if ("response".equalsIgnoreCase(parser.getName())) {
		        		
		        		String s = parser.getAttributeValue(XmlPullParser.NO_NAMESPACE, "error");
		        		// The error code is parsed only when the attribute is present and
		        		// non-empty, otherwise the earlier value stays.
		        		if (s != null && s.length() > 0) {
		        			this.errorCode = Integer.parseInt(s);
		        		}

	        			this.errorMessage = parser.getAttributeValue(XmlPullParser.NO_NAMESPACE, "description");
		        		
		        		// Attributes missing from the response element leave these fields null.
		        		this.newsPicUrls = parser.getAttributeValue(XmlPullParser.NO_NAMESPACE, "newspicurls");
		            this.preferentialInfo =  parser.getAttributeValue(XmlPullParser.NO_NAMESPACE, "preferentialinfo");
		        	}
		        	
					break;
				}
				
			}
		} catch (XmlPullParserException e) {
			// Both parse and read failures map to -102.
			this.errorCode = -102;
			e.printStackTrace();
		} catch (IOException e) {
			this.errorCode = -102;
			e.printStackTrace();
		}

	}

	@Override
	public final void run() {
		execute();
	}

}
