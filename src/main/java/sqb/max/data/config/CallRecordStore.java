/*
 * Reads, writes and formats call records from two sources: the app's own HBRecord table, reached
 * through one shared SqbDatabaseHelper, and the Android call log, reached through a
 * ContentResolver. Rows from either source become CallRecord objects only when the phone number is
 * longer than 10 characters. They get type 2 or 1 respectively, plus a short date label and a
 * duration text computed at read time. getAllRecords merges both sources and sorts them, deletes
 * and renames touch both stores, and addSentRecord and addReceivedRecord insert a local record and
 * announce it by broadcast.
 */
package sqb.max.data.config;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;

import com.weltanix.app.util.AppLog;
import com.weltanix.app.util.ContactLookup;
import com.weltanix.app.util.ItemTimeComparator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import sqb.max.calllog.CallRecord;
import sqb.max.core.CallRecordColumns;
import sqb.max.core.SqbDatabaseHelper;
import sqb.max.project.im.MaxApplication;

public final class CallRecordStore
{
    /**
     * Returned by formatDuration for a zero-second call; it is public and mutable, so changing it
     * affects every later formatted duration.
     */
    public static String notConnectedLabel = "未接通";
    private static SqbDatabaseHelper db = new SqbDatabaseHelper();

    /**
     * 按列条件删除本地通话记录
     * @param whereColumns
     * @param whereColumnsValues
     * @return 删除的记录数，参数无效或出错时为0
     */
    public static int deleteWhereColumns(String[] whereColumns, String[] whereColumnsValues)
    {
        int result = 0;
        if(whereColumns!=null && whereColumnsValues!=null && whereColumns.length==whereColumnsValues.length)
        {
            try {
                String whereStr = "";
                // Joins each column as "col=?" with " and " between, so {"phone","name"} gives
                // "phone=? and name=?". Column names go into the SQL text as given, while values
                // are bound as arguments. Empty arrays pass the length check, but index -1 then
                // throws, and the catch turns that into a result of 0.
                for(int i=0;i<whereColumns.length-1;i++) {
                    whereStr = whereStr+whereColumns[i];
                    whereStr = whereStr+"=? and ";
                }
                whereStr = whereStr+whereColumns[whereColumns.length-1];
                whereStr = whereStr+"=?";
                //执行删除数据库操作
                result = db.delete("HBRecord", whereStr, whereColumnsValues);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static long getTotalCallMinutes(Context ctx)
    {
        // Type 2 is the call log's outgoing-call type, so only outgoing durations are summed.
        Cursor c = ctx.getContentResolver().query(android.provider.CallLog.Calls.CONTENT_URI, new String[] {android.provider.CallLog.Calls.DURATION}, "type=?", new String[] { "2" },
                "date DESC");
        long seconds = 0;
        // Without a call log provider there is no cursor, which counts as 0 minutes.
        if (c == null)
            return 0;
        for (int ix = 0; ix < c.getCount(); ix++)
        {
            c.moveToPosition(ix);
            long duration = c.getLong(0);
            seconds += duration;
        }
        c.close();
        // Seconds are summed first and truncated once, so calls of 40 and 50 seconds give 90 / 60
        // = 1 minute rather than 0 + 0.
        return seconds / 60;
    }

    /**
     * 向数据库添加记录
     * @param record
     */
    private static long insertRecord(CallRecord record) {
        ContentValues values = new ContentValues();
        values.put("name", record.getName());
        values.put("phone", record.getPhone());
        values.put("address", record.getAddress());
        values.put("date", record.getDate());
        values.put("status", Integer.valueOf(record.getStatus()));
        // field1 holds the duration in seconds, which parseRecords reads back; the record's type
        // and time are not stored and are recomputed on read.
        values.put("field1", Long.valueOf(record.getDuration()));
        values.put("field2", record.getDurationText());
        values.put("field3", "");
        values.put("field4", "");
        values.put("field5", "");
        return db.insert("HBRecord", values);
    }

    private static Cursor queryRecords(String selection, String[] selectionParams) {
        // Dates are stored as "yyyy-MM-dd HH:mm:ss" text, whose string order matches time order,
        // so "date desc" lists the newest first.
        return db.query("HBRecord", CallRecordColumns.projection, selection, selectionParams, "date desc");
    }

    /**
     * 将通话时常的long格式转化为string
     * @param secondsTime 送入的时常时间（秒）
     * @return
     */
    private static String formatDuration(long secondsTime)
    {
        // 0 gives notConnectedLabel, below 60 gives "N秒", and 60 or more gives "M分S秒" (150 gives
        // "2分30秒", 3700 gives "61分40秒"). -1 falls in the below-60 case as "-1秒".
        String duration = "";
        if (secondsTime == 0)
            duration = notConnectedLabel; // 未接通
        else if (secondsTime < 60) // 1分钟以内
            duration = String.valueOf(secondsTime) + "秒";
        else // N*分X秒
            duration = secondsTime / 60 + "分" + secondsTime % 60 + "秒";
        return duration;
    }

    public static String formatRelativeTime(Date currentTime)
    {
        Date systemTime = new Date();
        // 天相减
        int day = systemTime.getDay();
        int currentDay = currentTime.getDay();
        // 秒相减
        long current = currentTime.getTime();
        long sys = systemTime.getTime();
        // Elapsed seconds since the given time; a future time gives a negative value and therefore
        // "刚刚".
        long duration = (sys - current) / 1000;

        if (duration < 60) // 1分钟以内
            return "刚刚";
        // For example, 150 seconds gives 150 / 60 = 2, so "2分钟前".
        if (duration < 3600) // N分钟前
            return (duration % 3600) / 60 + "分钟前";
        // Date.getDay is the day of the week, so "today" means under 24 hours old and on the same
        // weekday.
        if (duration < 3600 * 24 && (day == currentDay)) // 今天
            return "今天 " + formatDate(currentTime, "HH:mm");
        // Moving the current weekday back by one lets the next check match a time on the previous
        // weekday that is under 48 hours old.
        day -= 1;
        if (duration < 3600 * 24 * 2 && (day == currentDay)) // 昨天
            return "昨天 " + formatDate(currentTime, "HH:mm");
        // Both remaining branches produce the same "M月d日 HH:mm" form.
        if (systemTime.getYear() == currentTime.getYear()) // 同年
            return formatDate(currentTime, "M月d日 HH:mm");
        return formatDate(currentTime, "M月d日 HH:mm");
    }

    private static String formatDate(Date date, String formatString)
    {
        // A new formatter on each call, using the default locale and time zone, so no
        // SimpleDateFormat (a class that is not thread-safe) is shared.
        SimpleDateFormat sdf = new SimpleDateFormat(formatString);
        return sdf.format(date);
    }

    public static Date parseDate(String date, String formatString)
    {
        SimpleDateFormat sdf = new SimpleDateFormat(formatString);
        Date data = null;
        // On a ParseException the stack trace is printed and null is returned.
        try
        {
            data = sdf.parse(date);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
        }
        return data;
    }

    private static List parseRecords(Cursor c)
    {
        List list = new ArrayList();
        CallRecord record = null;
        while (c.moveToNext())
        {
            record = null;
            String phone = c.getString(c.getColumnIndex("phone"));
            // Rows whose phone number has 10 characters or fewer are skipped entirely.
            if (phone.length() > 10)
            {
                record = new CallRecord();
                record.setType(2); // 本地记录
                record.setId(c.getLong(c.getColumnIndex("id")));
                record.setName(c.getString(c.getColumnIndex("name")));
                record.setPhone(phone);
                record.setAddress(c.getString(c.getColumnIndex("address")));
                String date = c.getString(c.getColumnIndex("date"));
                record.setDate(date);
                // The stored date text is parsed back, so time and dateLabel come from the same
                // instant.
                Date d = parseDate(date, "yyyy-MM-dd HH:mm:ss");
                record.setDateLabel(formatDateLabel(d));
                record.setTime(d.getTime());
                record.setStatus(c.getInt(c.getColumnIndex("status")));
                record.setDuration(c.getLong(c.getColumnIndex("field1")));
                // formatDuration(-1) yields "-1秒", so the -1 duration written by addSentRecord and
                // addReceivedRecord is shown as "省钱电话" instead. Other values keep their formatted
                // text, for example 150 gives "2分30秒".
                record.setDurationText(formatDuration(record.getDuration()).equals("-1秒") ? "省钱电话" : formatDuration(record.getDuration()));
            }

            if (record != null)
                list.add(record);
        }
        c.close();
        return list;
    }

    public static List getRecordsByPhone(String phone)
    {
        List list = parseRecords(queryRecords("phone=?", new String[] { phone }));
        return list;
    }

    public static void deleteRecordsByPhone(Context ctx, String phone)
    {
        // The system call log is cleared before the local table; the logged system count is fixed
        // text because deleteCallLogByNumber always returns 0.
        deleteCallLogByNumber(ctx, phone);
        AppLog.logInfo("HBRecordUtil", "delete 0 system records for someone phone = " + phone);

        int ret = deleteWhereColumns(new String[] { "phone" }, new String[] { phone });
        AppLog.logInfo("HBRecordUtil", "delete " + ret + " handbb records for someone phone = " + phone);
    }

    public static void renameContact(Context ctx, String phone, String name)
    {
        // 系统记录修改
        ContentResolver cr = ctx.getContentResolver();

        // StringBuilder.append turns a null phone into the text "null" for the call log query,
        // while the local update binds phone as given.
        String[] args = { new StringBuilder().append(phone).toString() };
        ContentValues values = new ContentValues();
        values.put("name", name);
        int systemNum = cr.update(android.provider.CallLog.Calls.CONTENT_URI, values, "number=?", args);
        AppLog.logInfo("HBRecordUtil", "update " + systemNum + " system records");

        // 本地记录修改
        ContentValues values2 = new ContentValues();
        values2.put("name", name);
        String[] args2 = { phone };
        int handbbNum = db.update("HBRecord", values2, "phone= ?", args2);
        AppLog.logInfo("HBRecordUtil", "update " + handbbNum + " sqb records");
    }

    public static boolean deleteAllRecords()
    {
        // Clears only the local table; call log entries are not touched.
        return db.execute("delete from HBRecord");
    }

    private static String formatDateLabel(Date time)
    {
        Date systemTime = new Date();
        int day = systemTime.getDay();
        int currentDay = time.getDay();

        long current = time.getTime();
        long sys = systemTime.getTime();
        long duration = (sys - current) / 1000;
        // Same weekday logic as formatRelativeTime. Today shows "HH:mm", the previous weekday
        // within 48 hours shows "昨天 " with a trailing space, the same year shows "M/d", and older
        // years show "yyyy/M/d".
        if (duration < 3600 * 24 && (day == currentDay)) // 今天
            return formatDate(time, "HH:mm");
        day -= 1;
        if (duration < 3600 * 24 * 2 && (day == currentDay)) // 昨天
            return "昨天 ";
        if (systemTime.getYear() == time.getYear()) // 同年
            return formatDate(time, "M/d");
        return formatDate(time, "yyyy/M/d");
    }

    public static ArrayList getAllRecords(Context ctx)
    {
        ArrayList list = new ArrayList();
        try {
            // Local records are added first; if anything later throws, the catch returns what was
            // collected so far, unsorted.
            List records = getStoredRecords();
            if (records != null) {
                list.addAll(records);
            }
            List systemRecords = readCallLog(ctx);
            // The cast holds because readCallLog builds an ArrayList.
            list.addAll((ArrayList) systemRecords);
            Collections.sort(list, new ItemTimeComparator());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    public static List getStoredRecords()
    {
        return parseRecords(queryRecords(null, null));
    }

    public static List getCallRecordsByNumber(Context ctx, String phoneNum)
    {
        List list = new ArrayList();
        CallRecord oRecord = null;
        ContentResolver cr = ctx.getContentResolver();
        // This projection order must match the positions readCallLogRow reads, from 0 for number
        // through 5 for _id.
        Cursor c = cr.query(android.provider.CallLog.Calls.CONTENT_URI, new String[] { "number", "name", "type", "date", "duration", "_id" }, "number=?", new String[] { phoneNum },
                "date DESC");
        // Without a call log provider there is no cursor and no system record.
        if (c == null)
            return list;
        for (int ix = 0; ix < c.getCount(); ix++)
        {
            c.moveToPosition(ix);

            if ((oRecord = readCallLogRow(c)) != null)
                list.add(oRecord);
        }
        c.close();
        return list;
    }

    private static CallRecord readCallLogRow(Cursor c)
    {
        CallRecord record = null;
        String phone = c.getString(0);
        // Keeps numbers longer than 10 characters and call log types up to 3, which are the
        // incoming, outgoing and missed types; status stores that type.
        if (phone.length() > 10 && c.getInt(2) <= 3)
        {
            record = new CallRecord();
            record.setPhone(phone);
            record.setName(c.getString(1));
            record.setStatus(c.getInt(2));
            // The call log date column is epoch milliseconds, read as text and parsed as a long.
            Date d = new Date(Long.parseLong(c.getString(3)));
            record.setDate(formatDate(d, "yyyy-MM-dd HH:mm:ss"));
            record.setDateLabel(formatDateLabel(d));
            record.setTime(d.getTime());
            // A zero duration becomes notConnectedLabel.
            record.setDurationText(formatDuration(c.getLong(4)));
            record.setId(c.getLong(5));
            record.setType(1);
        }
        return record;
    }

    public static void addSentRecord(String phone, String name)
    {
        CallRecord record = new CallRecord();
        // Formatting now and parsing it back truncates to whole seconds, so time matches what
        // parseRecords will later compute from the stored date text.
        String date = formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
        record.setDate(date);
        // The -1 duration marks an app-added record; it formats as "-1秒" here, and parseRecords
        // maps it to "省钱电话" on read.
        record.setDurationText(formatDuration(-1L));
        record.setStatus(2);
        record.setDuration(-1L);
        Date d = parseDate(date, "yyyy-MM-dd HH:mm:ss");
        record.setDateLabel(formatDateLabel(d));
        record.setName(name);
        record.setPhone(phone);
        record.setType(2);
        record.setTime(d.getTime());
        insertRecord(record);

        // Receivers get the record in serialized form under the "RECORD" extra, which is why
        // CallRecord must be Serializable.
        Intent intent = new Intent("sqb_add_handbb_record_action");
        Bundle bundle = new Bundle();
        bundle.putSerializable("RECORD", record);
        intent.putExtras(bundle);
        MaxApplication.getInstance().sendBroadcast(intent);
    }

    public static int deleteCallLogByNumber(Context ctx, final String number)
    {
        ContentResolver cr = ctx.getContentResolver();
        String[] args = { new StringBuilder().append(number).toString() };
        cr.delete(android.provider.CallLog.Calls.CONTENT_URI, "number=?", args);
        // Returns 0 whatever cr.delete reports.
        return 0;
    }

    private static List readCallLog(Context ctx)
    {
        List list = new ArrayList();
        CallRecord oRecord = null;
        ContentResolver cr = ctx.getContentResolver();
        // Same projection order as getCallRecordsByNumber, as readCallLogRow requires; every call
        // log row is read, newest first.
        Cursor c = cr.query(android.provider.CallLog.Calls.CONTENT_URI, new String[] { "number", "name", "type", "date", "duration", "_id" }, null, null, "date DESC");
        for (int ix = 0; ix < c.getCount(); ix++)
        {
            c.moveToPosition(ix);
            if ((oRecord = readCallLogRow(c)) != null) {
                list.add(oRecord);
            }
        }
        c.close();
        return list;
    }

    public static void addReceivedRecord(Context ctx, String phoneNumber)
    {
        CallRecord r = new CallRecord();
        String date = formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
        r.setDate(date);
        r.setDurationText(formatDuration(-1L));
        r.setStatus(2);
        r.setDuration(-1L);
        Date d = parseDate(date, "yyyy-MM-dd HH:mm:ss");
        r.setDateLabel(formatDateLabel(d));
        // Unlike addSentRecord, the name is looked up from the number through ContactLookup. The
        // other steps are the same, including status 2 and duration -1.
        String displayName = ContactLookup.getDisplayName(phoneNumber, ctx);
        r.setName(displayName);
        r.setPhone(phoneNumber);
        r.setType(2);
        r.setTime(d.getTime());
        insertRecord(r);

        Intent intent = new Intent("sqb_add_handbb_record_action");
        Bundle bundle = new Bundle();
        bundle.putSerializable("RECORD", r);
        intent.putExtras(bundle);
        MaxApplication.getInstance().sendBroadcast(intent);

    }
}
