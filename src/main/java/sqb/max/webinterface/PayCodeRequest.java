/*
 * Changes the user's nickname. The stored account and password authenticate the call, and the new
 * name travels as pc inside the encrypted query. The query goes to the info servers, and the
 * inherited parseErrorResponse() reads the reply.
 */
package sqb.max.webinterface;

import android.os.Handler;

import com.weltanix.app.contacts.ServerConfig;
import com.weltanix.app.util.DesEncryptor;
import com.weltanix.app.util.UrlEncoder;

import sqb.max.calllog.AppConfig;

/**
 * <b>功能：</b>修改昵称<br>
 * <b>说明：</b>pc携带新昵称<br>
 */
public final class PayCodeRequest extends WebInterfaceRequest
{
	private String newName;

	public PayCodeRequest(Handler paramHandler, String paramName)
	{
		this.handler = paramHandler;
		this.commandCode = "0005";
		this.serviceId = 6;
		this.newName = paramName;
		// The credentials are copied from AppConfig when the request is constructed, so a later
		// change to the stored password does not affect this instance.
		this.appInfo = (AppConfig.getUserAccount() + "," + AppConfig.getPassword());
		this.cmdType = 4736;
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
		// The plain query si=6&cd=0005&ap=account,password&pc=name is encrypted as a whole into
		// de.
		localStringBuilder.append("si=").append(this.serviceId).append("&cd=")
				.append(this.commandCode).append("&ap=").append(this.appInfo)
				.append("&pc=").append(this.newName);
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
