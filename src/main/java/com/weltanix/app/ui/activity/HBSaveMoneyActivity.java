/*
 * Shows how much the user's ordinary phone calls have cost and how much calling through the app
 * would save. initView reads the total call minutes from CallRecordStore and derives both amounts
 * from them. onCreate also starts a CallListRequest on a background thread and passes it the
 * SaveMoneyHandler built on this activity. Static helpers decode and rotate resource bitmaps, and
 * getTimeString builds the HTML text for a duration.
 */
package com.weltanix.app.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import sqb.max.data.config.CallRecordStore;
import sqb.max.project.im.MaxApplication;
import com.weltanix.app.R;
import sqb.max.webinterface.CallListRequest;

/*
 * 省钱专家
 */
public class HBSaveMoneyActivity extends Activity {

	protected static final int REFRESH_PANEL = 0;
	private LinearLayout cancel;
	private TextView titleView;
	private int degree;    
	TextView freeCallMoney,freeCallTime;//通话约x小时
	public  final static int RATE = 10;
	private TextView systemCallMoney;//系统话费
	private long system_call_time;//话费多少分钟
	public int tempDegree;
	long saveTime = 0;//节约时间
	public static Bitmap getBitmapFromResources(Context context, int resId) {
        Resources res = context.getResources();
        return BitmapFactory.decodeResource(res, resId);
    }
	/**
	 * Splits minutes into hours and leftover minutes and wraps both numbers in font tags of the
	 * given colour; 135 minutes gives 2 hours 15 minutes. isNormal picks the ordinary-phone label,
	 * otherwise the app name is used.
	 */
	final String getTimeString(long min, String color, boolean isNormal) {
		long hour = min / 60;
		min = min % 60;
		String phoneStr=isNormal?"普通手机":MaxApplication.getInstance().getAppName();
		String timeString = phoneStr+"通话约<font color=" + color + ">"
				+ hour + "</font>小时<font color=" + color + ">" + min
				+ "</font>分";
		return timeString;
	}
	private Handler handler = new SaveMoneyHandler(this);
	private View.OnClickListener cancel_listen = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			finish();
		}
	};
	private void initView() {
		// The cost is taken as 0.3 per minute and the saving as 85% of that cost, each truncated
		// to an int; 100 minutes gives a cost of 30 and a saving of 25.
		system_call_time= CallRecordStore.getTotalCallMinutes(this);
		titleView = (TextView)findViewById(R.id.gird_item_text);
		titleView.setText("省钱专家");
		cancel = (LinearLayout)findViewById(R.id.help_back_layout);
		cancel.setOnClickListener(cancel_listen);
		freeCallMoney=(TextView) findViewById(R.id.easymone_text1);
		systemCallMoney = (TextView) findViewById(R.id.easymone_text2);
		systemCallMoney.setText(Html.fromHtml("<font color=#C1272D>" + (int)(system_call_time*0.3) + "</font>"));
		((TextView) findViewById(R.id.easymone_text4)).setText((int)(system_call_time*0.3*0.85)+"");
		((TextView) findViewById(R.id.easymone_text3)).setText(Html.fromHtml("如果您全部使用<br>"+MaxApplication.getInstance().getAppName()+"通话可<font color=#4EBF28>节省</font>"));
		((TextView) findViewById(R.id.easymone_text5)).setText(Html.fromHtml("您使用手机打<br>普通电话已<font color=#C1272D>花费</font>"));
	}
	/*
	 * 旋转图片
	 */
	public static Bitmap rotate(Bitmap input,int degree) {
		// A zero angle or a null bitmap is returned unchanged without allocating anything.
		if (degree == 0 || input == null) {                    
		    return input; 
		}                
		Matrix matrix = new Matrix();                
		// Rotates about the bitmap centre.
		matrix.setRotate(degree, input.getWidth() / 2f, input.getHeight() / 2f);                
		try {                         
			Bitmap result = Bitmap.createBitmap(input, 0, 0, input.getWidth(),                                         
			input.getHeight(), matrix, true);                        
			// createBitmap can return the same object, and recycling it then would destroy the
			// result, so the input is recycled only when a new bitmap was made. After a successful
			// rotation the caller must not use the input again.
			if (input == result) {                                
				return input;                      
			}                        
			input.recycle();                        
			return result;                    
			} catch (OutOfMemoryError ex) {                
		}                
		// Reached only after an OutOfMemoryError; the original, unrotated bitmap is returned.
		return input;            
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.easymoney);
		// The request runs off the main thread, and initView fills the views from the locally
		// stored minutes straight away without waiting for it.
		new Thread(new CallListRequest(handler)).start();
		initView();
	}

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  {
        // Only the first back press closes the screen and held-key repeats are ignored; false is
        // returned either way.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
        }
        return false;
    }
	@Override
	protected void onResume() {
		super.onResume();
		
	}

}
