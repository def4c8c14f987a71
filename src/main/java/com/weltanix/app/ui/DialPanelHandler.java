/*
 * Dispatches messages on this Handler's looper for the MaxVoipDialPanel it was built with, turning
 * each message code into view changes, refreshes or follow-up work on that panel. Codes 5168 and
 * 5664 carry a finished BannerRequest or NewsPromotionRequest in message.obj. A successful 5664
 * feeds back into this handler by sending itself code 38. Codes not listed fall to the default
 * branch and are ignored.
 */
package com.weltanix.app.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import java.util.Timer;

import com.weltanix.app.R;
import com.weltanix.app.util.AppLog;

import sqb.max.project.im.MaxApplication;
import sqb.max.webinterface.BannerRequest;
import sqb.max.webinterface.NewsPromotionRequest;

final class DialPanelHandler extends Handler {
	final MaxVoipDialPanel panel;

	DialPanelHandler(MaxVoipDialPanel maxvoidialpanel) {
		super();
		this.panel = maxvoidialpanel;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 33:
			// Refreshes only while the contact tab is the last pressed button, so a request that
			// arrives while another tab is showing is dropped, not deferred.
			if (panel.lastButtonId == R.id.dial_contact_normal)
				panel.refreshContacts();
			break;

		case 34:
			if (panel.lastButtonId == R.id.call_button)
				panel.refreshRecents();
			break;

		case 38:
			panel.findViewById(R.id.l_use)
					.setVisibility(android.view.View.GONE);
			panel.numberInput.setVisibility(android.view.View.VISIBLE);
			(new Timer()).schedule(new DelayedMessageTask(this), 2000L);
			break;

		case 39:
			panel.findViewById(R.id.l_use).setVisibility(
					android.view.View.GONE);
			panel.numberInput.setVisibility(android.view.View.VISIBLE);
			panel.loadCampaignPromoInfo();
			break;

		case 40:
			panel.counter = 1;
			// Removing any pending updateTask before posting keeps at most one queued, so repeated
			// 40 messages restart the 3-second wait instead of stacking runs.
			panel.handler.removeCallbacks(panel.updateTask);
			panel.handler.postDelayed(panel.updateTask, 3000L);
			break;

		case 37:
			// With digits typed, the contact list and top area give way to either the search
			// results or the empty layout, chosen by searchAdapter's count; with no input the top
			// area returns and both result views hide.
			if (panel.numberInput.length() > 0) {
				MaxVoipDialPanel.hideViews(new View[] { panel.contactList,
						panel.topLayout, panel.emptyHintText });
				if (panel.searchAdapter.getCount() == 0) {
					MaxVoipDialPanel.hideViews(new View[] { panel.resultList });
					MaxVoipDialPanel.showViews(new View[] { panel.emptyLayout });
				} else {
					MaxVoipDialPanel.showViews(new View[] { panel.resultList });
					MaxVoipDialPanel.hideViews(new View[] { panel.emptyLayout });
				}
			} else {
				panel.updateEmptyViews();
				MaxVoipDialPanel.showViews(new View[] { panel.topLayout });
				MaxVoipDialPanel.hideViews(new View[] { panel.emptyLayout,
						panel.resultList });
			}
			break;

		case 41:
			panel.enterEditMode();
			break;

		// Rebuilds the count label from the current size of contactAdapter's selected list, e.g.
		// three selected records put 3 between the label's two text parts.
		case 42:
			((TextView) panel.findViewById(R.id.textCount))
					.setText((new StringBuilder("已选中 ")).append(
							panel.contactAdapter.getSelected().size())
							.append(" 项").toString());
			break;

		case 43:
			AppLog.logError("SystemCallRecordContentObserver");
			panel.contactManager.refresh();
			break;

		case 5168:
			BannerRequest bannerrequest = (BannerRequest) message.obj;
			// Images load and the string is cached only when the request succeeded and returned a
			// non-null, non-empty string; otherwise nothing changes.
			if (bannerrequest.isSuccess()) {
				String picNames = bannerrequest.updateFullUrl();
				if (picNames != null && !"".equals(picNames)) {
					panel.loadImages(picNames);
					MaxApplication.getInstance().cacheBannerData(picNames);
				}
			}
			break;

		case 5664:
			NewsPromotionRequest newspromotionrequest = (NewsPromotionRequest) message.obj;
			if (newspromotionrequest.isSuccess()) {
				// Stores the promotion text on the panel, then re-enters this handler with code
				// 38.
				panel.searchText = newspromotionrequest.getPreferentialInfo();
				// 开始优惠信息滚动
				sendEmptyMessage(38);
			}
			break;

		default:
			break;
		}
	}
}
