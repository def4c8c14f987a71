/*
 * Runs the app under Robolectric with the Host.Server rule. One test follows start-up from a fresh
 * install through registration to the main screen; the other checks that SqbDatabaseHelper writes
 * leave an already open cursor usable.
 */
package com.weltanix.app;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;

import com.weltanix.app.ui.HBMainScreen;
import com.weltanix.app.ui.activity.UserRegisterApp;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import sqb.max.core.SqbDatabaseHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Rule
	public final Host.Server server = new Host.Server();

	@Test
	public void freshInstallRoutesToRegistrationAndStoredAccountToMainScreen() throws Exception {
		Activity first = AppStart.launch();
		assertTrue(first instanceof UserRegisterApp);

		// Registering a phone must land on HBMainScreen, and the account it stores makes the next
		// launch skip registration.
		assertEquals(HBMainScreen.class, Host.register(first, "13912345678").getClass());

		assertEquals(HBMainScreen.class, AppStart.launch().getClass());
	}

	@Test
	public void writesLeaveTheDatabaseOpenUnderACursorInUse() {
		SqbDatabaseHelper db = new SqbDatabaseHelper();
		Cursor cursor = db.query("HBSystem", new String[] { "account" }, null, null, null);
		ContentValues values = new ContentValues();
		values.put("account", "a1");
		db.update("HBSystem", values, null, null);
		assertTrue(db.execute("update HBSystem set account = 'a2'"));
		// The cursor was opened before both writes, so neither write may close the database under
		// it.
		assertTrue(cursor.moveToFirst());
		cursor.close();
	}
}
