/*
 * Plain text part of a push packet, type code 1; PushPacket.getContentText reads its value.
 */
package com.weltanix.app.model;

import java.io.Serializable;

public final class TextContent extends PushContent implements Serializable {

	private String value;

	public TextContent() {
		type = 1;
	}

	public final String getValue() {
		return value;
	}
	public final void setValue(String v) {
		value = v;
	}

}
