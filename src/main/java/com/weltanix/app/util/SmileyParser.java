package com.weltanix.app.util;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * SmileyParser.java
 * Parse special characters to smiley.
 * 
 */
public final class SmileyParser {

	/**
	 * Singleton. context is static and is replaced by every non-null getInstance, so new spans use
	 * the latest context.
	 */
	private static SmileyParser instance;
	private String[] smileyTexts;
	private Pattern pattern;
	private HashMap smileyMap;
	private static Context context;
	private List smileys;

	/**
	 * the array of smiley icons;
	 */
	public static final int[] SMILEY_ICONS = { 2130837755, 2130837770,
			2130837767, 2130837760, 2130837773, 2130837754, 2130837763,
			2130837741, 2130837743, 2130837771, 2130837766, 2130837756,
			2130837768, 2130837749, 2130837769, 2130837748, 2130837742,
			2130837758, 2130837772, 2130837744, 2130837774, 2130837761,
			2130837747, 2130837762, 2130837752, 2130837745, 2130837759,
			2130837775, 2130837764, 2130837757, 2130837746, 2130837750,
			2130837765, 2130837740, 2130837751, 2130837753 };

	private SmileyParser(Context context) {
		SmileyParser.context = context;
		this.smileyTexts = context.getResources().getStringArray(
				2131165186);

		// Order matters. Texts and SMILEY_ICONS pair by index, and buildSmileyMap checks that
		// their lengths match before createSmileys indexes SMILEY_ICONS.
		this.smileyMap = buildSmileyMap();
		this.pattern = buildPattern();
		this.smileys = createSmileys();
	}

	/**
	 * Get instance.
	 * @param context
	 * 
	 * @return
	 */
	public static SmileyParser getInstance(Context context) {
		// A null context returns the current instance, which is null before the first non-null
		// call.
		if (context != null) {
			if (instance == null) {
				instance = new SmileyParser(context);
			} else {
				SmileyParser.context = context;
			}
		}
		return instance;
	}

	private List createSmileys() {
		List list = new ArrayList();
		for (int i = 0; i < this.smileyTexts.length; i++) {
			SmileyEntry entry = new SmileyEntry(this);
			entry.setText(this.smileyTexts[i]);
			entry.setIconRes(SMILEY_ICONS[i]);
			list.add(entry);
		}
		return list;
	}

	// Builds the hashtable we use for mapping the string version of a smiley
	// (e.g. ":-)") to a resource ID for the icon version.
	private HashMap buildSmileyMap() {
		if (SMILEY_ICONS.length != this.smileyTexts.length) {
			throw new IllegalStateException("Smiley resource ID/text mismatch");
		}
		HashMap map = new HashMap(this.smileyTexts.length);
		for (int i = 0; i < this.smileyTexts.length; i++) {
			map.put(this.smileyTexts[i], SMILEY_ICONS[i]);
		}
		return map;
	}

	/**
	 * Quoted texts are joined by '|' and the last '|' becomes ')'. At one position an earlier text
	 * wins, so a longer text must precede its prefix. With no texts the result is ")" and compile
	 * throws.
	 */
	private Pattern buildPattern() {
		StringBuilder patternString = new StringBuilder(
				this.smileyTexts.length * 3);
		patternString.append('(');
		for (String s : this.smileyTexts) {
			patternString.append(Pattern.quote(s));
			patternString.append('|');
		}
		patternString.replace(patternString.length() - 1,
				patternString.length(), ")");
		return Pattern.compile(patternString.toString());
	}

	/**
	 * Adds ImageSpans to a CharSequence that replace textual emoticons such as
	 * :-) with a graphical version.
	 * 
	 * @param text
	 *            A CharSequence possibly containing emoticons
	 * @return A CharSequence annotated with ImageSpans covering any recognized
	 *         emoticons.
	 */
	public final CharSequence addSmileys(CharSequence text) {
		SpannableStringBuilder builder = new SpannableStringBuilder(text);
		Matcher matcher = this.pattern.matcher(text);
		while (matcher.find()) {
			// Every match is a map key, since the pattern and the map come from the same texts.
			int iconRes = (Integer) this.smileyMap.get(matcher.group());
			builder.setSpan(new ImageSpan(context, iconRes, 0), matcher.start(),
					matcher.end(), 33);
		}
		return builder;
	}

}
