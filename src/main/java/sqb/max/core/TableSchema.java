/*
 * Index i across these arrays gives one table's name, columns, types and optional first row; only
 * HBSystem has a first row.
 */
package sqb.max.core;

public final class TableSchema {

	public static final String[] tableNames = new String[] { "HBSystem", "HBRecord", "HBSMS" };

	public static final String[][] columnNames = new String[][] { SettingsSchema.settingKeys,
			CallRecordColumns.columnNames, SmsColumns.columnNames };
	public static final String[][] columnTypes = new String[][] { SettingsSchema.columnTypes,
			CallRecordColumns.columnTypes, SmsColumns.columnTypes };

	public static final String[][] initialRows = new String[][] { SettingsSchema.settingDefaults, null, null };
}
