/*
 * Reads banner request results (code 5168). The URL type is stored on the application only when it
 * is non-empty. The link is stored only when the type was stored and the link is also non-empty,
 * so an empty link keeps whatever was set before.
 */
package com.weltanix.app.ui.activity;

import android.os.Handler;
import android.os.Message;

import com.weltanix.app.util.AppLog;

import sqb.max.project.im.MaxApplication;
import sqb.max.webinterface.BannerRequest;

final class UrlTypeHandler extends Handler {

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 5168:
			BannerRequest urlResp = (BannerRequest) msg.obj;
			if (urlResp.isSuccess()) {
				String urlType = urlResp.getUrlType();
				String url = urlResp.getLink();
				if (urlType != null && !"".equals(urlType)) {
					AppLog.logError("UrlType=======>" + urlType);
					MaxApplication.getInstance().setUrlType(urlType);

					if (url != null && !"".equals(url)) {
						MaxApplication.getInstance().setUrl(url);
					}
				}
			}
			break;
		}
	}
}
