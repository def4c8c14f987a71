/*
 * Handles clicks on the account screen. The switch row sends the current switch state to the
 * server on a background thread and shows a short toast. The title back row closes the screen.
 */
package com.weltanix.app.ui.activity;

import android.view.View;
import android.widget.Toast;

import com.weltanix.app.R;

import sqb.max.calllog.AppConfig;
import sqb.max.webinterface.PageCountRequest;

//用户中心界面按钮处理
final class AccountClickListener implements View.OnClickListener {
	final AccountApp account;

    AccountClickListener(AccountApp accountapp) {
        super();
        account = accountapp;
    }
	/**
	 * 按钮事件处理
	 */
	public final void onClick(View view) {
		switch (view.getId()) {
			//服务器保存配置信息
			case R.id.switch_layout:
			// The switch flag becomes 1 when on and 0 when off; that number is kept on the screen
			// and passed to the request as its count.
			if (account.balanceSwitchOn) {
					account.pendingCount = 1;
				} else {
					account.pendingCount = 0;
				}
				Thread t = new Thread(new PageCountRequest(account.uploadHandler,  AppConfig.getUserAccount(), AppConfig.getPassword(), account.pendingCount));
				t.start();
				Toast.makeText(account, "提交中...", Toast.LENGTH_SHORT).show();
			break;
			//关闭界面
			case R.id.layout_tilte_back:
					account.finish();
	        break;

			default:
			break;
		}

	}

	
}
