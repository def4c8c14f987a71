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

	/** The index letter: A-Z or #. */
	public String indexLetter;

	/** The phone numbers. */
	public List phoneNumbers = new ArrayList();

	/** The T9 keys of the pinyin syllables. */
	public String[] t9Keys;

	/** The pinyin syllables of the name. */
	public String[] pinyinSyllables;

	public HashMap extras = new HashMap();
}
