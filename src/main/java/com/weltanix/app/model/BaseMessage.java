/*
 * Abstract base holding a message's common fields: type, title, subtitle, url, item list, custom
 * attributes and status. Equality and hashing are value-based over those seven fields, so two
 * messages of the same concrete class compare equal when all of them match.
 */
package com.weltanix.app.model;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class BaseMessage {

	/**
	 * Lowercased language code of the default locale, read once when the class loads.
	 */
	protected static final String language = Locale.getDefault().getLanguage().toLowerCase();

	/**
	 * 新建消息的默认类型
	 */
	private static String batchIdCache = null;

	private static String sequencePrefix = java.util.UUID.randomUUID().toString() + "-";
	private static long lastSequence = 0L;

	private String type = batchIdCache;
	/**
	 * 消息标题
	 */
	private String title = null;
	/**
	 * 消息副标题
	 */
	private String subtitle = null;
	private String url = null;
	private final List items = new CopyOnWriteArrayList();

	/**
	 * 自定义属性
	 */
	private final Map attributes = new HashMap();

	/**
	 * 状态
	 */
	private StatusInfo status = null;

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// Exact class match, not instanceof, so a subclass instance never equals a base or sibling
		// instance even with identical fields.
		if ((obj == null) || (getClass() != obj.getClass())) {
			return false;
		}
		BaseMessage other = (BaseMessage) obj;
		return (status != null ? status.equals(other.status) : other.status == null) && (url != null ? url.equals(other.url) : other.url == null) && items.equals(other.items) && (title != null ? title.equals(other.title) : other.title == null)
				&& (attributes != null ? attributes.equals(other.attributes) : other.attributes == null) && (subtitle != null ? subtitle.equals(other.subtitle) : other.subtitle == null)
				&& (type != null ? type.equals(other.type) : other.type == null);
	}

	@Override
	public int hashCode() {
		// Standard 31-multiplier combination of the same fields equals compares, with null counted
		// as 0, so equal messages get equal hash codes.
		int result = (type != null ? type.hashCode() : 0);
		result = 31 * result + (title != null ? title.hashCode() : 0);
		result = 31 * result + (subtitle != null ? subtitle.hashCode() : 0);
		result = 31 * result + (url != null ? url.hashCode() : 0);
		result = 31 * result + items.hashCode();
		result = 31 * result + attributes.hashCode();
		result = 31 * result + (status != null ? status.hashCode() : 0);
		return result;
	}

}
