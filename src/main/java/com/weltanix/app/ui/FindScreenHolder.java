/*
 * Keeps a fixed reference to one FindScreen for later use.
 */
package com.weltanix.app.ui;

final class FindScreenHolder {
	final FindScreen screen;

	FindScreenHolder(final FindScreen screen) {
		this.screen = screen;
	}
}
