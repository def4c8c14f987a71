/*
 * Shows a help screen of frequently asked questions about the calling service, with the app name
 * from MaxApplication woven into the text. The question and answer arrays are built when the
 * activity object is constructed. onCreate then wires the back area, sets an optional title from
 * the launching intent's extras and gives the list a HelpAdapter built on this activity.
 */
package com.weltanix.app.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import sqb.max.project.im.MaxApplication;
import com.weltanix.app.R;

public class HBHelpActivity extends Activity{

	private LinearLayout backLayout;
	private TextView titleView;
	private HelpAdapter adapter;
	/**
	 * Read during field initialisation, before onCreate, so the MaxApplication instance must
	 * already exist; both text arrays below are built from this value at that moment.
	 */
	private String appName = MaxApplication.getInstance().getAppName();
	/**
	 * Nine numbered questions; entry i pairs with entry i of answers, so edits must keep both
	 * arrays in the same order and of the same length.
	 */
	String[] questions = {
		"1.  " + appName + "网络电话是什么？",
		"2.  注册方式有那些？",
		"3.  " + appName + "拔打国内电话的标准资费是多少？",
		"4.  " + appName + "拔打国际电话的标准资费是多少？",
		"5.  用" + appName + "打电话本机还会产生其它费用吗？",
		"6.  在外地用" + appName + "打电话是否有漫游费？",
		"7.  如何使用" + appName + "拨打电话？",
		"8.  使用" + appName + "充值后余额可使用多久？",
		"9.  " + appName + "用户账户内的金额如何使用？",
	};
	/**
	 * Package-visible like questions, so other classes in this package can read the texts
	 * directly.
	 */
	String[] answers = {
		"答：" + appName + "是通过网络拨打固话和手机的互联网应用。资费比传统方式拨打便宜5到10倍。" + appName + "可为您节省开销，让您的长途电话、异地漫游电话跟市话一样方便又划算！还可以低费率拨打国际长途！",
		"答：" + appName + "注册方式有两种：1.带充值卡注册：用户在注册页面输入16位的" + appName + "充值卡密以及手机号码进行注册，注册成功后，充值金额会充到您的本金账户或赠送账户，同时我们额外赠送最高60分钟通话时长；2.不带充值卡免费注册：直接输入手机号码进行注册，我们免费赠送最高60分钟通话时长。",
		"答：零月租，使用本金拔打国内市话和长途的资费标准是:本金0.15元/分钟，赠送金0.60元/分钟（随着您会员级别的提高，资费会越来越便宜），详情请咨询我们的客服。",
		"答：拔打国际长途的资费根据不同的国家和地区有所不同，详细资费请在个人中心—VIP专享中查看“常用国际资费”。",
		"答：当您成功发起拨号请求，您本机会接听系统来电。接听系统来电是完全免费的，本机不产生任何额外费用。",
		"答：全国接听免费的手机卡使用" + appName + "是没有漫游费用的；非接听免费的手机使用" + appName + "时，所属运营商（移动/联通/电信等）会收取您的来电接听的漫游费用。如需在漫游状态下长期使用，建议重新绑定本地接听免费的手机号进行拨打。如有疑问，请详询客服热线。",
		"答：手机号可直接拨打，固定电话前无论是否本地号码都要加区号。在您发起呼叫时，" + appName + "平台会首先拨打您注册时绑定的手机号码，此时系统来电可能是陌生号码或未知号码，请放心接听后即可接通您拨打的号码。",
		"答：充值后本金有效期是2年，赠送金额的有效期和您的用户等级相关。详情可咨询客服热线。",
		"答：" + appName + "用户钱包分为本金账户, 赠送账户。您可在【个人中心】-【账号管理】内设置使用方式： 1. 优先使用本金：通话费用优先从本金账户中扣除，本金余额不足系统自动再从余额账户扣除；2.优先使用赠送：通话费用优先从赠送账户扣除，赠送余额不足系统自动再从本金账户扣除。",	
	};
	//返回功能
	private View.OnClickListener backListener = new HelpBackListener(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.help);

		backLayout = (LinearLayout)findViewById(R.id.help_back_layout);
		backLayout.setOnClickListener(backListener);
		// Extras are optional; without them the title view keeps the text from the layout.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			titleView = (TextView)findViewById(R.id.gird_item_text);
			titleView.setText(extras.getString("title"));
		}
		adapter = new HelpAdapter(this);
		ListView listView = (ListView)findViewById(R.id.help_list);
		listView.setAdapter(adapter);
	}

}
