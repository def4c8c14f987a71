/*
 * Turns smiley text codes into inline images. A singleton reads the code strings from a resource
 * array, pairs each one by index with SMILEY_ICONS and compiles one alternation regex of all the
 * codes. addSmileys then puts an ImageSpan on every match. The map, the pattern and the entry list
 * are built once in the constructor, while the static context is replaced on each getInstance call
 * with a non-null context and is the one used to create spans.
 */
package com.weltanix.app.util;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.weltanix.app.R;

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

	private static SmileyParser instance;
	private String[] smileyTexts;
	private Pattern pattern;
	private HashMap smileyMap;
	/**
	 * Static so getInstance can swap it; the most recent non-null context passed in is the one
	 * ImageSpans are built with.
	 */
	private static Context context;
	private List smileys;

	/**
	 * the array of smiley icons;
	 */
	public static final int[] SMILEY_ICONS = { R.drawable.s_ke_lian, R.drawable.s_xiong_hen,
			R.drawable.s_wu_nai, R.drawable.s_qian_bian, R.drawable.s_zhuang_ku, R.drawable.s_ju_shou, R.drawable.s_shuai_zai,
			R.drawable.s_bi_xue, R.drawable.s_chi_fan, R.drawable.s_yi_huo, R.drawable.s_wei_suo, R.drawable.s_kou_shui,
			R.drawable.s_xian_wen, R.drawable.s_fan_kun, R.drawable.s_xin_sui, R.drawable.s_dou_qi, R.drawable.s_bu_shuang,
			R.drawable.s_pai_zhuan, R.drawable.s_zha_dan, R.drawable.s_chuan_qi, R.drawable.s_zi_ya, R.drawable.s_shao_xiang,
			R.drawable.s_dan_teng, R.drawable.s_sheng_qi, R.drawable.s_jian_qiang, R.drawable.s_da_ku, R.drawable.s_pie_zui,
			R.drawable.s_zui_chan, R.drawable.s_shui_zhao, R.drawable.s_miao_yan, R.drawable.s_dan_ding, R.drawable.s_gan_ga,
			R.drawable.s_wei_qu, R.drawable.s_ao_man, R.drawable.s_han_yan, R.drawable.s_jing_ya };

	private SmileyParser(Context context) {
		SmileyParser.context = context;
		this.smileyTexts = context.getResources().getStringArray(
				R.array.smiley_text_array);

		// buildSmileyMap runs first and throws if the text and icon counts differ, before
		// createSmileys indexes SMILEY_ICONS by text position.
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
		// A null context just returns the current instance, which is still null if no non-null
		// context has been passed yet.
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

	private Pattern buildPattern() {
		StringBuilder patternString = new StringBuilder(
				this.smileyTexts.length * 3);
		patternString.append('(');
		// Each code is quoted so regex characters in codes such as ":-)" match literally.
		// Alternatives are tried in array order, so when one code is a prefix of another, the one
		// listed first wins.
		for (String s : this.smileyTexts) {
			patternString.append(Pattern.quote(s));
			patternString.append('|');
		}
		// Turns the trailing '|' into ')', so the codes a and b give "(a|b)".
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
			// The matched text is always a map key because the pattern is built from the same
			// strings; unboxing gives the drawable id.
			int iconRes = (Integer) this.smileyMap.get(matcher.group());
			// SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at either edge of the smiley out of the
			// image span.
			builder.setSpan(new ImageSpan(context, iconRes, ImageSpan.ALIGN_BOTTOM), matcher.start(),
					matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return builder;
	}

}
