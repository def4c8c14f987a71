/*
 * Dispatches the login screen's clicks by view id. The bt_register button submits login,
 * tv_go_shangou submits a phone number, the header back button depends on isSwitch, and
 * btn_user_head_back closes the screen.
 */
package com.weltanix.app.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.weltanix.app.R;
import com.weltanix.app.util.ActivityNavigator;

final class UserLoginClickListener implements View.OnClickListener
{
    final UserLoginApp activity;

    UserLoginClickListener(UserLoginApp activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v)
    {
    	switch(v.getId())
        {
            case R.id.bt_register:
            {
                // Despite its id, this button calls submitLogin, not registration.
                UserLoginApp.submitLogin(this.activity);
            	break;
            }	
            case R.id.tv_go_shangou:
            {
                UserLoginApp.submitPhoneNumber(this.activity);
            	break;
            }	
            case R.id.tv_header_back:
            {
               // With isSwitch set this button acts like R.id.bt_register; otherwise it opens
               // registration with isHasCard true and closes login.
               if(this.activity.isSwitch)
                    UserLoginApp.submitLogin(this.activity);
                else
                {
                	Bundle b = new Bundle();
            		b.putBoolean("isHasCard", true);
            		ActivityNavigator.startActivity(this.activity, UserRegisterApp.class, b);
            		// finish follows the start, so login is not left on the back stack beneath
            		// registration.
            		this.activity.finish();
                }
            	break;
            }	
            case R.id.btn_user_head_back:
                this.activity.finish();
                break;
            default:
                break;
        }
    }
}
