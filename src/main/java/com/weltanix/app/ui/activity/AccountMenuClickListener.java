/*
 * Routes taps on the account menu by comparing each view's tag string with the label strings held
 * by AccountApp, then opens the matching screen or dialog. Password change, account switch and
 * nickname change start an activity that gets the label as its "title" extra. Password retrieval
 * runs a TypedRequest on a new thread and keeps a notice dialog in app.pickerPopupAlt. Background
 * and avatar changes show AccountApp's choice dialog, and a tag matching no label does nothing.
 */
package com.weltanix.app.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.weltanix.app.util.DialogUtil;
import sqb.max.webinterface.TypedRequest;

final class AccountMenuClickListener implements View.OnClickListener {
    final AccountApp app;

    AccountMenuClickListener(AccountApp app) {
        this.app = app;
    }

    @Override
    public final void onClick(View view) {

        // The tag must be set on every menu row, because toString is called on it without a null
        // check.
        String tag = view.getTag().toString();
        Bundle bundle = new Bundle();

        if (tag.equals(app.changePasswordLabel)) {// 修改密码
            bundle.putString("title", app.changePasswordLabel);
            Intent intent = new Intent(app.context, HBAccUpdatePwdApp.class);
            intent.putExtras(bundle);
            app.startActivity(intent);

        } else if (tag.equals(app.retrievePasswordLabel)) {// 找回密码
            // The request reports through app.uploadHandler while the notice dialog stays stored
            // in app.pickerPopupAlt.
            TypedRequest req = new TypedRequest(app.uploadHandler, 4608);
            new Thread(req).start();
            app.pickerPopupAlt = DialogUtil
                    .showNotice(app.context, "正在处理,请稍候...");

        } else if (tag.equals(app.switchAccountLabel)) {// 切换账号 调用登陆界面
            bundle.putString("title", app.switchAccountLabel);
            // This opens the same login screen used elsewhere, with ISSWITCH=true added to its
            // extras.
            bundle.putBoolean("ISSWITCH", true);
            Intent intent = new Intent(app.context, UserLoginApp.class);
            intent.putExtras(bundle);
            app.startActivity(intent);

        } else if (tag.equals(app.changeNicknameLabel)) {// 修改昵称
            bundle.putString("title", app.changeNicknameLabel);
            Intent intent = new Intent(app.context, HBEditNameApp.class);
            intent.putExtras(bundle);
            app.startActivity(intent);

        } else if (tag.equals(app.changeBackgroundLabel)) {// 修改背景
            // The background and avatar branches differ only in the code passed to
            // getChoiceDialog: 17 here and 16 below.
            AccountApp.getChoiceDialog(app, 17).show();

        } else if (tag.equals(app.changeAvatarLabel)) {// 修改图像
            AccountApp.getChoiceDialog(app, 16).show();
        }

    }
}
