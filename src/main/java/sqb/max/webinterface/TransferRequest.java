/*
 * Sends a transfer command to the charge server with service 31 and command 0002. Unlike the
 * credential-based requests, ap is the caller's phone number. command and content travel as pc and
 * ct. The query is DES-encrypted into de with the hex app key as vi, and the reply is read by the
 * inherited parseErrorResponse.
 */
package sqb.max.webinterface;

import android.os.Handler;

import com.weltanix.app.contacts.ServerConfig;
import com.weltanix.app.util.DesEncryptor;
import com.weltanix.app.util.UrlEncoder;

import sqb.max.calllog.AppConfig;

public final class TransferRequest extends WebInterfaceRequest {
	private String pageCode;
	private String chargeTarget;

	public TransferRequest(Handler queryHandler, String phoneNumber,
			String command, String content) {
		handler = queryHandler;
		serviceId = 31;
		commandCode = "0002";
		// ap carries the phone number argument, not account and password.
		appInfo = phoneNumber;
		pageCode = command;
		chargeTarget = content;
		cmdType = 4816;
		initUrls();
	}

	@Override
	protected final void initUrls() {
		primaryUrl = ServerConfig.getChargeMasterUrl();
		backupUrl = ServerConfig.getChargeSlaveUrl();
		urlSuffix = ServerConfig.getBaseUrl() + "?";
	}

	@Override
	protected final void buildPostData() {
		StringBuilder builder = new StringBuilder();
		// For example: "si=31&cd=0002&pn=<user phone>&ap=<phoneNumber>&pc=<command>&ct=<content>".
		builder.append("si=").append(serviceId).append("&cd=")
				.append(commandCode).append("&pn=")
				.append(AppConfig.getUserPhone()).append("&ap=")
				.append(appInfo).append("&pc=").append(pageCode)
				.append("&ct=").append(chargeTarget);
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
