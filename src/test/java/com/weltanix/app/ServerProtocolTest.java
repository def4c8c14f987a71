/*
 * Calls the sqb.max.webinterface request classes directly, without screens, against StandInServer.
 * send starts each request on its own thread and idles the main looper until the handler has
 * stored msg.obj in replies. It then asserts that the single reply is the request itself. register
 * performs a quick registration and stores the phone, account and password in AppConfig; later
 * requests such as ContactCountRequest take only the handler, so register must run first.
 * makeHandler rebuilds the handler before each test.
 */
package com.weltanix.app;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.weltanix.app.ui.activity.UserLoginApp;
import com.weltanix.app.util.ContactInfo;
import com.weltanix.standin.StandInServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import sqb.max.calllog.AppConfig;
import sqb.max.webinterface.*;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The request classes of sqb.max.webinterface against the stand-in server, one method per family (below the screens). */
@RunWith(RobolectricTestRunner.class)
public class ServerProtocolTest {

	@Rule
	public final Host.Server server = new Host.Server();
	/**
	 * Filled by the handler and cleared by send before each request.
	 */
	private final List<Object> replies = new ArrayList<Object>();
	private Handler handler;

	@Before
	public void makeHandler() {
		// Bound to the main looper, so its messages run only when send idles that looper.
		handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				replies.add(msg.obj);
			}
		};
	}

	@Test
	public void registerThenLogIn() throws Exception {
		LoginRequest reg = register("13700000001");
		ServerInfoRequest login = send(new ServerInfoRequest(handler, AppConfig.userAccount));
		assertTrue(login.getErrorMessage(), login.isSuccess());
		UserLoginApp.saveLoginResult(login);
		// The registration's updateFullUrl gives the account id that saveLoginResult also stored.
		assertEquals(reg.updateFullUrl(), AppConfig.getUserAccount());
		assertEquals("13700000001", AppConfig.getUserPhone());
		assertEquals("http://127.0.0.1:" + StandInServer.DEFAULT_PORT, AppConfig.serverUrl);
		// the login screen with the phone number (login way 1), and a second registration of it
		assertEquals(reg.updateFullUrl(), send(new ServerInfoRequest(handler, "13700000001", 1, reg.getPassword())).getAccountId());
		// A second quick registration of the same phone returns error code -2.
		assertEquals(-2, send(new LoginRequest(handler, "13700000001", "", true)).getErrorCode());
	}

	@Test
	public void wrongPasswordGivesTheAppsError() throws Exception {
		String account = register("13700000002").updateFullUrl();
		ServerInfoRequest login = send(new ServerInfoRequest(handler, account, 2, "999999x"));
		assertEquals(-1001, login.getErrorCode());
		// The error message is the one the request maps from the code.
		assertEquals(login.getMessageFor(-1001), login.getErrorMessage());
	}

	@Test
	public void contactBackupThenRestore() throws Exception {
		register("13700000003");
		// One contact has two numbers and one has "&" in its name; both must survive the round
		// trip.
		List<ContactInfo> contacts = Arrays.asList(contact("张三", "13811112222", "01088886666"), contact("Li & Co", "13933334444"));
		assertTrue(send(new ContactUploadRequest(handler, contacts)).isSuccess());
		assertEquals(2, send(new ContactCountRequest(handler)).updateFullUrl());
		List restored = send(new ContactListRequest(handler)).updateFullUrl();
		assertEquals(2, restored.size());
		for (int i = 0; i < 2; i++) {
			// Restored contacts come back in upload order, with names and number lists equal.
			assertEquals(contacts.get(i).displayName, ((ContactInfo) restored.get(i)).displayName);
			assertEquals(contacts.get(i).phoneNumbers, ((ContactInfo) restored.get(i)).phoneNumbers);
		}
	}

	@Test
	public void rechargeOrdersAnswerUnpaid() throws Exception {
		String account = register("13700000004").updateFullUrl();
		// The account, "*" and the card number are joined with commas; the server refuses the
		// card.
		TransferRequest card = send(new TransferRequest(handler, account + ",*,1234567890123456", "50", "0"));
		assertFalse(card.isSuccess());
		AlipayNotifyRequest alipay = send(new AlipayNotifyRequest(handler, account, "100", true));
		assertTrue(alipay.isSuccess());
		// The notify request succeeds and lists one entry, yet both orders stay unpaid ("0" in
		// field 4).
		assertEquals(1, alipay.notifyList.size());
		List<String[]> orders = StandInServer.getOrders();
		assertEquals(2, orders.size());
		assertEquals("0", orders.get(0)[4]);
		assertEquals("0", orders.get(1)[4]);
		// Nothing was paid, so the balance stays at 0.00.
		assertEquals("0.00", send(new UserInfoRequest(handler)).getLeaveMoney());
	}

	@Test
	public void nicknameAndPasswordChangesReachTheNextLogin() throws Exception {
		String account = register("13700000005").updateFullUrl();
		String password = AppConfig.getPassword();
		// PayCodeRequest carries the nickname; the next login returns it as cname.
		assertTrue(send(new PayCodeRequest(handler, "小明")).isSuccess());
		assertEquals("小明", send(new ServerInfoRequest(handler, account)).getCname());
		// DeviceInfoRequest takes the new password then the old one. After it, the old password
		// gets -1001 and the new one logs in.
		assertTrue(send(new DeviceInfoRequest(handler, "654321", password)).isSuccess());
		assertEquals(-1001, send(new ServerInfoRequest(handler, account, 2, password)).getErrorCode());
		assertTrue(send(new ServerInfoRequest(handler, account, 2, "654321")).isSuccess());
	}

	@Test
	public void bannerAboutAndNewsComeFromTheDataFile() throws Exception {
		register("13700000007");
		// Banner pictures come back as one comma-separated string, two URLs here.
		String[] pics = send(new BannerRequest(handler, "1", "10", "")).updateFullUrl().split(",");
		assertEquals(2, pics.length);
		ServiceInfoRequest about = send(new ServiceInfoRequest(handler));
		assertTrue(about.getIntro().length() > 0);
		for (String url : new String[] { pics[0], pics[1], about.getConImageUrl() }) {
			// Each URL must serve data that ImageIO can decode as an image.
			assertNotNull(url, ImageIO.read(new URL(url)));
		}
		assertTrue(send(new NewsPromotionRequest(handler)).getPreferentialInfo().length() > 0);
	}

	/** Registers a phone as the registration screen does (quick registration) and stores the account as its handler does. */
	private LoginRequest register(String phone) throws InterruptedException {
		// The phone is stored before the request, as the screen stores it first.
		AppConfig.setUserPhone(phone);
		LoginRequest reg = send(new LoginRequest(handler, phone, "", true));
		// isFresh checks that a new account was created rather than an existing one reused.
		assertTrue(reg.getErrorMessage(), reg.isSuccess() && reg.isFresh());
		AppConfig.setUserAccount(reg.updateFullUrl());
		AppConfig.setPassword(reg.getPassword());
		return reg;
	}

	/** Runs a request as the app does (its own thread, the reply handed to a Handler on the main looper). */
	private <T extends WebInterfaceRequest> T send(T request) throws InterruptedException {
		// Clearing first makes sure the reply checked below belongs to this request.
		replies.clear();
		new Thread(request).start();
		// Gives the request up to 20 seconds.
		long end = System.currentTimeMillis() + 20000;
		while (replies.isEmpty() && System.currentTimeMillis() < end) {
			Thread.sleep(20);
			// Idling the main looper runs the handler; between idles the test sleeps 20 ms so the
			// request thread can progress.
			shadowOf(Looper.getMainLooper()).idle();
		}
		// On a timeout replies is empty and this fails; a second reply would fail it too.
		assertEquals(Arrays.asList(request), replies);
		return request;
	}

	private static ContactInfo contact(String name, String... phones) {
		// Display name and numbers are copied in the order given.
		ContactInfo c = new ContactInfo();
		c.displayName = name;
		c.phoneNumbers.addAll(Arrays.asList(phones));
		return c;
	}
}
