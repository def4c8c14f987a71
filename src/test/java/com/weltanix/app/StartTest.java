package com.weltanix.app;

import android.app.Activity;

import com.weltanix.app.ui.HBMainScreen;
import com.weltanix.app.ui.activity.UserRegisterApp;
import com.weltanix.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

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
	public void freshInstallRoutesToRegistrationAndStoredAccountToMainScreen() throws Exception {
		Activity first = AppStart.launch();
		assertTrue(first instanceof UserRegisterApp);

		assertEquals(HBMainScreen.class, Host.register(first, "13912345678").getClass());

		assertEquals(HBMainScreen.class, AppStart.launch().getClass());
	}
}
