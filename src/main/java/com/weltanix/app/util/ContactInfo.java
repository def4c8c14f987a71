package com.weltanix.app.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 联系人封装
 */
public final class ContactInfo implements Serializable {

	/** The display name. */
	public String displayName;

	/** The raw contact id. */
	public int rawContactId = -1; 

	/** The lookup key. */
	public String lookupKey; // lookup key

	/** The phone numbers. */
	public List phoneNumbers = new ArrayList();

	/** The phone labels. */
	public String[] phoneLabels;

	/** The phone types. */
	public String[] phoneTypes;

	public HashMap extras = new HashMap();
}
