/*
 * Callback interface that receives the DownloadTask an operation reports.
 */
package com.weltanix.app.util;

public interface ResultCallback {
    void onResult(DownloadTask result);
}
