/*
 * Asks the voice server for a callback. buildPostData joins account, password, user phone and the
 * caller-supplied callbackData into ap, then DES-encrypts the whole query into de with the hex app
 * key as vi. The reply is read by the inherited parseErrorResponse.
 */
package sqb.max.webinterface;

import android.os.Handler;

import com.weltanix.app.contacts.ServerConfig;
import com.weltanix.app.util.AppLog;
import com.weltanix.app.util.DesEncryptor;
import com.weltanix.app.util.UrlEncoder;

import sqb.max.calllog.AppConfig;

public final class CallbackRequest extends WebInterfaceRequest {
	private String callbackData;

	public CallbackRequest(Handler queryHandler, String callbackData) {
		handler = queryHandler;
		commandCode = "0001";
		serviceId = 5;
		this.callbackData = callbackData;
		cmdType = 4544;
		initUrls();
		// Sets the inherited requestMethod to 0 after the URLs are set. ItemDetailRequest sets 1
		// instead.
		requestMethod = 0;
	}

	@Override
	protected final void initUrls() {
		primaryUrl = ServerConfig.getVoiceMasterUrl();
		backupUrl = ServerConfig.getVoiceSlaveUrl();
		urlSuffix = ServerConfig.getBaseUrl() + "?";
	}

	@Override
	protected final void buildPostData() {
		// ap is built at send time from current AppConfig values. The user phone appears both in
		// ap and in pn.
		appInfo = AppConfig.getUserAccount()
				+ ","
				+ AppConfig.getPassword()
				+ ","
				+ AppConfig.getUserPhone()
				+ ","
				+ callbackData;
		// Logs the raw ap text, including the password, before encryption.
		AppLog.logInfo("callback raw data --> " + appInfo);
		StringBuilder builder = new StringBuilder();
		builder.append("si=").append(serviceId).append("&cd=")
				.append(commandCode).append("&pn=")
				.append(AppConfig.getUserPhone()).append("&ap=")
				.append(appInfo);
		String additionalInfo = builder.toString();

		postData = "de="
				+ DesEncryptor.getInstance()
						.encrypt(additionalInfo)
				+ "&vi="
				+ UrlEncoder.toHex(AppConfig.getAppKey());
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
