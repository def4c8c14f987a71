/*
 * Receives finished network requests and timer messages for the main screen and acts on each by
 * message code. Code 4160 saves a login result, 5696 stores pushed notifications and updates
 * unread counts, 6288 saves service information, 5120 saves a splash image, and 103 reloads phone
 * contacts. Each request arrives as msg.obj and is cast to the type its code expects.
 * MaxApplication keeps unread counts per tab tag, and the screen redraws its badge from them.
 */
package com.weltanix.app.ui;

import android.os.Handler;
import android.os.Message;

import com.weltanix.app.contacts.PhoneContactManager;
import com.weltanix.app.contacts.HeadImageLoader;
import com.weltanix.app.contacts.SplashImageManager;
import com.weltanix.app.model.PushPacket;
import com.weltanix.app.ui.activity.HBComMessageApp;
import com.weltanix.app.ui.activity.UserLoginApp;
import com.weltanix.app.util.AppLog;

import java.util.HashMap;

import sqb.max.calllog.AppConfig;
import sqb.max.project.im.MaxApplication;
import sqb.max.webinterface.ImageListRequest;
import sqb.max.data.config.SmsRecordStore;
import sqb.max.webinterface.NotifyPullRequest;
import sqb.max.webinterface.PortalBatchRequest;
import sqb.max.webinterface.ServerInfoRequest;
import sqb.max.webinterface.ServiceInfoRequest;

final class HBMainScreenHandler extends Handler {
	private final HBMainScreen screen;

	HBMainScreenHandler(final HBMainScreen screen) {
		this.screen = screen;
	}

	@Override
	public final void handleMessage(final Message msg) {
		Thread thread;
		switch (msg.what) {
		case 4160:
			final ServerInfoRequest request = (ServerInfoRequest) msg.obj;
			if (request.isSuccess()) {
				// On success the result is stored before MaxApplication logs in with this handler
				// and the saved phone.
				UserLoginApp.saveLoginResult(request);
				MaxApplication.getInstance().login(this,
						AppConfig.getUserPhone());
			} else {
				AppLog.logError("HBMainScreen",
						"login error and the reason is -----> "
								+ request.getErrorMessage());
			}
			break;
		case 5696:
			final NotifyPullRequest pushNotifyRequest = (NotifyPullRequest) msg.obj;
			MaxApplication.getInstance().fullUrl = pushNotifyRequest.updateFullUrl();
			/**
			 * 回写消息到达的通知
			 */
			final int pushNotifySize = pushNotifyRequest.notifies.size();
			// The server timestamp is stored before the packets are processed.
			MaxApplication.setTimeStamp(pushNotifyRequest.getTimeStamp());
			int num = 0;
			final HashMap<String, Integer> badgeMap = new HashMap<String, Integer>();
			// Counts packets per push type, so types "a", "a", "b" give {a=2, b=1}.
			for (int i = 0; i < pushNotifySize; i++) {
				final PushPacket push = (PushPacket) pushNotifyRequest.notifies.get(i);

				if (badgeMap.containsKey(push.getPushType())) {
					num = badgeMap.get(push.getPushType());
					num++;
					badgeMap.put(push.getPushType(), num);
				} else {
					badgeMap.put(push.getPushType(), 1);
				}

				// 保存到消息表
				SmsRecordStore.insertSms(push);

				// Each packet is stored, and a separate thread reports its batch as "arrived".
				thread = new Thread(new PortalBatchRequest(this, "arrived",
						push.getBatchId()));
				thread.start();
			}
			// 向指定Tab发送更新未读消息
			if (badgeMap.size() > 0) {
				for (final String tabTag : badgeMap.keySet()) {
					MaxApplication.addUnreadCount(tabTag, badgeMap.get(tabTag));
				}
			}
			// 更新Tab徽章
			this.screen.updateUnreadBadge();
			// 直接通知消息TAB更新消息
			try {
				// Refreshes the message list at once only when the activity registered as "find"
				// is the one showing; an exception here is printed and does not stop the handler.
				if (MaxApplication.getInstance().getMainScreen() != null
						&& MaxApplication.getInstance().getMainScreen()
								.getCurrentActivity() != null
						&& MaxApplication.getInstance().getMainScreen()
								.getLocalActivityManager()
								.getActivity("find") != null
						&& MaxApplication.getInstance().getMainScreen()
								.getLocalActivityManager().getActivity(
										"find").equals(MaxApplication.getInstance().getMainScreen()
								.getCurrentActivity())) {
					final HBComMessageApp activity = (HBComMessageApp) MaxApplication.getInstance().getMainScreen()
							.getLocalActivityManager().getActivity("find");
					this.screen.getApplicationContext();
					activity.refresh();
				}
			} catch (final Exception e) {
				e.printStackTrace();
			}
			break;
		case 6288:
			final ServiceInfoRequest serviceRequest = (ServiceInfoRequest) msg.obj;

			if (serviceRequest.isSuccess()) {
				MaxApplication.getInstance().setServiceInfo(serviceRequest);
				// 开始异步装载头像
				final String iconUrl = serviceRequest.getConImageUrl();
				// The head image download runs asynchronously under the key "contactHeadImg", and
				// only when the service returned a non-empty URL.
				if (!("").equals(iconUrl)) {
					HeadImageLoader
							.getInstance(this.screen)
							.download(iconUrl, "contactHeadImg");
				}
			}

			break;

		case 103:
			// The skip flag cancels exactly one reload and is then cleared; otherwise contacts
			// load and contactsReloaded records that they did.
			if (this.screen.maxApplication.skipContactReload) {
				this.screen.maxApplication.skipContactReload = false;
			} else {
				PhoneContactManager.getInstance(this.screen.context)
						.startLoading();
				MaxApplication.getInstance().contactsReloaded = true;
			}
			break;
		case 5120:
			final ImageListRequest imageRequest = (ImageListRequest) msg.obj;
			if (imageRequest.isSuccess()) {
				SplashImageManager.getInstance(
						this.screen.getApplicationContext()).saveSplashImage(
						imageRequest.updateFullUrl());
			}
			break;
		default:
			break;
		}

	}
}
