/*
 * Singleton that keeps the first Context passed to getInstance and starts one ImageDownloadThread
 * per download call; each thread reads its preferences through that Context.
 */
package com.weltanix.app.contacts;

import android.content.Context;

public final class HeadImageLoader
{
  Context context;
  private static HeadImageLoader instance = null;
  
  private HeadImageLoader(Context paramContext)
  {
    this.context = paramContext;
  }

  public static HeadImageLoader getInstance(Context paramContext)
  {
    if (instance == null) {
      instance = new HeadImageLoader(paramContext);
    }
    return instance;
  }

  public void download(String url, String prefsname)
  {
    if (url != null)
    {
      // The file name is the text after the last "/"; a URL with no "/" keeps its whole text,
      // because lastIndexOf returns -1 and substring(0) is taken. A null url starts nothing.
      String fileName = url.substring(url.lastIndexOf("/") + 1);
      new ImageDownloadThread(this, fileName, url, prefsname).start();
    }
  }
}
