/*
 * Lets the user pick a screen background from six bundled drawables. The saved choice is read per
 * account through SettingCenterApp and passed to a ThemeColorAdapter as the highlighted item. The
 * save button hands the activity to BackgroundSaveClickListener, and the back area hands it to
 * UpdateBgCloseListener.
 */
package com.weltanix.app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.weltanix.app.ui.adapter.ThemeColorAdapter;
import com.weltanix.app.ui.fill.SettingCenterApp;

import sqb.max.calllog.AppConfig;
import sqb.max.project.im.MaxApplication;
import com.weltanix.app.R;

public class HBUpdateBg extends Activity{

	private String savedBackground;
	private GridView bgGrid;
	/**
	 * The order of these ids sets each background's position in the grid.
	 */
	private int[] backgroundIds = new int[] {R.drawable.wood,R.drawable.wallpaper01,
			R.drawable.wallpaper02,R.drawable.wallpaper03,
			R.drawable.wallpaper04,R.drawable.wallpaper05};
	ThemeColorAdapter bgAdapter;
	
	private View.OnClickListener buttonListener = new BackgroundSaveClickListener(this);
	Context context;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.skinbg);
	    context = this;
	    // The setting is keyed by the user account and defaults to the string 0, which means
	    // nothing has been saved; any stored value must parse as an int.
	    savedBackground = (String) SettingCenterApp.loadSetting(context,AppConfig.getUserAccount(), "0");
		int defaultValue = Integer.parseInt(savedBackground);
		// With nothing saved, the wood drawable id is stored for the account and the application's
		// default background is highlighted.
		if(defaultValue == 0){
			SettingCenterApp.saveSetting(context, AppConfig.getUserAccount(), R.drawable.wood);
			defaultValue = MaxApplication.getInstance().getDefaultBackground();
		}
	    Button buttonSave = (Button)findViewById(R.id.andbenchmarktesting_button);
		buttonSave.setText(getResources().getString(R.string.saveet));
		buttonSave.setVisibility(View.VISIBLE);
		buttonSave.setOnClickListener(buttonListener);
	    bgGrid = (GridView)findViewById(R.id.bg_grid);
        bgAdapter = new ThemeColorAdapter(context, backgroundIds);
        bgAdapter.setCurrentColor(defaultValue);
        bgGrid.setAdapter(bgAdapter);
	    // The title extra is optional; without extras the layout's title text stays.
	    Bundle extras = getIntent().getExtras();
	    if ( extras != null ) {
	        TextView titleView = (TextView)findViewById(R.id.gird_item_text);
	        titleView.setText(extras.getString("title"));
	    }
		findViewById(R.id.help_back_layout).setOnClickListener(new UpdateBgCloseListener(this));
	}
}
