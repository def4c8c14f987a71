/*
 * Stand-in for the Umeng push SDK's message class (UMessage, obfuscated as com.umeng.message.a.a_2 in
 * the SDK build the app used), which no registry serves. Only the fields the app reads.
 */
package com.umeng.message.a;

import java.util.HashMap;
import java.util.Map;

public class a_2 {
	/** The custom message text (UMessage.custom). */
	public String l;
	/** The extra key/value pairs sent with the message (UMessage.extra), e.g. "title". */
	public Map<String, String> extra = new HashMap<String, String>();
}
