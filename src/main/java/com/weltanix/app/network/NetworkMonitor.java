/*
 * Tracks connectivity through a NetworkReceiver that it registers for CONNECTIVITY_CHANGE
 * broadcasts. The receiver writes the latest NetworkInfo, reason, failover flag and networkType
 * code into this object's package fields, then sends every Handler added here a message with
 * networkType as arg1. unregister drops the receiver and clears the stored state but keeps the
 * handlers and the last networkType.
 */
package com.weltanix.app.network;

import android.content.Context;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.os.Handler;

import java.util.HashMap;

public final class NetworkMonitor
{
    HashMap handlers = new HashMap();
    NetworkInfo networkInfo;
    NetworkInfo otherNetworkInfo;
    int networkType = 1;
    boolean registered;
    private NetworkReceiver receiver = new NetworkReceiver(this);
    String reason;
    boolean failover;
    private Context context;

    public final synchronized void unregister() {
        if (registered) {
            context.unregisterReceiver(receiver);
            context = null;
            networkInfo = null;
            otherNetworkInfo = null;
            failover = false;
            reason = null;
            registered = false;
        }
    }

    /**
     * A second call while registered is ignored, even with a different Context.
     */
    public final synchronized void register(Context context) {
        if (registered) {
            return;
        }
        this.context = context;
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        context.registerReceiver(receiver, filter);
        registered = true;
    }

    public final void addHandler(Handler handler) {
        // Each handler is stored with the value 0, which the receiver uses as the message's what;
        // adding the same handler twice keeps one entry.
        handlers.put(handler, 0);
    }

    public final void removeHandler(Handler handler) {
        handlers.remove(handler);
    }
}
