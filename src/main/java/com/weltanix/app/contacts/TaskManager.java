/*
 * Singleton registry of started tasks keyed by name. startTask wraps a Runnable and an optional
 * Handler in a TaskNotifier, stores it under the name and starts it on a new thread. A message
 * sent to getHandler with a task's Runnable as obj makes TaskHandler look up the notifier through
 * findTaskByRunnable and forward the notification.
 */
package com.weltanix.app.contacts;

import android.os.Handler;

import com.weltanix.app.task.TaskNotifier;

import java.util.HashMap;
import java.util.Iterator;

public final class TaskManager
{
  private static TaskManager instance = null;
  /**
   * Built with no Looper argument, so it binds to the looper of the thread that first calls
   * getInstance.
   */
  private Handler handler = new TaskHandler(this);
  private HashMap tasks = new HashMap();

  private TaskManager()
  {
  }

  public static TaskManager getInstance()
  {
    if (instance == null)
      instance = new TaskManager();

    return instance;
  }

  /**
   * Compares by identity and returns the first match; if the same Runnable is stored under two
   * names, HashMap iteration order decides which one.
   */
  public TaskNotifier findTaskByRunnable(Runnable paramRunnable)
  {
    Iterator localIterator = this.tasks.keySet().iterator();

    while (localIterator.hasNext())
    {
      TaskNotifier  notifier = (TaskNotifier)this.tasks.get((String)localIterator.next());
      if (notifier.getTask() == paramRunnable)
        return notifier;
    }
    return null;
  }

  public TaskNotifier getTask(String paramString)
  {
    if (this.tasks.containsKey(paramString))
      return (TaskNotifier)this.tasks.get(paramString);

    return null;
  }

  public void startTask(String paramString, Runnable paramRunnable, Handler paramHandler)
  {
    TaskNotifier localTaskNotifier = new TaskNotifier(paramRunnable, paramHandler);

    // A name already in use is overwritten, and the earlier notifier keeps running but can no
    // longer be found here.
    this.tasks.put(paramString, localTaskNotifier);

    localTaskNotifier.start();
  }

  public void clearTasks()
  {
    this.tasks.clear();
  }

  public Handler getHandler()
  {
    return this.handler;
  }
}
