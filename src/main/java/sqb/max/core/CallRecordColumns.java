package sqb.max.core;

public final class CallRecordColumns {

	/**
	 * These are the HBRecord columns. date holds "yyyy-MM-dd HH:mm:ss", status 2 marks a local
	 * record, field1 the duration in seconds (-1 for a local add) and field2 its text.
	 */
	public static final String[] columnNames = new String[] { "id", "name", "phone", "address", "date",
			"status", "field1", "field2", "field3", "field4", "field5" };

	/**
	 * There is one type per columnNames entry, and the first makes id the autoincrement key.
	 */
	public static final String[] columnTypes = new String[] { "INTEGER PRIMARY KEY AUTOINCREMENT", "VARCHAR",
			"VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR", "VARCHAR" };

	/**
	 * CallRecordStore reads records with every column.
	 */
	public static final String[] projection = columnNames;
}
