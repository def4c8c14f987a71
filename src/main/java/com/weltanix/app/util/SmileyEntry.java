package com.weltanix.app.util;

/**
 * Holds one smiley text with its icon resource, created per index by SmileyParser.createSmileys.
 */
public final class SmileyEntry {

	final SmileyParser parser;
	private int iconRes;
	private String text;

	/**
	 * a smiley entry;
	 * @param parser
	 */
	public SmileyEntry(SmileyParser parser) {
		this.parser = parser;
	}

	/**
	 * set iconres.
	 * @param iconRes
	 */
	public void setIconRes(int iconRes) {
		this.iconRes = iconRes;
	}

	/**
	 * set smiley text;
	 * @param text
	 */
	public void setText(String text) {
		this.text = text;
	}
}
