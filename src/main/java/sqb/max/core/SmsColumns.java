package sqb.max.core;

public final class SmsColumns {

	/**
	 * These are the HBSMS columns. SmsRecordStore.buildSmsThreads reads a SELECT * row by position,
	 * so the order is fixed: 0 id, 1 address, 2 type (the thread key), 3 body, 4 date, 5 subject,
	 * 6 person, 7 service_center, 8 field1, 9 field2, 10 to 13 the rest; the COUNT column lands at 14.
	 */
	public static final String[] columnNames = new String[] { "id", "address", "type", "body", "date",
			"subject", "person", "service_center", "field1", "field2", "msg_type", "field3", "field4",
			"field5" };

	/**
	 * There is one type per columnNames entry, and the first makes id the autoincrement key.
	 */
	public static final String[] columnTypes = new String[] { "INTEGER PRIMARY KEY AUTOINCREMENT", "VARCHAR",
			"VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR",
			"VARCHAR", "VARCHAR", "VARCHAR" };
}
