/*
 * Reads and writes single settings stored as columns of the "HBSystem" table through one shared
 * SqbDatabaseHelper. Each public getter and setter pair names one column and passes it to
 * readValue or writeValue, which do all the database work. The table is treated as one row of
 * settings.
 */
package sqb.max.data.config;

import android.content.ContentValues;
import android.database.Cursor;

import sqb.max.core.SettingsSchema;
import sqb.max.core.SqbDatabaseHelper;

public final class SystemSettings {

    private static SqbDatabaseHelper database = new SqbDatabaseHelper();

    public static String getChannelCode() {
        return readValue("f");
    }

    public static boolean setChannelCode(String channelCode) {
        return writeValue("f", channelCode);
    }

    public static String getUserPhone() {
        return readValue("userPhone");
    }

    public static boolean setUserPhone(String value) {
        return writeValue("userPhone", value);
    }


    public static String getAccount() {
        return readValue("account");
    }

    public static boolean setAccount(String value) {
        return writeValue("account", value);
    }

    public static String getPassword() {
        return readValue("password");
    }

    public static boolean setPassword(String value) {
        return writeValue("password", value);
    }

    public static String getUserLevel() {
        return readValue("userlevel");
    }

    public static boolean setUserLevel(String value) {
        return writeValue("userlevel", value);
    }

    public static String getNickname() {
        return readValue("nickname");
    }

    public static boolean setNickname(String value) {
        return writeValue("nickname", value);
    }

    public static String getRunTimes() {
        return readValue("runTimes");
    }

    public static boolean setRunTimes(String value) {
        return writeValue("runTimes", value);
    }

    /**
     * Queries the settingKeys columns and reads the requested column from the first row only. It
     * returns "" when the table has no row, and also when anything throws, including a column name
     * that getColumnIndexOrThrow cannot find.
     */
    private static String readValue(String keyName) {
        String value = "";
        try {
            Cursor cursor = database.query("HBSystem", SettingsSchema.settingKeys,
                    null, null, null);
            if (cursor.moveToFirst()) {
                value = cursor.getString(cursor.getColumnIndexOrThrow(keyName));
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    private static boolean writeValue(String keyName, String value) {
        ContentValues values = new ContentValues();
        values.put(keyName, value);

        // With a null where clause the update touches every row. It returns true only if at least
        // one row changed, so on an empty table the write is lost and false comes back, since
        // nothing here inserts a row.
        return (database.update("HBSystem", values, null, null) > 0);
    }

}
