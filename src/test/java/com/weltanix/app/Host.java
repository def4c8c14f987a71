package com.weltanix.app;

import android.app.Activity;
import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlags;
import com.android.sdksandbox.flags.Flags;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.weltanix.app.ui.HBMainScreen;
import com.weltanix.app.ui.activity.UserRegisterApp;
import com.weltanix.standin.StandInServer;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** The host's part in Robolectric: runs the main looper while the app's threads work, and starts the screens the app asks for. */
final class Host {

	private Host() {
	}

	/** As a test class's @Rule: the stand-in server runs on its fixed port around each test. */
	static final class Server extends ExternalResource {

		private StandInServer server;

		@Override
		protected void before() throws Exception {
			server = StandInServer.start(StandInServer.DEFAULT_PORT);
		}

		@Override
		protected void after() {
			if (server != null) {
				server.stop();
			}
		}

		/** Stops the server before the test ends, so the rest of the test runs without it. */
		void stop() {
			server.stop();
			server = null;
		}
	}

	/**
	 * Runs the main looper until the app asks for a new screen (or the time is up); returns the intent. The time
	 * given is what a quick machine needs; it is stretched for slow or busy ones (it only runs out when nothing comes).
	 */
	static Intent nextIntent(long timeoutMs) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMs * 4;
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent intent = app.getNextStartedActivity();
			if (intent != null) {
				return intent;
			}
			Thread.sleep(50);
		}
		return null;
	}

	/** Waits for the screen the app asks for after {@code from}, and starts it. */
	static Activity follow(Activity from, long timeoutMs) throws InterruptedException {
		Intent intent = nextIntent(timeoutMs);
		if (intent == null) {
			throw new AssertionError("no screen started after " + from.getClass().getSimpleName()
					+ " (last toast: " + ShadowToast.getTextOfLatestToast() + ")");
		}
		return start(intent);
	}

	/** Starts the screen an intent names, as the platform would. */
	@SuppressWarnings("unchecked")
	static Activity start(Intent intent) {
		// The main screen hosts its tabs with LocalActivityManager, whose launch path asks the SDK-sandbox check
		// that Robolectric cannot answer; the app has no sandbox activities, so that check is switched off.
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(
				(FeatureFlags) ReflectionHelpers.getStaticField(Flags.class, "FEATURE_FLAGS"));
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
		try {
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Runs the main looper while the app's threads work, until the condition holds (20 s at most). */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out (last toast: " + ShadowToast.getTextOfLatestToast() + ")");
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Touches a tab of the main screen's bottom bar, as a person would, and returns the tab's screen. */
	static Activity tab(HBMainScreen main, String name) {
		View tab = main.bottomBar.findViewWithTag(name);
		long t = SystemClock.uptimeMillis();
		tab.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 1, 1, 0));
		return main.getLocalActivityManager().getActivity(name);
	}

	/** The registration screen as HBMain opens it when no account is stored (StartTest covers that route). */
	static Activity registerScreen() {
		return start(new Intent(RuntimeEnvironment.getApplication(), UserRegisterApp.class).putExtra("isHasCard", true));
	}

	/** Registers a phone number on the registration screen, as a person would; returns the screen that follows. */
	static Activity register(Activity registerScreen, String phone) throws InterruptedException {
		EditText input = (EditText) registerScreen.findViewById(R.id.phoneInput);
		if (!input.isShown()) {
			registerScreen.findViewById(R.id.btn_user_head_back).performClick(); // from the card form to the phone form
		}
		input.setText(phone);
		registerScreen.findViewById(R.id.registerPhone).performClick();
		return follow(registerScreen, 10000);
	}
}
