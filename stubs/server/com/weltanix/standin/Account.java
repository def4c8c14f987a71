/*
 * Stand-in for the app's server (not served anywhere): one account as the stand-in keeps it in
 * memory. Part of StandInServer; compiled for the tests and the start only, never into the app.
 */
package com.weltanix.standin;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/** An account: what registration, login and the account's own requests read and change. */
final class Account {
	final String id;
	String password;
	final String phone;
	String nickname = "";
	/** URL of the uploaded avatar, "" until one is uploaded. */
	String headImg = "";
	byte[] avatar;
	String avatarType = "image/jpeg";
	BigDecimal balance = BigDecimal.ZERO.setScale(2);
	BigDecimal present = BigDecimal.ZERO.setScale(2);
	int userLevel = 0;
	/** Show-number (caller ID) switch as the app sends it (ApPageRequest pc), and its end date. */
	String showNumOpen = "1";
	String showNumEnd = "";
	/** Pay-by-balance-first switch (PageCountRequest pc). */
	String priorityToCost = "0";
	/** End date of the monthly package, "" while none; minutes of overlay packages bought. */
	String monthEnd = "";
	int overlayMinutes;
	/** Backed-up contacts, each { name, phone, phone... }. */
	List<String[]> contacts = new ArrayList<String[]>();
	/** Pushed messages not pulled yet: { batchID, type, action, title, text, link, date }. */
	List<String[]> pending = new ArrayList<String[]>();

	Account(String id, String password, String phone) {
		this.id = id;
		this.password = password;
		this.phone = phone;
	}
}
