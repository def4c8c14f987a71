/*
 * Shows the crash toast on its own thread: it prepares a Looper there, shows a short message using
 * the handler's context, then loops so the thread can deliver it.
 */
package com.weltanix.app.util;

import android.os.Looper;
import android.widget.Toast;

final class CrashToastThread extends Thread
{
    final CrashHandler crashHandler;

    CrashToastThread(CrashHandler crashHandler)
    {
        super();
        this.crashHandler = crashHandler;
    }

    @Override
    public final void run()
    {
        Looper.prepare();
        Toast.makeText(crashHandler.context, "很抱歉,程序出现异常。", Toast.LENGTH_SHORT).show();
        Looper.loop();
    }
}
