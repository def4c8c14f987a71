/*
 * Opens the app's SQLite database at schema version 4 and builds its tables from the TableSchema
 * arrays plus a fixed upload_contact_table. Its wrapper methods print exceptions and return a
 * neutral value instead of throwing.
 */
package sqb.max.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import sqb.max.project.im.MaxApplication;

public final class SqbDatabaseHelper extends SQLiteOpenHelper {

	public SqbDatabaseHelper() {
		this(MaxApplication.getInstance(), "sqb.db");
	}

	private SqbDatabaseHelper(Context context, String name) {
		super(context, name, null, 4);
	}

	/**
	 * Chains through the char overload to the two-argument constructor, so it opens the same way
	 * as any other helper for that context and name.
	 */
	public SqbDatabaseHelper(Context context, String name, byte overloadTag) {
		this(context, name, '\0');
	}

	private SqbDatabaseHelper(Context context, String name, char overloadTag) {
		this(context, name);
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		db.execSQL("create table IF NOT EXISTS upload_contact_table(upload_contact_id Integer primary key autoincrement,upload_contact_name varchar(50),upload_contact_phone varchar(50))");
		for (int i = 0; i < TableSchema.tableNames.length; i++) {
			// Appends "col type," for each column and then cuts the final comma, e.g. "CREATE
			// TABLE IF NOT EXISTS HBSystem (id INTEGER PRIMARY KEY AUTOINCREMENT,VERSION
			// VARCHAR,...)".
			String sql = "CREATE TABLE IF NOT EXISTS " + TableSchema.tableNames[i] + " (";
			for (int j = 0; j < TableSchema.columnNames[i].length; j++) {
				sql = sql + TableSchema.columnNames[i][j] + " " + TableSchema.columnTypes[i][j] + ",";
			}
			sql = sql.substring(0, sql.length() - 1) + ")";
			db.execSQL(sql);
		}
		for (int i = 0; i < TableSchema.initialRows.length; i++) {
			if (TableSchema.initialRows[i] != null) {
				String insert = "INSERT INTO " + TableSchema.tableNames[i] + " (";
				String values = "";
				// Starts at column 1 so that id is generated; the row array must hold one value
				// per remaining column, in order.
				for (int j = 1; j < TableSchema.columnNames[i].length; j++) {
					insert = insert + TableSchema.columnNames[i][j] + ",";
					values = values + "?,";
				}
				insert = insert.substring(0, insert.length() - 1) + ") VALUES(";
				values = values.substring(0, values.length() - 1) + ")";
				db.execSQL(insert + values, TableSchema.initialRows[i]);
			}
		}
	}

	@Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops the three TableSchema tables and rebuilds them, losing their
        // rows and restoring HBSystem to its defaults. upload_contact_table is not dropped, and
        // onCreate's IF NOT EXISTS keeps it.
        for (int i = 0; i < TableSchema.tableNames.length; i++) {
			db.execSQL("DROP TABLE IF EXISTS " + TableSchema.tableNames[i]);
		}
		onCreate(db);
	}

	public final Cursor query(String table, final String projection[], final String selection,
        final String[] selectionArgs, final String sortOrder) {
		// No grouping or having clause is applied; the caller closes the cursor.
		return this.getReadableDatabase().query(table, projection, selection, selectionArgs, null, null, sortOrder);
	}

	/**
	 * 1,执行SQL语句，返回是否成功
	 */
	public final boolean execute(final String sql) {
        // Any open or SQL error is printed and gives false.
        boolean ok = false;
        try {
			SQLiteDatabase db = this.getWritableDatabase();
			db.execSQL(sql);
			ok = true;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ok;
	}

	/**
	 * 2,执行select语句 ，需要调用cursor.close()函数
	 */
	public final Cursor rawQuery(final String sql) {
        // Returns null when opening or the query fails, so callers check for null before closing.
        Cursor cursor = null;
        try {
			SQLiteDatabase db = this.getWritableDatabase();
			cursor = db.rawQuery(sql, null);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return cursor;
	}

	/**
	 * 3,插入数据
	 */
	public final long insert(final String tableName, final ContentValues contentValues) {
        // -1 covers both an exception here and a failed insert inside SQLite.
        long res = -1;
        try {
			SQLiteDatabase db = this.getWritableDatabase();
			res = db.insert(tableName, null, contentValues);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return res;
	}


    /**
	 * 4,删除数据
	 */
	public final int delete(final String tableName, final String whereClause, final String[] whereArg) {
        // A failure returns 0, the same value as no matching rows.
        int ok = 0;
        try {
			SQLiteDatabase db = this.getWritableDatabase();
			ok = db.delete(tableName, whereClause, whereArg);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ok;
	}

	/**
	 * 5,修改数据
	 */
	public final int update(final String tableName, final ContentValues contentValues, final String whereClause,
        final String[] whereArgs) {
        // As with delete, failure and no matching rows both give 0.
        int ok = 0;
        try {
			SQLiteDatabase db = this.getWritableDatabase();
			ok = db.update(tableName, contentValues, whereClause, whereArgs);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return ok;
	}

}
