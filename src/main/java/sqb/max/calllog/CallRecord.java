/*
 * Serializable value object for one call entry, filled by CallRecordStore either from the Android
 * call log (type 1) or from the local HBRecord table (type 2). It is carried whole in a broadcast
 * extra, which needs it to stay Serializable.
 */
package sqb.max.calllog;

import java.io.Serializable;

/**
 * 通话记录实体类
 */
public final class CallRecord implements Serializable {
	private long id;//主键
	private String name;//姓名
	private String phone;//电话
	private String address;//地址
	private String date;//时间
	private String dateLabel;//时间（显示）
	/**
	 * Epoch milliseconds; CallRecordStore derives it from the same parsed instant as date and
	 * dateLabel.
	 */
	private long time;//时间毫秒数，可以显示于排序
	private int type;//记录来源（1系统记录，2本地记录）
	private String durationText = "";//通话时长描述
	/**
	 * CallRecordStore stores the call log type column here (values up to 3) for system rows, and 2
	 * for records it adds itself.
	 */
	private int status;//通话状态
	/**
	 * Seconds; records the app adds itself use -1, which CallRecordStore shows as "省钱电话".
	 */
	private long duration = 0;//通话时长
	private String note;

	public final String getName()
	{
		return name;
	}

	public final void setStatus(int st)
	{
		status = st;
	}

	public final void setId(long i)
	{
		id = i;
	}

	public final void setName(String n)
	{
		name = n;
	}

	public final String getPhone()
	{
		return phone;
	}

	public final void setType(int t)
	{
		type = t;
	}

	public final void setTime(long t)
	{
		this.time = t;
	}

	public final void setPhone(String p)
	{
		phone = p;
	}

	public final String getAddress()
	{
		return address;
	}

	public final void setDuration(long d)
	{
		duration = d;
	}

	public final void setAddress(String a)
	{
		address = a;
	}

	public final String getDate()
	{
		return date;
	}

	public final void setDate(String d)
	{
		date = d;
	}

	public final int getStatus()
	{
		return status;
	}

	public final void setDurationText(String dt)
	{
		durationText = dt;
	}

	public final String getDurationText()
	{
		return durationText;
	}

	public final void setDateLabel(String label)
	{
		dateLabel = label;
	}
	public final int getType()
	{
		return type;
	}

	public final void setNote(String n)
	{
		note = n;
	}

	public final String getDateLabel()
	{
		return dateLabel;
	}

	public final long getTime()
	{
		return time;
	}

	public final long getDuration()
	{
		return duration;
	}
}
