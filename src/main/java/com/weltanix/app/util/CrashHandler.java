/*
 * Installs a process-wide uncaught-exception handler that, for any non-null throwable, shows a
 * toast from a helper thread, gathers app version, account and Build field values into a map, and
 * appends them with the stack trace to a crash log file. The log lives under the app's files
 * directory. init must run first, because it sets the context and log directory that the later
 * steps read. After logging, the handler pauses and then kills its own process instead of passing
 * the throwable to the previous handler.
 */
package com.weltanix.app.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.RandomAccessFile;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import sqb.max.calllog.AppConfig;

final public class CrashHandler implements Thread.UncaughtExceptionHandler //catch the crash log
{
    /**
     * Static so that the static size check can build the log path; it is set only by init.
     */
    private static String crashLogDir;
    /**
     * The handler installed before init replaced it; it is called only when a throwable is not
     * handled here.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    private static CrashHandler instance = new CrashHandler();
    Context context;
    /**
     * Header entries written at the top of a fresh log; it is filled on each crash and never
     * cleared, so a repeated key overwrites its earlier value.
     */
    private Map deviceInfo = new HashMap();
    
    private CrashHandler(){}
    public static CrashHandler getInstance(){
        return instance;
    }
    
    public void init(Context context)
    {
        this.context = context;
        crashLogDir = context.getFilesDir() + "/sqb/";
        // The old handler must be read before installing this one, or
        // getDefaultUncaughtExceptionHandler would return this object.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        // handled becomes true exactly when e is non-null, so delegation to the old handler can
        // happen only for a null throwable.
        boolean handled = false;
        if (e != null) {
            handled = true;
            (new CrashToastThread(this)).start();
            saveDeviceInfo(context);
            // Build's fields are static, so the "" receiver passed to get is ignored and each
            // field name maps to its value's toString.
            for (Field field : Build.class.getDeclaredFields()) {
                try {
                    field.setAccessible(true);
                    deviceInfo.put(field.getName(), field.get("").toString());
                    Log.d("AlderInfo", field.getName() + ":" + field.get(""));
                } catch (IllegalArgumentException e1) {
                    e1.printStackTrace();
                } catch (IllegalAccessException e1) {
                    e1.printStackTrace();
                }
            }
            saveCrashLog(e);
        }
        if (!handled && defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        }else {
            try {
                // The one-second pause before the kill gives the toast thread time to run; a null
                // throwable with no previous handler also ends up here.
                Thread.sleep(1000);
            } catch (InterruptedException e1) {
                e1.printStackTrace();
            }
            
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }

    private void saveDeviceInfo(Context ctx) {
        try {
            PackageManager pm = ctx.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(),
                    PackageManager.GET_ACTIVITIES);
            if (pi != null) {
                String versionName = pi.versionName == null ? "null"
                        : pi.versionName;
                String versionCode = pi.versionCode + "";
                deviceInfo.put("versionName", versionName);
                deviceInfo.put("versionCode", versionCode);
                deviceInfo.put("手机卡类型", NetworkUtil.getSimCardType(context));
                deviceInfo.put("账号", AppConfig.getUserAccount());
                deviceInfo.put("手机号", AppConfig.getUserPhone());
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the log text and writes it. It returns the log file name, or null when storage is not
     * mounted or the outer write fails.
     */
    private String saveCrashLog(Throwable ex) {
        StringBuffer sb = new StringBuffer();
        File dir = new File(crashLogDir);
        // The device header is added only when a new file starts: either the directory is missing
        // or the existing log is over 200 KB and is truncated below. If the directory exists but
        // the file does not, the size check creates an empty file and returns 0, so no header is
        // added.
        if (!dir.exists() || getLogFileSizeKb() > 200) {
            sb.append("-----手机信息----\r\n");
            Iterator it = deviceInfo.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry entry = (Map.Entry) it.next();
                String key = (String) entry.getKey();
                String value = (String) entry.getValue();
                sb.append(key + "=" + value + "\r\n");
            }
        }
        // This is appended without a trailing line break, directly before the blank lines that
        // open the timestamp section.
        sb.append("手机卡类型："+NetworkUtil.getSimCardType(context));
        AppLog.saveHttpLogs();
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        printWriter.append("\r\n\r\n----时间：" + sdf.format(date) + "的异常-----\r\n\r\n");
        // The full trace goes to the log text here and to logcat on the next line; each cause in
        // the chain is then printed again on its own below.
        ex.printStackTrace(printWriter);
        ex.printStackTrace();
        Throwable cause = ex.getCause();
        printWriter.append("\r\n");
        while (cause != null) {
            cause.printStackTrace(printWriter);
            printWriter.append("\r\n");
            cause = cause.getCause();
        }
        printWriter.close();
        sb.append(writer.toString());
        String fileName = null;
        // Nothing is written unless external storage reports MEDIA_MOUNTED, and in that case the
        // method returns null.
        if (isSdCardMounted()) {
            try {
                Log.v("AlderInfo", dir.toString());
                if (!dir.exists()) {
                    dir.mkdir();
                    FileOutputStream fos = new FileOutputStream(dir
                            + "/SQB_CrashLog.log");
                    fos.write(sb.toString().getBytes());
                    fos.close();
                    fileName = "SQB_CrashLog.log";
                } else {
                    try {
                        // Delete-and-recreate empties an oversized log, so the append below
                        // restarts the file with the header built above.
                        if (getLogFileSizeKb() > 200) {
                            File f = new File(crashLogDir + "/SQB_CrashLog.log");
                            f.delete();
                            f.createNewFile();
                        }
                        RandomAccessFile raf = new RandomAccessFile(dir
                                + "/SQB_CrashLog.log", "rw");
                        // The write starts at the current end of the file, so each crash adds a
                        // section rather than overwriting.
                        raf.seek(raf.length());
                        raf.write(sb.toString().getBytes());
                        raf.close();
                    } catch (IOException e) {
                        System.out.println("文件写入失败--------");
                        e.printStackTrace();
                    }
                    fileName = "SQB_CrashLog.log";
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return fileName;
    }

    /**
     * Returns the log size in whole kilobytes, or 0 when the file is missing (it is created then)
     * or reading fails.
     */
    private static float getLogFileSizeKb() {
        float logSize = 0;
        try {
            File exlogFile = new File(crashLogDir+"/SQB_CrashLog.log");
            if(exlogFile.exists()){
                FileInputStream fis = new FileInputStream(exlogFile);
                // Integer division truncates, so 204,900 bytes gives 200, which is not over the
                // limit; the first size over 200 is 205,824 bytes, or 201 KB.
                logSize = fis.available()/1024;
            }else{
                exlogFile.createNewFile();
                System.out.println("文件不存在");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return logSize;
    }
    
    /**
     * True only when the external storage state string equals MEDIA_MOUNTED.
     */
    private synchronized static boolean isSdCardMounted() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }
    
    
}
