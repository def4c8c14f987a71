/*
 * Mutable holder for one message-thread row. SmsRecordStore fills every field except pinned from a
 * query result by column position, and sets the unread count from shared preferences. Only body,
 * key, date, displayName and unread have getters.
 */
package sqb.max.calllog;

/**
 * 短信会话实体类
 */
public final class MessageThread {
	private long id;//主键
	private String address;//地址
	private String body;//消息内容
	private String date;
	/**
	 * SmsRecordStore uses this as the preference key under which the thread's unread count is
	 * stored.
	 */
	private String key;

	/**
	 * Defaults to 0 when no count is stored for the key.
	 */
	private int unread;//有多少条未读消息
	private String displayName;
	private String avatarPath;
	private String contactUri;

	private String subject;//主题
	private String person;//联系人
	private String serviceCenter;
	private String pushChannelName;
	private String pushChannelIconUrl;
	private String sortKey;
	private String lastStatus;
	private boolean pinned = false;

	public final void setUnread(int u)
	{
		unread = u;
	}

	public final void setId(long i)
	{
		id = i;
	}

	public final void setAddress(String a)
	{
		address = a;
	}

	public final String getBody()
	{
		return body;
	}

	public final void setKey(String k)
	{
		key = k;
	}
	public final String getKey()
	{
		return key;
	}

	public final String getDate()
	{
		return date;
	}

	public final void setBody(String b)
	{
		body = b;
	}

	public final String getDisplayName()
	{
		return displayName;
	}

	public final void setDate(String d)
	{
		date = d;
	}

	public final int getUnread()
	{
		return unread;
	}

	public final void setSubject(String s)
	{
		subject = s;
	}

	public final void setPerson(String p)
	{
		person = p;
	}

	public final void setServiceCenter(String s)
	{
		serviceCenter = s;
	}

	public final void setPushChannelName(String f)
	{
		pushChannelName = f;
	}

	public final void setPushChannelIconUrl(String f)
	{
		pushChannelIconUrl = f;
	}

	public final void setSortKey(String k)
	{
		sortKey = k;
	}

	public final void setDisplayName(String dn)
	{
		displayName = dn;
	}

	public final void setAvatarPath(String ap)
	{
		avatarPath = ap;
	}

	public final void setContactUri(String uri)
	{
		contactUri = uri;
	}

	public final void setLastStatus(String ls)
	{
		lastStatus = ls;
	}
}
