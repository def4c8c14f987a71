/*
 * Stand-in for the Umeng push SDK's message class com.umeng.message.entity.UMessage, which no registry
 * serves. Only the fields the app reads.
 */
package com.umeng.message.entity;

import java.util.HashMap;
import java.util.Map;

public class UMessage {
	/** The custom message text. */
	public String custom;
	/** The extra key/value pairs sent with the message, e.g. "title". */
	public Map<String, String> extra = new HashMap<String, String>();
}
