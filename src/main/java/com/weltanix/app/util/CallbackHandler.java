/*
 * Forwards a Handler message to an OnResultListener, pairing the message's String payload with the
 * what code and tag fixed at construction; msg.what itself is not read.
 */
package com.weltanix.app.util;

import android.os.Handler;
import android.os.Message;

final class CallbackHandler extends Handler {
	final NumberLocationLoader owner;
	private final OnResultListener callback;
	private final int what;
	private final String tag;
	CallbackHandler(NumberLocationLoader loader, OnResultListener listener, int what, String tag) {
		this.owner = loader;
		this.callback = listener;
		this.what = what;
		this.tag = tag;
	}
	
	/*
	 * (non-Javadoc)
	 * @see android.os.Handler#handleMessage(android.os.Message)
	 */
	@Override
	public final void handleMessage(Message msg) {
		// msg.obj must be a String or null, or this cast throws.
		this.callback.onResult(this.what, (String) msg.obj, this.tag);
	}
}
