/*
 * Queries the status of a transfer on the charge server with service 31 and command 0003. The
 * phone number goes in ap, the command in pc and the type in ct. The query is DES-encrypted into
 * de with the hex app key as vi, and the reply is read by the inherited parseErrorResponse.
 */
package sqb.max.webinterface;

import android.os.Handler;

import com.weltanix.app.contacts.ServerConfig;
import com.weltanix.app.util.DesEncryptor;
import com.weltanix.app.util.UrlEncoder;

import sqb.max.calllog.AppConfig;

public final class TransferStatusRequest extends WebInterfaceRequest {
	
	private String pageCode;
	private String chargeTarget;

	public TransferStatusRequest(Handler queryHandler, String phoneNumber, String command, String type) {
		serviceId = 31;
		commandCode = "0003";
		handler = queryHandler;
		appInfo = phoneNumber;
		pageCode = command;
		// The type argument is sent as ct, the same slot that TransferRequest uses for its
		// content.
		chargeTarget = type;
		cmdType = 4832;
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
		// For example: "si=31&cd=0003&pn=<user phone>&ap=<phoneNumber>&pc=<command>&ct=<type>".
		builder.append("si=").append(serviceId).append("&cd=").append(commandCode)
			   .append("&pn=").append(AppConfig.getUserPhone()).append("&ap=").append(appInfo)
			   .append("&pc=").append(pageCode).append("&ct=").append(chargeTarget);
		String additionalInfo = builder.toString();

		postData = "de=" + DesEncryptor.getInstance().encrypt(additionalInfo)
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
