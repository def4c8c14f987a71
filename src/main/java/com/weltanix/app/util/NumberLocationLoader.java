/*
 * Shared singleton that starts one NumberLookupThread per load call; the position and number
 * travel inside the CallbackHandler.
 */
package com.weltanix.app.util;

import android.content.Context;

/**
 * 异步查询号码归属地，结果经 CallbackHandler 在主线程交给 OnResultListener(position, 归属地, 号码)
 */
public final class NumberLocationLoader {

	private static NumberLocationLoader instance = new NumberLocationLoader();

	public static NumberLocationLoader getInstance() {
		return instance;
	}

	public void load(Context context, String number, int position, OnResultListener listener) {
		// load itself keeps no cache: each call starts a new thread, even for the same number.
		new NumberLookupThread(this, context, number, new CallbackHandler(this, listener,
				position, number)).start();
	}
}
