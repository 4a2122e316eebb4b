package com.belrozo.videobox.sdk;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

/**
 * Runs tasks at once while ready. Otherwise it holds them until setReady(true), keeping one
 * pending task per non-null name.
 */
public final class TaskQueue
{
  @Nullable
  private static TaskQueue instance;
  private boolean ready = true;
  @NonNull
  private ArrayList<NamedTask> tasks = new ArrayList<>();
  
  private TaskQueue() {}
  
  private void addTaskReplacingSameName(@Nullable NamedTask task)
  {
    if (task == null) {
      return;
    }
    for (NamedTask pending : this.tasks)
    {
      // Tasks with a null name never replace another task and are never replaced.
      if ((pending != null) && (pending.getName() != null) && (pending.getName().equals(task.getName())))
      {
        // Breaking right after the removal is required. Continuing the for-each over the modified
        // list would throw ConcurrentModificationException.
        this.tasks.remove(pending);
        break;
      }
    }
    this.tasks.add(task);
  }
  
  @NonNull
  public static synchronized TaskQueue getInstance()
  {
    if (instance == null) {
      instance = new TaskQueue();
    }
    return instance;
  }
  
  private void runPendingTasks()
  {
    // Each task is removed before it runs, so a re-entrant setReady(true) cannot run it twice. If
    // a task throws or sets the queue not ready, the remaining tasks stay queued.
    while (this.ready && !this.tasks.isEmpty()) {
      this.tasks.remove(0).run();
    }
  }
  
  public final void setReady(boolean ready)
  {
    this.ready = ready;
    // setReady(false) only holds back later submissions; tasks already queued stay in the queue.
    if (this.ready) {
      runPendingTasks();
    }
  }
  
  /**
   * Runs the task at once when ready; otherwise queues it, replacing a pending task with the same name.
   */
  public final void submit(@NonNull NamedTask task)
  {
    if (this.ready)
    {
      task.run();
      return;
    }
    for (NamedTask pending : this.tasks)
    {
      if ((pending != null) && (pending.getName() != null) && (pending.getName().equals(task.getName())))
      {
        this.tasks.remove(pending);
        break;
      }
    }
    this.tasks.add(task);
  }
}
