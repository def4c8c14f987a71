/*
 * Sends one of two commands of service 6 with the channel code and stored phone number as an
 * encrypted form body, and leaves reply handling to the inherited error parser.
 */
package sqb.max.webinterface;

import android.os.Handler;

import com.weltanix.app.contacts.ServerConfig;
import com.weltanix.app.util.DesEncryptor;
import com.weltanix.app.util.UrlEncoder;

import sqb.max.calllog.AppConfig;

/**
 * <b>功能：</b>找回密码<br>
 * <b>说明：</b>命令键值4608询问（命令0002，返回提示语供确认），4624发送密码到用户手机（命令0003）<br>
 */
public final class TypedRequest extends WebInterfaceRequest
{
	public TypedRequest(Handler paramHandler, int paramInt)
	{
		this.handler = paramHandler;
		this.cmdType = paramInt;
		this.serviceId = 6;
		// Only 4608 selects 0002; any other key, 4624 included, selects 0003.
		if (paramInt == 4608)
			this.commandCode = "0002";
		else
			this.commandCode = "0003";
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
		// No account or password is sent; the request is keyed by the phone number AppConfig
		// holds, as in si=6&cd=0003&vc=CHANNEL&pn=PHONE.
		localStringBuilder.append("si=").append(this.serviceId).append("&cd=")
				.append(this.commandCode).append("&vc=")
				.append(AppConfig.getChannelCode()).append("&pn=")
				.append(AppConfig.getUserPhone());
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
