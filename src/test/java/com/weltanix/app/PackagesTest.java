package com.weltanix.app;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.weltanix.app.ui.HBMainScreen;
import com.weltanix.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import sqb.max.calllog.AppConfig;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PackagesTest {

	private StandInServer server;

	@Before
	public void startServer() throws Exception {
		server = StandInServer.start(StandInServer.DEFAULT_PORT);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void explore() throws Exception {
		HBMainScreen main = (HBMainScreen) Host.register(AppStart.launch(), "13700002222");
		Activity more = Host.tab(main, "more");
		StandInServer.setBalance(AppConfig.getEmail(), "40");
		more.findViewById(R.id.pol_user_infohead).performClick();
		Activity month = Host.follow(more, 3000);
		Host.nextIntent(2000);
		AppStart.show(month);
		MoreTabTest.dump(month.getWindow().getDecorView(), "");
		ViewGroup list = (ViewGroup) month.findViewById(R.id.paymonth_contianer);
		System.out.println("rows " + list.getChildCount());
		list.getChildAt(0).findViewById(R.id.layout_item).performClick();
		Dialog d = ShadowDialog.getLatestDialog();
		System.out.println("confirm: " + ((TextView) d.findViewById(R.id.content)).getText());
		d.findViewById(R.id.leftButton).performClick();
		android.content.Intent r1 = Host.nextIntent(3000);
		System.out.println("buy 1 -> " + r1 + " toast " + ShadowToast.getTextOfLatestToast());
		Activity res = Host.start(r1);
		AppStart.show(res);
		MoreTabTest.dump(res.getWindow().getDecorView(), "");
		Activity month2 = Host.start(new android.content.Intent(month.getIntent()));
		Host.nextIntent(2000);
		list = (ViewGroup) month2.findViewById(R.id.paymonth_contianer);
		System.out.println("rows " + list.getChildCount());
		list.getChildAt(1).findViewById(R.id.layout_item).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.leftButton).performClick();
		android.content.Intent i = Host.nextIntent(3000);
		System.out.println("buy 2 -> " + i + " " + (i == null ? "" : i.getExtras()) + " toast " + ShadowToast.getTextOfLatestToast());
		list.getChildAt(2).performClick();
		Activity overlay = Host.follow(month2, 3000);
		Host.nextIntent(2000);
		AppStart.show(overlay);
		MoreTabTest.dump(overlay.getWindow().getDecorView(), "");
		ViewGroup ol = (ViewGroup) overlay.findViewById(R.id.sqb_overlay_item_list);
		ol.getChildAt(1).findViewById(R.id.layout_item).performClick();
		Host.nextIntent(2000);
		System.out.println("overlay 2 toast " + ShadowToast.getTextOfLatestToast() + " dialog " + ShadowDialog.getLatestDialog());
		ol.getChildAt(0).findViewById(R.id.layout_item).performClick();
		Host.nextIntent(2000);
		Dialog od = ShadowDialog.getLatestDialog();
		System.out.println("overlay 1 toast " + ShadowToast.getTextOfLatestToast() + " dialog " + ((TextView) od.findViewById(R.id.content)).getText());
		od.findViewById(R.id.leftButton).performClick();
		System.out.println("overlay finishing " + overlay.isFinishing());
	}
}
