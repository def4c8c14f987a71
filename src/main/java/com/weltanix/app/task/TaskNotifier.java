/*
 * Couples a Runnable with a list of Handlers. start runs the Runnable on a new thread on each
 * call, and notifyHandlers sends every handler a message with what 6288 and the Runnable as obj,
 * marking notified. TaskManager creates and starts these, and TaskHandler calls notifyHandlers.
 */
package com.weltanix.app.task;

import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

public final class TaskNotifier
{
  private ArrayList                      handlers;
  private int                            messageWhat;
  /**
   * Set to true by notifyHandlers; start resets it for the rerun.
   */
  private boolean                  	 	 notified		=false;
  private Runnable                       task;

  public TaskNotifier(Runnable paramRunnable, Handler paramHandler)
  {
    this.task = paramRunnable;

    handlers = new ArrayList();

    if (paramHandler != null)
      handlers.add(paramHandler);

    // Every message from this class carries this what value, and nothing here changes it.
    messageWhat = 6288;
  }

  public void start()
  {
	  notified	=false;
	  // Each call starts a fresh thread, so calling start again during a run executes the task
	  // twice at once.
	  new Thread(task).start();
  }

  public void addHandler(Handler paramHandler)
  {
    if (paramHandler != null)
      handlers.add(paramHandler);
  }

  public Runnable getTask()
  {
    return task;
  }

  public void notifyHandlers()
  {
	notified	=true;
    for (int i = 0; i < handlers.size(); i++)
    {
      Handler localHandler = (Handler)handlers.get(i);

      // obtainMessage ties each message to its own handler, so sendMessage delivers it on that
      // handler's thread.
      Message localMessage = localHandler.obtainMessage();
      localMessage.what = messageWhat;
      localMessage.obj = task;

      localHandler.sendMessage(localMessage);
    }
  }
  
  public boolean isNotified()
  {
	  return notified;
  }
}
