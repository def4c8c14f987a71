package com.weltanix.app;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.weltanix.app.ui.HBMain;
import com.weltanix.standin.StandInServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;


/**
 * The start: plays the host's part for the app in Robolectric. It starts the stand-in server, launches
 * HBMain as a fresh install, lets its 4-second timer route it (no account stored: registration), then
 * launches it again with the account the registration screen stored (the main screen). Each screen reached
 * is printed and saved as target/screens/NAME.png (drawn for real with -Drobolectric.graphicsMode=NATIVE, which
 * Robolectric's native runtime offers on x86-64). Run: see README.md, "Start".
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		StandInServer server = StandInServer.start(StandInServer.DEFAULT_PORT);
		try {
			Activity register = launch();
			show(register);
			Activity main = Host.register(register, "13800138000");
			show(main);
			show(launch());
		} finally {
			server.stop();
		}
	}

	/** Launches HBMain and returns the screen its timer routes to. */
	static Activity launch() throws Exception {
		com.weltanix.standin.DeviceProviders.install(); // the phone's contacts and call-log providers
		Activity splash = Robolectric.buildActivity(HBMain.class).setup().get();
		show(splash);
		return Host.follow(splash, 10000);
	}

	/** Prints the screen's name and saves a picture of it. */
	static void show(Activity activity) throws Exception {
		String name = activity.getClass().getSimpleName();
		System.out.println("screen: " + name);
		View root = activity.getWindow().getDecorView();
		int width = root.getWidth() > 0 ? root.getWidth() : 480, height = root.getHeight() > 0 ? root.getHeight() : 800;
		root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, width, height);
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File dir = new File("target/screens");
		dir.mkdirs();
		try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
