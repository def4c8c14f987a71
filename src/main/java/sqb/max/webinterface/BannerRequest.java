/*
 * Fetches banner and screen data for one type and brand. The post data is a plain query string
 * signed with a double MD5 over the type and brand plus a fixed suffix. parseErrorResponse, which
 * parseResponse also uses, gathers picture names from dynamic and dial tags into a comma list. It
 * also keeps the link and urlType of discover tags. notifyHandler reports the result to the
 * Handler with the numeric type in arg2, so a caller can tell several banner requests apart.
 */
package sqb.max.webinterface;

import android.os.Handler;
import android.os.Message;
import android.util.Xml;

import com.weltanix.app.contacts.ServerConfig;
import com.weltanix.app.util.AppLog;

import java.io.IOException;
import java.io.StringReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import sqb.max.calllog.AppConfig;
import sqb.max.data.config.DomainConfig;

public final class BannerRequest extends WebInterfaceRequest {
	private String agentId;
	/**
	 * phone and appId default to "", so the shorter constructor sends empty phone= and appid=
	 * values.
	 */
	private String phone = "";
	private String appId = "";
	private String appAccount;
	private String dpi;
	private String type;
	private String brandId;
	private String phoneType; 
	
	/**
	 * Collects the pic attribute of each dynamic and dial tag, each followed by a comma, for
	 * example "a.png,b.png,". It is never cleared, so parsing twice appends to it.
	 */
	private StringBuilder picNamesBuilder = new StringBuilder();
	private String link;
	private String urlType;
	
	public BannerRequest(Handler queryHandler, String type, String brandId, String dpi) {
		this.type = type;
		this.brandId = brandId;
		handler = queryHandler;
		phoneType = "6";
		agentId = DomainConfig.channelCode;
		this.dpi = dpi;
		cmdType = 5168;
		initUrls();
	}
	
	/**
	 * Any appAccount passed here is replaced by AppConfig.getUserAccount() when buildPostData
	 * runs.
	 */
	public BannerRequest(Handler queryHandler, String type, String brandId, String dpi, String appAccount, String phone, String appId) {
		
		this.appAccount = appAccount;
		this.phone = phone;
		this.appId = appId;
		
		this.type = type;
		this.brandId = brandId;
		handler = queryHandler;
		phoneType = "6";
		agentId = DomainConfig.channelCode;
		this.dpi = dpi;
		cmdType = 5168;
		initUrls();
	}
	
	/**
	 * Returns the 32-character lowercase hex MD5 of the text's default-charset bytes. Each byte is
	 * shifted into 0..255 and padded to two digits: byte -1 becomes 255, "ff", and byte 10 becomes
	 * "0a". Other exceptions are printed, and the method then returns an empty string.
	 */
	public static String md5(String plainText) {
		StringBuffer buf = new StringBuffer("");
	       try {
	           MessageDigest md = MessageDigest.getInstance("MD5");
	           md.update(plainText.getBytes());
	           byte b[] = md.digest();
	           int i;

	           buf = new StringBuffer("");
	           for (int offset = 0; offset < b.length; offset++) {
	               i = b[offset];
	              if(i<0) 
	            	  i+= 256;
	              if(i<16)
	            	  buf.append("0");
	              buf.append(Integer.toHexString(i));
	           }
	       }
	       catch (NoSuchAlgorithmException e) {
	            System.out.println("NoSuchAlgorithmException caught!");
	            System.exit(-1);
	            e.printStackTrace();
	       }catch(Exception e) {
	    	   e.printStackTrace();
	       }
	   return buf.toString();
	}

	/**
	 * Returns the comma-separated picture names, with a trailing comma.
	 */
	public final String updateFullUrl() {
		return picNamesBuilder.toString();
	}
	
	public final String getLink() {
		return link;
	}
	
	public final String getUrlType() {
		return urlType;
	}

	@Override
	protected final void parseErrorResponse() {
	      try {
			StringReader reader = new StringReader(responseBody);
	          XmlPullParser parser = Xml.newPullParser();
	          parser.setInput(reader);
	          String idString;
	          for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
	              switch (eventType) {

	              case XmlPullParser.START_TAG:
	                  if ("response".equalsIgnoreCase(parser.getName())) {
	                      String errorCodeText = parser.getAttributeValue("", "error");
	                      // errorCode changes only for a non-empty error attribute. errorMessage
	                      // becomes null when description is absent.
	                      if (errorCodeText != null && errorCodeText.length() > 0) {
	                          errorCode = Integer.parseInt(errorCodeText);
	                      }
	                      AppLog.logError("返回结果："+errorMessage);
	                      errorMessage = parser.getAttributeValue("", "description");
	                  } else if ("dynamic".equalsIgnoreCase(parser.getName())) {
	                	  // dynamic and dial tags are handled identically: the id must parse as an
	                	  // integer, and pic is appended to the list.
	                	  idString = parser.getAttributeValue("", "id"); 
	                	  Integer.parseInt(idString);
	                	  idString = parser.getAttributeValue("", "pic");
	                	  picNamesBuilder.append(idString + ",");
	                  } else if ("dial".equalsIgnoreCase(parser.getName())) {
	                	  idString = parser.getAttributeValue("", "id"); 
	                	  Integer.parseInt(idString);
	                	  idString = parser.getAttributeValue("", "pic");
	                	  picNamesBuilder.append(idString + ",");
	                  } else if ("discover".equalsIgnoreCase(parser.getName())) {
	                	  idString = parser.getAttributeValue("", "id"); 
	                	  Integer.parseInt(idString);
	                	  idString = parser.getAttributeValue("", "link");
	                	  link = idString;
	                	  idString = parser.getAttributeValue("", "urlType");
	                	  urlType = idString;
	                  }
	                  break;
	              case XmlPullParser.END_TAG:
	                  break;
	              }
	          }
	      } catch (XmlPullParserException e) {
	          // XML, IO and null-pointer failures all map to the same errorCode, -102.
	          errorCode = -102;
	          e.printStackTrace();
	      } catch (IOException e) {
	          errorCode = -102;
	          e.printStackTrace();
	      }catch (NullPointerException e){
	    	  errorCode = -102;
	    	  e.printStackTrace();
	      }
	}
	
    /**
     * Sends nothing when handler is null. type must be a numeric string, because it is parsed into
     * arg2.
     */
    @Override
    protected final void notifyHandler() {
        if (handler != null) {
            Message message = handler.obtainMessage();
            message.what = cmdType;
            message.arg1 = errorCode;
            message.arg2 = Integer.parseInt(type);
            message.obj = this;
            handler.sendMessage(message);
        }
    }
	
	@Override
	protected final void initUrls() {
		primaryUrl = ServerConfig.getFindScreenInfoUrl();
		// Primary and backup both use the screen-info URL, and the suffix is a bare question mark.
		backupUrl = ServerConfig.getFindScreenInfoUrl();
		urlSuffix = "?";
	}

	@Override
	protected final void buildPostData() {
		// The account is re-read here, so the value sent is the one in AppConfig at build time.
		appAccount = AppConfig.getUserAccount();
		StringBuilder builder = new StringBuilder();
		builder .append("type=").append(type)
				.append("&brandid=").append(brandId);
		// The signed text is taken before the other fields are appended. Appending to builder
		// afterwards does not change data, because data is an immutable String.
		String data = builder.toString();
		// the signature covers only type and brand id plus the shared suffix
		data += "&SIGN_SALT_PLACEHOLDER";
		builder .append("&phonetype=").append(phoneType)
				.append("&agentid=").append(agentId)
				.append("&dpi=").append(dpi)
				.append("&appAccount=").append(appAccount)
				.append("&appid=").append(appId)
				.append("&phone=").append(phone);
		// With type "1" and brand "2", sign is md5(md5("type=1&brandid=2&" + suffix)). postData
		// stays unencrypted, with sign as the last parameter.
		postData = builder.toString()
								+ "&sign=" + md5(md5(data));
		// Logs the full parameter string, including phone and account.
		AppLog.logError("banner请求参数=="+postData);
		AppLog.logError("banner请求url=="+primaryUrl+urlSuffix+postData);
	}

	@Override
	protected final void parseResponse() {
		parseErrorResponse();
	}

	@Override
	public final void run() {
		execute();
	}

}
