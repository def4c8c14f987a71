/*
 * Link part of a push packet, tagged with type code 2.
 */
package com.weltanix.app.model;

import java.io.Serializable;

public final class LinkContent extends PushContent implements Serializable {

	public LinkContent() {
		type = 2;
	}

}
