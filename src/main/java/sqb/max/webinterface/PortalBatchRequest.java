/*
 * Posts page content under a batch id to the portal endpoint on V_MASTER_DOMAIN, with status
 * parsing left to the inherited parseErrorResponse. The body is a plain query string: the
 * credentials and the content are each URL-encoded then hex-encoded, the batch id goes as-is, and
 * a millisecond timestamp is added. The constructor sets requestMethod to 0 after initUrls.
 */
package sqb.max.webinterface;

import android.os.Handler;

import com.weltanix.app.util.AppLog;
import com.weltanix.app.util.UrlEncoder;

import sqb.max.calllog.AppConfig;
import sqb.max.data.config.DomainConfig;

public final class PortalBatchRequest extends WebInterfaceRequest
{
	private String batchId;
	private String pageContent;

	public PortalBatchRequest(Handler paramHandler, String paramString1,
			String paramString2)
	{
		this.handler = paramHandler;
		this.commandCode = "0001";
		this.serviceId = 35;
		this.pageContent = paramString1;
		this.batchId = paramString2;
		this.cmdType = 5856;
		initUrls();
		this.requestMethod = 0;
	}

	@Override
	protected final void initUrls()
	{
		this.primaryUrl = DomainConfig.V_MASTER_DOMAIN;
		// Primary and backup are the same domain, so a fallback goes to the same host.
		this.backupUrl = DomainConfig.V_MASTER_DOMAIN;
		this.urlSuffix = "/portal/android20.do?";
	}

	@Override
	protected final void buildPostData()
	{
		StringBuilder localStringBuilder = new StringBuilder();
		localStringBuilder
				.append("si=")
				.append(this.serviceId)
				.append("&cd=")
				.append(this.commandCode)
				.append("&ap=")
				.append(UrlEncoder
						.toHex(UrlEncoder.urlEncode(AppConfig.getUserAccount() + ","
								+ AppConfig.getPassword())))
				.append("&batchID=").append(this.batchId).append("&pc=")
				.append(UrlEncoder.toHex(UrlEncoder.urlEncode(this.pageContent)))
				.append("&tk=").append(System.currentTimeMillis()).append("&vi=")
				.append(AppConfig.getAppKey());
		this.postData = localStringBuilder.toString();
		AppLog.logDebug("httpurl==================>" + this.postData);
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
