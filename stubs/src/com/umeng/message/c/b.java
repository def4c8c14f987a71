/*
 * Stand-in for the Umeng push SDK's tag result (obfuscated as com.umeng.message.c.b in the SDK build
 * the app used), which no registry serves. The app only logs it.
 */
package com.umeng.message.c;

public class b {
	public String status;
	public int remain;

	@Override
	public String toString() {
		return "status:" + status + ",remain:" + remain;
	}
}
