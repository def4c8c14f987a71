/*
 * Asks the server for a balance subdetail tied to one payment code and exposes the parsed reply
 * through getters. The constructor fixes service 34, command 0002 and the app name/version pair,
 * then picks the URLs. buildPostData packs those values with the payment code into a DES-encrypted
 * form body. parseResponse walks responseBody, which must already hold the reply, and fills the
 * error code, description, title, rscode, subdetail and balance. run only calls the inherited
 * execute.
 */
package sqb.max.webinterface;

import android.os.Handler;
import android.util.Xml;

import com.weltanix.app.contacts.ServerConfig;
import com.weltanix.app.util.AppLog;
import com.weltanix.app.util.DesEncryptor;
import com.weltanix.app.util.UrlEncoder;

import sqb.max.calllog.AppConfig;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class BalanceSubdetailRequest extends WebInterfaceRequest{
	
	private String subdetail;
	private String title;
	private String paymentCode = "";
	private int rscode;
	private String appName = "";
	private String appVersion = "";
	private String balance;

	public static ArrayList pendingItems = new ArrayList();
	
	public ArrayList pendingRequests = new ArrayList();
	public ArrayList pendingResponses = new ArrayList();
	
	public static ArrayList itemList = new ArrayList();
	
	private String messageType;
	
	/**
	 * appInfo joins name and versionCode with a comma, so "App" and "12" give "App,12";
	 * messageType is always "1".
	 */
	public BalanceSubdetailRequest(Handler h, String name, String versionCode, String paymentCode) {
		this.handler = h;
		
		this.serviceId = 34;
		this.commandCode = "0002";
		this.cmdType = 6384;
		this.paymentCode = paymentCode;
		AppLog.logError("   value",paymentCode);
		
		this.appName = name;
		this.appVersion = versionCode;
		messageType = String.valueOf(1);
		
		this.appInfo = this.appName + "," + this.appVersion;
		
		initUrls();
		
	}
	
	/**
	 * Stays null until a balance element has been parsed.
	 */
	public final String getBalance(){
		return balance;
	}
	
	public final String getSubdetail()
	{
		return this.subdetail;
	}
	
	public final String getTitle(){return this.title;}
	
	public final int getRscode(){
		return this.rscode;
	}
	public final String getDescription(){
		return this.errorMessage;
	}
	
	@Override
	protected final void initUrls() {
		this.primaryUrl = ServerConfig.getPrimaryUrl();
		this.backupUrl = ServerConfig.getBackupUrl();
		
	  	this.urlSuffix = ServerConfig.getServletPath() + "?"; 
	  	
	}

	@Override
	protected final void buildPostData() {
		  // requestBody gets only the plain "&ap=" part, while the full encrypted form goes to
		  // postData.
		  String params = "&ap=" + this.appInfo;
		  this.requestBody = params;
		
		StringBuilder sb = new StringBuilder();
		// The plain text before encryption looks like si=34&cd=0002&ap=App,12&pc=P1&mt=1, so only
		// de and vi travel unencrypted, and vi carries the app key as hex.
		sb.append("si=").append(this.serviceId).append("&cd=").append(this.commandCode).append("&ap=")
			.append(this.appInfo).append("&pc=").append(this.paymentCode).append("&mt=").append(this.messageType);
		String data = sb.toString();
		this.postData = "de=" + DesEncryptor.getInstance().encrypt(data) 
				        + "&vi=" + UrlEncoder.toHex(AppConfig.getAppKey());
	}

	@Override
	protected final void parseResponse() {
		StringReader responseReader = new StringReader(this.responseBody);
	  	XmlPullParser parser;
	  	try {
			parser = Xml.newPullParser();
			parser.setInput(responseReader);
			
			// Only start tags are handled; text and end tags fall through until END_DOCUMENT stops
			// the loop.
			for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
		        switch (eventType) {
		        case XmlPullParser.START_TAG:
		        	if ("response".equalsIgnoreCase(parser.getName())) {
		        		
		        		// A missing error attribute leaves errorCode at its previous value.
		        		String s = parser.getAttributeValue(XmlPullParser.NO_NAMESPACE, "error");
		        		if (s != null) {
		        			this.errorCode = Integer.parseInt(s);
		        		}

		        		this.errorMessage = parser.getAttributeValue(XmlPullParser.NO_NAMESPACE, "description");
		        		this.title = parser.getAttributeValue(XmlPullParser.NO_NAMESPACE, "title");
		        		
		        		s = parser.getAttributeValue(XmlPullParser.NO_NAMESPACE, "rscode");
		        		// A missing or empty rscode leaves the field at its earlier value, which
		        		// is 0 for a fresh instance.
		        		if (s!= null && s.length() > 0) {
		        			this.rscode = Integer.parseInt(s);
		        		}

		        	}
		        	// This check runs after the response check without an else, and nextText
		        	// consumes the element's text up to its end tag.
		        	if ("subdetail".equalsIgnoreCase(parser.getName())) {
		        		this.subdetail = parser.nextText();
		        	}
		        	else if ("balance".equalsIgnoreCase(parser.getName())) {
		        		balance = parser.nextText();
		        	}
					break;
				}
			}
			
		} catch (XmlPullParserException e) {
			// Any parse or read failure sets -102, and fields filled before the failure keep their
			// values.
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
