/*
 * Requests item detail for a code from the voice server. The encrypted post carries service,
 * command, credentials and the code as pc. requestBody separately holds the pc pair in plain text.
 * The reply is read by the inherited parseErrorResponse.
 */
package sqb.max.webinterface;

import android.os.Handler;

import com.weltanix.app.contacts.ServerConfig;
import com.weltanix.app.util.DesEncryptor;
import com.weltanix.app.util.UrlEncoder;

import sqb.max.calllog.AppConfig;

public final class ItemDetailRequest extends WebInterfaceRequest {
	
	private String pageCode;

	public ItemDetailRequest(Handler queryHandler, String code) {
		handler = queryHandler;
		commandCode = "0011";
		serviceId = 14;
		pageCode = code;
		cmdType = 4848;
		appInfo = AppConfig.getUserAccount() + "," + AppConfig.getPassword();
		initUrls();
		// Sets the inherited requestMethod to 1 after the URLs are set. CallbackRequest uses 0.
		requestMethod = 1;
	}
	
	@Override
	protected final void initUrls() {
		primaryUrl = ServerConfig.getVoiceMasterUrl();
		backupUrl = ServerConfig.getVoiceSlaveUrl();
		urlSuffix = ServerConfig.getBaseUrl() + "?";
	}

	@Override
	protected final void buildPostData() {
		// For example, code "A1" gives requestBody "&pc=A1", while postData carries the same pc
		// inside the encrypted string.
		requestBody = "&pc=" + pageCode;
		
		StringBuffer buffer = new StringBuffer();
		buffer.append("si=").append(serviceId).append("&cd=").append(commandCode)
			  .append("&ap=").append(appInfo).append("&pc=").append(pageCode);
		String additionalInfo = buffer.toString();
		postData = "de="
				+ DesEncryptor.getInstance().encrypt(additionalInfo)
				+ "&vi=" + UrlEncoder.toHex(AppConfig.getAppKey());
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
