/*
 * Receives connectivity broadcasts for NetworkMonitor and turns them into an integer networkType
 * code stored on the monitor. For a connectivity change it reads the networkInfo and otherNetwork
 * extras and checks for a connected wifi network. It then lets the noConnectivity flag or the
 * network's extra info string override the code, and saves reason and failover. Each monitor
 * handler then gets a message with the code in arg1, and any exception is printed and dropped.
 */
package com.weltanix.app.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import java.util.Iterator;

final class NetworkReceiver extends BroadcastReceiver
{
  NetworkReceiver(NetworkMonitor monitor)
  {
    this.monitor = monitor;
  }

  final NetworkMonitor monitor;
  @Override
  public final void onReceive(Context context, Intent intent) 
  {
    try
    {
        String action = intent.getAction();
        // Other actions are ignored, and so is anything that arrives after unregister has cleared
        // registered.
        if (!action.equals("android.net.conn.CONNECTIVITY_CHANGE")) {
		    if (!action.equals("android.net.wifi.STATE_CHANGE")) {
		    	return;
		    }
		}
        if (!monitor.registered) {
        	return;
        }
        // Only a connected network changes the code here; a disconnected one leaves the previous
        // value.
        if (intent.getAction().equals("android.net.wifi.STATE_CHANGE")) {
        	monitor.networkInfo = (NetworkInfo)intent.getParcelableExtra("networkInfo");
        	if (monitor.networkInfo.isConnected()) {
        		monitor.networkType = 3;
        		
        	}
        }else if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
        	monitor.networkInfo = (NetworkInfo)intent.getParcelableExtra("networkInfo");
        	monitor.otherNetworkInfo = (NetworkInfo)intent.getParcelableExtra("otherNetwork");
			if (monitor.networkInfo.getType() == ConnectivityManager.TYPE_WIFI && monitor.networkInfo.isConnected()) {
				monitor.networkType = 3;
			}
			// These checks run after the wifi check, so noConnectivity or a matching extra info
			// overrides code 3, and with no match the previous value stays; connected wifi with
			// unlisted extra info gives 3, and noConnectivity true gives 2 in every case.
			boolean noConnectivity = intent.getBooleanExtra("noConnectivity", false);
			// extraInfo may be null; equals is called on the literals, so null matches none of
			// them.
			String extraInfo = monitor.networkInfo.getExtraInfo();
			// Map the APN name to a network type code
			if (noConnectivity) {
				monitor.networkType = 2;
			}
			else if ("cmwap".equals(extraInfo)) {
				monitor.networkType = 4;
			}
			else if ("cmnet".equals(extraInfo)) {
				monitor.networkType = 5;
			}
			else if ("ctwap".equals(extraInfo)) {
    				monitor.networkType = 6;
			}
			else if ("ctnet".equals(extraInfo)) {
    				monitor.networkType = 7;
			}
			else if ("uniwap".equals(extraInfo)) {
				monitor.networkType = 8;
			}
			else if ("uninet".equals(extraInfo)) {
				monitor.networkType = 10;
			}
			else if ("3gwap".equals(extraInfo)) {
    				monitor.networkType = 9;
			}
			else if ("3gnet".equals(extraInfo)) {
    				monitor.networkType = 11;
			}
			monitor.reason = intent.getStringExtra("reason");
			monitor.failover = intent.getBooleanExtra("isFailover", false);
			}
		
		// Runs after either branch, so handlers are messaged even when the code did not change.
		Iterator iterator = this.monitor.handlers.keySet().iterator();
        while (iterator.hasNext()) {
			Handler handler = (Handler)iterator.next();
			Message message = Message.obtain(handler, ((Integer)this.monitor.handlers.get(handler)).intValue());
			message.arg1 = this.monitor.networkType;
			handler.sendMessage(message);
		}
      
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }
}
