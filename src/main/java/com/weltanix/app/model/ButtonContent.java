/*
 * Button part of a push packet, tagged with content type code 3.
 */
package com.weltanix.app.model;

import java.io.Serializable;

public final class ButtonContent extends PushContent implements Serializable {

	private String value;

	public ButtonContent() {
		type = 3;
	}

	public final void setValue(String v) {
		value = v;
	}

}
