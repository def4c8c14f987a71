/*
 * Changes the account password. The request authenticates with the stored account and the old
 * password passed in, and carries the new password as pc. The encrypted query goes to the info
 * servers, and the reply is read by the inherited parseErrorResponse().
 */
package sqb.max.webinterface;

import android.os.Handler;

import com.weltanix.app.contacts.ServerConfig;
import com.weltanix.app.util.DesEncryptor;
import com.weltanix.app.util.UrlEncoder;

import sqb.max.calllog.AppConfig;

/**
 * <b>功能：</b>修改密码<br>
 * <b>说明：</b>以旧密码认证，pc携带新密码<br>
 */
public final class DeviceInfoRequest extends WebInterfaceRequest
{
	private String newPassword;

	public DeviceInfoRequest(Handler paramHandler, String paramNewPassword,
			String paramOldPassword)
	{
		this.handler = paramHandler;
		this.commandCode = "0004";
		this.serviceId = 6;
		this.newPassword = paramNewPassword;
		// appInfo uses paramOldPassword rather than the password stored in AppConfig, so the old
		// password supplied by the caller is the one checked.
		this.appInfo = (AppConfig.getUserAccount() + "," + paramOldPassword);
		this.cmdType = 4768;
		initUrls();
	}

	@Override
	protected final void initUrls()
	{
		this.primaryUrl = ServerConfig.getInfoMasterUrl();
		this.backupUrl = ServerConfig.getInfoSlaveUrl();
		this.urlSuffix = (ServerConfig.getBaseUrl() + "?");
	}

	@Override
	protected final void buildPostData()
	{
		StringBuilder localStringBuilder = new StringBuilder();
		// The new password travels only in pc, and the whole query is encrypted before it is
		// placed in de.
		localStringBuilder.append("si=").append(this.serviceId).append("&cd=")
				.append(this.commandCode).append("&ap=").append(this.appInfo)
				.append("&pc=").append(this.newPassword);
		String str = localStringBuilder.toString();
		this.postData = ("de=" + DesEncryptor.getInstance().encrypt(str) + "&vi=" + UrlEncoder
				.toHex(AppConfig.getAppKey()));
	}

	@Override
	protected final void parseResponse()
	{
		parseErrorResponse();
	}

	@Override
	public final void run()
	{
		execute();
	}
}
