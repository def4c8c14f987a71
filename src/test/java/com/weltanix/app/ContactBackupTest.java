package com.weltanix.app;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.weltanix.app.ui.HBMainScreen;
import com.weltanix.app.ui.activity.ContactsBackUpApp;
import com.weltanix.standin.DeviceProviders;
import com.weltanix.standin.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Set;
import java.util.TreeSet;

import static com.weltanix.app.ContactsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContactBackupTest {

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
	public void backupThenRestoreOnAClearedPhoneGivesBackTheContactsAndCancelStopsARestore() throws Exception {
		HBMainScreen main = (HBMainScreen) Host.register(Host.registerScreen(), "13812340003");
		ContactsTest.seed();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10)); // the main screen reloads the contacts
		Set<String> before = phoneRows(main);

		ContactsBackUpApp backup = openBackup(main);
		Host.waitFor(() -> "4".equals(text(backup, R.id.backupapp_contact_count)));
		Host.waitFor(() -> "0".equals(text(backup, R.id.backupapp_date)));

		backup.findViewById(R.id.backupapp_local_layout).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		Host.waitFor(() -> "备份成功".equals(text(dialog, R.id.topTitle)));
		Host.waitFor(() -> "4".equals(text(backup, R.id.backupapp_date)));
		dialog.findViewById(R.id.confirmBtn).performClick();
		assertFalse(dialog.isShowing());

		main.getContentResolver().delete(ContactsContract.RawContacts.CONTENT_URI, null, null);
		assertEquals(0, phoneRows(main).size());
		backup.findViewById(R.id.backupapp_cloud_layout).performClick();
		Dialog restore = ShadowDialog.getLatestDialog();
		Host.waitFor(() -> "恢复成功".equals(text(restore, R.id.topTitle)));
		assertEquals("75%", text(restore, R.id.txt_count));
		assertEquals(before, phoneRows(main));

		main.getContentResolver().delete(ContactsContract.RawContacts.CONTENT_URI, null, null);
		restore.findViewById(R.id.confirmBtn).performClick();
		// the phone's database is held busy, so the restore is caught after its first contact
		SQLiteDatabase db = ReflectionHelpers.getField(DeviceProviders.install(), "db");
		db.beginTransaction();
		backup.findViewById(R.id.backupapp_cloud_layout).performClick();
		Dialog cancelled = ShadowDialog.getLatestDialog();
		Host.waitFor(() -> cancelled.findViewById(R.id.confirmBtn).isShown());
		cancelled.findViewById(R.id.confirmBtn).performClick();
		assertEquals("正在停止，请稍侯...", text(cancelled, R.id.topTitle));
		db.endTransaction();
		Host.waitFor(() -> !cancelled.isShowing());
		assertTrue(phoneRows(main).size() < before.size());
	}

	/** Main screen → "more" tab → 设置 → 通讯录备份, as a person goes. */
	private static ContactsBackUpApp openBackup(HBMainScreen main) throws Exception {
		Activity more = Host.tab(main, "more");
		more.getWindow().getDecorView().findViewWithTag("设置").performClick();
		Activity settings = Host.follow(more, 2000);
		settings.getWindow().getDecorView().findViewWithTag("通讯录备份").performClick();
		return (ContactsBackUpApp) Host.follow(settings, 2000);
	}

	/** The phone's contacts as "name:number" (digits only). */
	private static Set<String> phoneRows(Activity activity) {
		Set<String> rows = new TreeSet<String>();
		Cursor c = activity.getContentResolver().query(Phone.CONTENT_URI,
				new String[] { Phone.DISPLAY_NAME, Phone.NUMBER }, null, null, null);
		while (c.moveToNext()) {
			rows.add(c.getString(0) + ":" + c.getString(1).replaceAll("[^0-9]", ""));
		}
		c.close();
		return rows;
	}
}
