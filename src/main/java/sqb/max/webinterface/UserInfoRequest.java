/*
 * Fetches the current user's account data and switch flags from dedicated user-info URLs. The
 * constructor sets service 6 and command 0007 and an account,password appInfo. buildPostData adds
 * the stored phone number and encrypts the whole query. parseResponse reads three elements:
 * response gives the error code and description, info gives money, levels and expiry values, and
 * switch gives two integer flags. Integer attributes become 0 when missing and -1 when not
 * numeric.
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

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class UserInfoRequest extends WebInterfaceRequest{

	private int agentLevel;
	private int switchCzf;
	private int switchBy;
	private String preExpiry;
	private String lmExpiry;
	private String leaveMoney;
	private int userLevel;
	private String presentMoney;
	  
	/**
	 * Unlike the other requests, initUrls here uses the user-info URL pair.
	 */
	public UserInfoRequest(Handler h) {
		this.handler = h;
		this.commandCode = "0007";
		this.serviceId = 6;
		this.appInfo = AppConfig.getUserAccount()+ "," + AppConfig.getPassword();
		
		this.cmdType = 4640;
		initUrls();
	}

	public final String getPresentMoney(){
		return presentMoney;
	}
	
	  public final String getLeaveMoney()
	  {
	    return this.leaveMoney;
	  }

	  public final int getUserLevel()
	  {
	    return this.userLevel;
	  }

	  public final int getSwitchCzf()
	  {
	    return this.switchCzf;
	  }

	  public final int getSwitchBy()
	  {
	    return this.switchBy;
	  }
	
	@Override
	protected final void initUrls() {
		
			this.primaryUrl = ServerConfig.getUserInfoPrimaryUrl();
			this.backupUrl = ServerConfig.getUserInfoBackupUrl();
	  	this.urlSuffix = ServerConfig.getServletPath() + "?"; 
	  	
	}

	@Override
	protected final void buildPostData() {
		AppLog.logInfo("ap="+this.appInfo);
		
		StringBuilder sb = new StringBuilder();
		
		// Plain text before encryption looks like si=6&cd=0007&pn=phone&ap=acct,pw.
		sb.append("si=").append(this.serviceId).append("&cd=")
			.append(this.commandCode).append("&pn=").append(AppConfig.getUserPhone()).append("&ap=").append(this.appInfo);
	
		String data = sb.toString();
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
		        	// The branches are chained with else-if, so each start tag feeds at most one
		        	// group of fields.
		        	if ("response".equalsIgnoreCase(parser.getName())) {
		        		
		        		String s = parser.getAttributeValue(XmlPullParser.NO_NAMESPACE, "error");
		        		if (s != null && s.length() > 0) {
		        			this.errorCode = Integer.parseInt(s);
		        		}

		        		this.errorMessage = parser.getAttributeValue(XmlPullParser.NO_NAMESPACE, "description");
		        	}
		        	
		        	else if ("info".equalsIgnoreCase(parser.getName())) {
		            this.leaveMoney =  parser.getAttributeValue(XmlPullParser.NO_NAMESPACE, "leavemoney");
		            this.presentMoney =  parser.getAttributeValue(XmlPullParser.NO_NAMESPACE, "presentmoney");
		            // The attribute is read twice; null gives 0, and otherwise parseIntOrDefault
		            // turns "3" into 3 and "x" into -1.
		            this.userLevel =  parser.getAttributeValue(XmlPullParser.NO_NAMESPACE, "userlevel") == null ? 0 : parseIntOrDefault(parser.getAttributeValue(XmlPullParser.NO_NAMESPACE, "userlevel"));
		            this.agentLevel =  parser.getAttributeValue(XmlPullParser.NO_NAMESPACE, "agentlevel") == null ? 0 : parseIntOrDefault(parser.getAttributeValue(XmlPullParser.NO_NAMESPACE, "agentlevel"));
		            this.preExpiry = parser.getAttributeValue(XmlPullParser.NO_NAMESPACE, "prexpir");
		            // A missing or empty expiry becomes the string "0" rather than null.
		            if (preExpiry == null || "".equals(preExpiry))  preExpiry = "0";
					  
		            this.lmExpiry = parser.getAttributeValue(XmlPullParser.NO_NAMESPACE, "lmexpir");
		            if (lmExpiry == null || "".equals(lmExpiry)) lmExpiry = "0";
		          }
				  else if ("switch".equalsIgnoreCase(parser.getName())){
					  
		            // The switch flags follow the same rule: a missing attribute gives 0, a
		            // non-numeric one gives -1.
		            this.switchCzf =  parser.getAttributeValue(XmlPullParser.NO_NAMESPACE, "czfskg") == null ? 0 : parseIntOrDefault(parser.getAttributeValue(XmlPullParser.NO_NAMESPACE, "czfskg"));
		            this.switchBy =  parser.getAttributeValue(XmlPullParser.NO_NAMESPACE, "bykg") == null ? 0 : parseIntOrDefault(parser.getAttributeValue(XmlPullParser.NO_NAMESPACE, "bykg"));
				  }
				}
				
			}
		} catch (XmlPullParserException e) {
			// Any parse or read failure sets -102, and values read before it remain set.
			this.errorCode = -102;
			e.printStackTrace();
		} catch (IOException e) {
			this.errorCode = -102;
			e.printStackTrace();
		}
	  	
	}
	
	/**
	 * Catches every exception from Integer.parseInt and returns -1, so an empty string or "12a"
	 * both give -1. Callers check for null first, which keeps -1 meaning non-numeric rather than
	 * absent.
	 */
	private static int parseIntOrDefault(String s)
	  {
	    int i;
	    try
	    {
	      i = Integer.parseInt(s);
	    }
	    catch (Exception ex)
	    {
	      i = -1;
	      ex.printStackTrace();
	    }
	    return i;
	  }

	@Override
	public final void run() {
		execute();
	}
	

}
