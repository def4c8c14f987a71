/*
 * Handler owned by TaskManager that takes a message's obj as a task Runnable, finds that
 * Runnable's TaskNotifier and has it send its own messages to its registered handlers. A Runnable
 * that is not registered is passed on with no notification.
 */
package com.weltanix.app.contacts;

import android.os.Handler;
import android.os.Message;

import com.weltanix.app.task.TaskNotifier;

final class TaskHandler extends Handler
{
  final TaskManager manager;

  TaskHandler(TaskManager paramTaskManager)
  {
    this.manager = paramTaskManager;
  }

  @Override
  public final void handleMessage(Message paramMessage)
  {
    Runnable localRunnable = (Runnable)paramMessage.obj;
    TaskNotifier localTaskNotifier = this.manager.findTaskByRunnable(localRunnable);

    if (localTaskNotifier != null)
      localTaskNotifier.notifyHandlers();

    super.handleMessage(paramMessage);
  }
}
