package com.weltanix.app.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import sqb.max.core.NumberLocator;

final class NumberLookupThread extends Thread {

	/** The loader. */
	final NumberLocationLoader loader;

	/** The context. */
	private final Context context;

	/** The phone number. */
	private final String number;

	/** The handler. */
	private final Handler handler;

	/**
	 * Instantiates a new number lookup thread.
	 * 
	 * @param loader
	 *            the loader
	 * @param context
	 *            the context
	 * @param number
	 *            the phone number
	 * @param handler
	 *            the handler
	 */
	NumberLookupThread(NumberLocationLoader loader, Context context, String number,
			Handler handler) {
		super();
		this.loader = loader;
		this.context = context;
		this.number = number;
		this.handler = handler;
	}

	/**
	 * Lookup infomation with the number.
	 */
	@Override
	public final void run() {
		final NumberLocator locator = new NumberLocator(context);
		String info[] = locator.lookupNumber(number);
		final Message msg = handler.obtainMessage(0, info[0]);
		handler.sendMessage(msg);
	}
}
