/*
 * One pushed message: display metadata, an ordered list of content parts, and the target intent
 * data used when the user opens it. The pull handler stores and counts each packet, then
 * BackstageService reads its action, type, title, icon, text and intent fields to choose between a
 * popup dialog and a status bar notification. Packets sort newest first by date, and intent extras
 * accumulate as semicolon-separated key=value pairs.
 */
package com.weltanix.app.model;

import com.weltanix.app.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

public final class PushPacket extends ActionMessage implements Serializable, Comparable {

	/**
	 * Display modes set by parseAction; 0 means no recognised action was parsed.
	 */
	public static final int ACTIONSHOW = 1;
	public static final int ACTIONNOTICE = 2;
	public static final int ACTIONALERT = 3;

	public static final int ACTIONADDFRIEND = 4;
	public static final int ACTIONDELFRIEND = 5;
	public static final int ACTIONHINT = 6;

	/**
	 * Parallel tables: labels, labelNames and iconIds each hold 14 entries, and the same index
	 * names the same category.
	 */
	public static final String[] labels = { "最新优惠", "好友动态", "离线消息", "未接来电", "掌上新闻", "精品推荐", "温馨提示", "笑话", "图片", "掌上客服", "线上活动", "游戏", "应用推荐", "版本升级" };
	public static final String[] labelNames = { "最新优惠", "好友的动态消息", "离线消息", "未接来电", "新闻", "广告", "一般提示信息", "笑话", "图片", "客服", "线上活动", "游戏", "应用推荐", "版本升级" };
	/**
	 * 标签对应的icon图片ID
	 */
	public static final int[] iconIds = { R.drawable.push_busi, R.drawable.push_feed, R.drawable.push_missmsg, R.drawable.push_misscall, R.drawable.push_news, R.drawable.push_adv, R.drawable.push_info, R.drawable.push_joke,
			R.drawable.push_pic, R.drawable.push_service, R.drawable.push_activity, R.drawable.push_game, R.drawable.push_app,
			R.drawable.push_update };

	private String pushType;// 消息类别
	private int pushAction;// 推送消息展示方式
	private String pushFrom;// 消息发送来源
	private long pushTime;// 消息发送时间

	private String type; // 消息推送type中的type
	/** 消息推送批号 */
	private String batchId;
	private String pushTitle;// 消息推送标题
	private String pushIcon;// 消息推送页面图标
	private String pushContent;// 普通文本版 消息推送内容

	private String pushLink;// 消息推送链接

	private String pushChannelName;// 消息推送通道名称
	private String pushChannelIconUrl;// 消息推送通道图标_url
	private boolean isLook = false;// 是否查看

	private Date date;// 发布时间
	private String notificationContent;
	private int id;
	private boolean isHelp = false;

	/**
	 * Parts in insertion order; getContentText scans it from the front.
	 */
	private ArrayList contentObjects = new ArrayList();
	/**
	 * Start empty rather than null, so appendIntentExtra can concatenate and BackstageService can
	 * test their length.
	 */
	private String intentAction = "";
	private String intentUri = "";
	private String intentExtra = "";

	public final String getBatchId() {
		return batchId;
	}

	public final void setId(int id) {
		this.id = id;
	}

	public final void addContent(PushContent c) {
		contentObjects.add(c);
	}

	public final void setNotificationContent(String n) {
		notificationContent = n;
	}

	public final void setDate(Date d) {
		date = d;
	}

	public final Date getDate() {
		return date;
	}

	/**
	 * 设置消息推送批号
	 * 
	 * @param batchId
	 */
	public final void setBatchId(String batchId) {
		this.batchId = batchId;
	}

	/**
	 * Returns the live list, so changes made by callers alter this packet.
	 */
	public final ArrayList getContentObjects() {
		return contentObjects;
	}

	/**
	 * Sets this class's own type field, which is separate from the private type field in
	 * BaseMessage.
	 */
	public final void setType(String p) {
		type = p;
	}

	// 根据时间排序，最新的在前
	@Override
	public final int compareTo(Object o) {
		// Both packets need a non-null date or this throws; a later date returns -1, putting that
		// packet first in an ascending sort.
		PushPacket p = (PushPacket) o;
		if (this.date.after(p.date)) {
			return -1;
		} else if (this.date.before(p.date)) {
			return 1;
		}

		return 0;
	}

	/**
	 * 返回第一个文本内容
	 */
	public final String getContentText() {
		// Returns the value of the first TextContent part, or null when there is none.
		Iterator iter = contentObjects.iterator();
		while (iter.hasNext()) {
			PushContent c = (PushContent) iter.next();

			if (!(c instanceof ButtonContent) && !(c instanceof LinkContent) && c instanceof TextContent) {
				return "" + ((TextContent) c).getValue();
			}

		}
		return null;
	}

	public final void setPushType(String pushType) {
		this.pushType = pushType;
	}

	public final String getPushType() {
		return pushType;
	}

	public final void parseAction(String action) {
		// Matching ignores case; an unknown or null action leaves pushAction unchanged.
		if ("show".equalsIgnoreCase(action)) {
			pushAction = ACTIONSHOW;
		} else if ("notice".equalsIgnoreCase(action)) {
			pushAction = ACTIONNOTICE;
		} else if ("alert".equalsIgnoreCase(action)) {
			pushAction = ACTIONALERT;
		} else if ("add_friend".equalsIgnoreCase(action)) {
			pushAction = ACTIONADDFRIEND;
		} else if ("del_friend".equalsIgnoreCase(action)) {
			pushAction = ACTIONDELFRIEND;
		} else if ("friend_hint".equalsIgnoreCase(action)) {
			pushAction = ACTIONHINT;
		}
	}

	public final int getPushAction() {
		return pushAction;
	}

	public final void setPushFrom(String pushFrom) {
		this.pushFrom = pushFrom;
	}

	public final String getPushFrom() {
		return pushFrom;
	}

	public final void setPushTitle(String pushTitle) {
		this.pushTitle = pushTitle;
	}

	public final String getPushTitle() {
		return pushTitle;
	}

	public final void setPushIcon(String pushIcon) {
		this.pushIcon = pushIcon;
	}

	public final String getPushIcon() {
		return pushIcon;
	}

	/**
	 * Wraps the string as a TextContent and appends it, so the earliest text part added is the one
	 * getContentText returns.
	 */
	public final void addText(String s) {
		TextContent tc = new TextContent();
		tc.setValue(s);
		addContent(tc);
	}

	public final String getPushLink() {
		return pushLink;
	}

	public final void setPushLink(String pushLink) {
		this.pushLink = pushLink;
	}

	public final String getPushChannelName() {
		return pushChannelName;
	}

	public final void setPushChannelName(String pushChannelName) {
		this.pushChannelName = pushChannelName;
	}

	public final String getPushChannelIconUrl() {
		return pushChannelIconUrl;
	}

	public final void setPushChannelIconUrl(String pushChannelIconUrl) {
		this.pushChannelIconUrl = pushChannelIconUrl;
	}

	public final String getIntentAction() {
		return intentAction;
	}

	public final void setIntentAction(String intentAction) {
		this.intentAction = intentAction;
	}

	public final String getIntentUri() {
		return intentUri;
	}

	public final void setIntentUri(String intentUri) {
		this.intentUri = intentUri;
	}

	public final String getIntentExtra() {
		return intentExtra;
	}

	public final void appendIntentExtra(String s) {
		// A separator is always prepended, so starting from "" and appending "a=1" then "b=2"
		// gives ";a=1;b=2"; the leading empty piece has no '=' and BackstageService skips it when
		// splitting.
		this.intentExtra = this.intentExtra + ";" + s;
	}

	@Override
	public final String toString() {
		// Debug dump of every field of this class plus the content list.
		return "PushPacket [pushType_=" + pushType + ", pushAction_=" + pushAction + ", pushFrom_=" + pushFrom + ", pushTime_=" + pushTime + ", type=" + type + ", batchID=" + batchId + ", pushTitle_=" + pushTitle + ", pushIcon_=" + pushIcon
				+ ", pushContent_=" + pushContent + ", pushLink_=" + pushLink + ", pushChannelName_=" + pushChannelName + ", pushChannelIconUrl_=" + pushChannelIconUrl + ", isLook=" + isLook + ", date=" + date + ", notificationContent="
				+ notificationContent + ", id=" + id + ", isHelp=" + isHelp + ", intentAction=" + intentAction + ", intentUri=" + intentUri + ", intentExtra=" + intentExtra + ", contentObjects_=" + contentObjects + "]";
	}

}
