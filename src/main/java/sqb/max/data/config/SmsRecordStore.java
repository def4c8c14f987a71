/*
 * Persists push messages as rows of the HBSMS table through one shared SqbDatabaseHelper and reads
 * them back in two shapes. insertSms writes each PushPacket as a msg_type "msg" row tagged with
 * the current account. getSmsGroupsByType and getSmsByType turn such rows back into PushPacket
 * objects, reading columns by name. getSmsGroupsByAddress instead reads msg_type "sms" rows into
 * MessageThread objects by column position, adding unread counts kept in shared preferences.
 */
package sqb.max.data.config;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.weltanix.app.model.PushPacket;
import sqb.max.calllog.AppConfig;
import sqb.max.calllog.MessageThread;
import sqb.max.core.SqbDatabaseHelper;

public final class SmsRecordStore
{
    private static SqbDatabaseHelper db = new SqbDatabaseHelper();

    public static int deleteSmsWhereColumns(String[] whereColumns, String[] whereColumnsValues)
    {
        int result = 0;
        if(whereColumns!=null && whereColumnsValues!=null && whereColumns.length==whereColumnsValues.length)
        {
            try {
                String whereStr = "";
                // Builds the same "a=? and b=?" clause as CallRecordStore.deleteWhereColumns;
                // empty arrays end in the catch and return 0.
                for(int i=0;i<whereColumns.length-1;i++) {
                    whereStr = whereStr+whereColumns[i];
                    whereStr = whereStr+"=? and ";
                }
                whereStr = whereStr+whereColumns[whereColumns.length-1];
                whereStr = whereStr+"=?";
                //执行删除数据库操作
                result = db.delete("HBSMS", whereStr, whereColumnsValues);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static long insertSms(PushPacket packet)
    {
        ContentValues values = new ContentValues();

        values.put("address", packet.getPushIcon());
        values.put("person", packet.getPushFrom());
        // The date is stored as epoch milliseconds in decimal text, which readSmsMessages turns
        // back into a Date with Long.parseLong.
        values.put("date", new StringBuilder().append(packet.getDate().getTime()).toString());
        values.put("type", new StringBuilder().append(packet.getPushType()).toString());
        values.put("subject", packet.getPushTitle());
        values.put("body", packet.getContentText());
        values.put("service_center", packet.getPushLink());
        values.put("msg_type", "msg");
        values.put("field1", packet.getPushChannelName());
        values.put("field2", packet.getPushChannelIconUrl());
        // field3 ties the row to the current account, which is the filter getSmsGroupsByType uses;
        // getUserAccount may first load the account from SystemSettings.
        values.put("field3", AppConfig.getUserAccount());
        values.put("field4", "");
        values.put("field5", "");
        return db.insert("HBSMS", values);
    }

    public static List getSmsGroupsByType()
    {
        String sql = "";

        // Grouping by type gives one row per distinct type; the extra COUNT column is ignored
        // because readSmsMessages reads columns by name.
        sql = sql + "SELECT *, COUNT(DISTINCT ";
        sql = sql + "type";
        sql = sql + ")";
        sql = sql + " FROM ";
        sql = sql + "HBSMS";
        // The account is escaped and quoted as an SQL literal, so quotes inside it cannot end the
        // string.
        sql = sql + " WHERE msg_type = \"msg\" and field3 = " + DatabaseUtils.sqlEscapeString(AppConfig.getUserAccount());
        sql = sql + " GROUP BY ";
        sql = sql + "type";
        sql = sql + " ORDER BY ";
        sql = sql + "date";
        sql = sql + " DESC";
        return readSmsMessages(db.rawQuery(sql));
    }

    public static List getSmsGroupsByAddress(Context ctx)
    {
        String sql = "";

        sql = sql + "SELECT *, COUNT(DISTINCT ";
        sql = sql + "address";
        sql = sql + ")";
        sql = sql + " FROM ";
        sql = sql + "HBSMS";
        // Only "sms" rows are grouped, not the "msg" rows that insertSms writes, and no account
        // filter applies.
        sql = sql + " WHERE msg_type = \"sms\"";
        sql = sql + " GROUP BY ";
        sql = sql + "address";
        sql = sql + " ORDER BY ";
        sql = sql + "date";
        sql = sql + " DESC";
        List list = buildSmsThreads(ctx, db.rawQuery(sql));
        return list;
    }

    private static List buildSmsThreads(Context ctx, Cursor c)
    {
        List list = null;
        // A null cursor gives null rather than an empty list; a cursor with no rows gives an empty
        // list.
        if (c == null)
            return list;
        list = new ArrayList();
        if (c.moveToFirst())
            do
            {
                MessageThread msg = new MessageThread();

                // Positions 0 to 14 assume the HBSMS column order as returned by SELECT *; the
                // COUNT column comes after them and is not read.
                msg.setId(c.getLong(0));
                msg.setAddress(c.getString(1));
                msg.setKey(c.getString(2));
                msg.setBody(c.getString(3));
                msg.setDate(c.getString(4));
                msg.setSubject(c.getString(5));
                msg.setPerson(c.getString(6));
                msg.setServiceCenter(c.getString(7));
                msg.setPushChannelName(c.getString(8));
                msg.setPushChannelIconUrl(c.getString(9));
                msg.setSortKey(c.getString(10));
                msg.setDisplayName(c.getString(11));
                msg.setAvatarPath(c.getString(12));
                msg.setContactUri(c.getString(13));
                msg.setLastStatus(c.getString(14));

                // Mode 0 is MODE_PRIVATE; each thread's unread count is stored under its key
                // column and defaults to 0.
                SharedPreferences unReadSms = ctx.getSharedPreferences("unread_num", 0);
                int count = unReadSms.getInt(msg.getKey(), 0);

                msg.setUnread(count);

                list.add(msg);
            }
            while (c.moveToNext());
        c.close();
        return list;
    }

    private static List readSmsMessages(Cursor c)
    {
        List list = new ArrayList();
        PushPacket msg = null;
        while (c.moveToNext())
        {
            msg = new PushPacket();
            msg.setId(c.getInt(c.getColumnIndex("id")));
            // The date column must hold millisecond text as written by insertSms, or
            // Long.parseLong throws.
            msg.setDate(new Date(Long.parseLong(c.getString(c.getColumnIndex("date")))));
            msg.setPushIcon(c.getString(c.getColumnIndex("address")));
            msg.setPushTitle(c.getString(c.getColumnIndex("subject")));
            msg.addText(c.getString(c.getColumnIndex("body")));
            msg.setPushType(c.getString(c.getColumnIndex("type")));
            msg.setPushFrom(c.getString(c.getColumnIndex("person")));
            msg.setPushLink(c.getString(c.getColumnIndex("service_center")));
            msg.setPushChannelName(c.getString(c.getColumnIndex("field1")));
            msg.setPushChannelIconUrl(c.getString(c.getColumnIndex("field2")));

            list.add(msg);
        }
        c.close();
        return list;
    }

    public static List getSmsByType(String type)
    {
        // String.valueOf turns a null type into "null", so a null argument matches rows whose type
        // is that text. Escaping doubles quotes, so a'b becomes 'a''b'. Results are newest first.
        String sql = "";

        // 将类型值转义为SQL字符串常量
        String quotedType = DatabaseUtils.sqlEscapeString(String.valueOf(type));
        sql = sql + "SELECT";
        sql = sql + " *  FROM HBSMS WHERE msg_type = \"msg\" AND type = " + quotedType + " ORDER BY date DESC";

        return readSmsMessages(db.rawQuery(sql));
    }
}
