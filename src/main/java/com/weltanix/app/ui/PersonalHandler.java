/*
 * Receives results from the personal screen's network requests on its handler thread and writes
 * them into the screen's views and fields. Message 4352 carries an update check, 4640 carries user
 * info, and 5088 carries a service info query. Each what value must come with its matching request
 * object in msg.obj, or the cast fails. User info can start a service info query on a new thread
 * that reports to screen.updateHandler.
 */
package com.weltanix.app.ui;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.weltanix.app.util.CheckUtil;

import sqb.max.AppConstants;
import sqb.max.webinterface.ServiceInfoQuery;
import sqb.max.webinterface.UpdateInfoRequest;
import sqb.max.webinterface.UserInfoRequest;

final class PersonalHandler extends Handler {

    final PersonalScreen screen;

    PersonalHandler(PersonalScreen s){
    	screen = s;
    }

    @Override
    public final void handleMessage(Message msg){
        switch(msg.what){
            case 4352:
                UpdateInfoRequest updateInfo = (UpdateInfoRequest) msg.obj;
                if (updateInfo.isSuccess()) {
                    // The version shown by versionTask and the installed version are each reduced
                    // to an int by CheckUtil.parseVersion and compared.
                    int curVersion = CheckUtil.parseVersion(screen.versionTask.updateFullUrl());
                    int lastVersion = CheckUtil.parseVersion(AppConstants.getVersionName());
                    // Only a strictly greater number shows the update text and the two buttons. An
                    // equal or lower version leaves the views as they were.
                    if (curVersion > lastVersion) {
                        screen.settingsButton.setText(screen.versionTask.updateFullUrl());
                        screen.pageUrl = updateInfo.getToUpdateUrl();
                        screen.settingsButton.setVisibility(View.VISIBLE);
                        screen.logoutButton.setVisibility(View.VISIBLE);
                    }
                }
                break;
            case 4640:
                UserInfoRequest userInfo = (UserInfoRequest) msg.obj;
                if(userInfo.isSuccess()){
                	screen.vipHintText.setText(userInfo.getLeaveMoney());
                	screen.passwordText.setText(userInfo.getPresentMoney());
                	// loginStatus and defaultFlag are stored for later use. PersonalClickListener
                	// and PersonalItemClickListener pass loginStatus on as HIDE_LIST.
                	screen.loginStatus = userInfo.getSwitchCzf();
                	screen.defaultFlag = userInfo.getSwitchBy();
                	// A user level of zero or below shows the first-run tip.
                	if(userInfo.getUserLevel() <= 0){
                		PersonalScreen.showFirstRunTip(screen);
        			}
                	// Only when defaultFlag is 1 does this reply start a service info query on a
                	// new thread. Visibility is updated either way.
                	if(screen.defaultFlag == 1){
        				// 获取普通会员资料
                		new Thread(new ServiceInfoQuery(screen.updateHandler)).start();
        			}
                	PersonalScreen.updateVipVisibility(screen);
                }
                break;
            case 5088:
                ServiceInfoQuery serviceInfo = (ServiceInfoQuery) msg.obj;
                if (serviceInfo.isSuccess()) {
                	screen.nameText.setText(serviceInfo.getTitle());
                	// A positive day count shows the days and minutes in vipLayout. Zero or fewer
                	// hides that layout and shows "未开通" instead.
                	if(serviceInfo.getDays() > 0){
                		screen.genderText.setText(serviceInfo.getDays()+"天");
                		screen.regionText.setText(serviceInfo.getMinute()+"分钟");
                		screen.vipLayout.setVisibility(View.VISIBLE);
                		screen.birthdayText.setVisibility(View.GONE);
                	} else {
                		screen.vipLayout.setVisibility(View.GONE);
                		screen.birthdayText.setVisibility(View.VISIBLE);
                		screen.birthdayText.setText("未开通");
                	}
	            	screen.levelText.setText(serviceInfo.getDescription());
                    // userInfoLayout is shown only after a successful service reply, so a failed
                    // query leaves it as it was.
                    screen.userInfoLayout.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
}
