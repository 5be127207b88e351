/*
 * Runnable base that carries a public id and task context; the no-argument constructor uses id 0
 * and DefaultTaskContext.INSTANCE.
 */
package com.bosch.myspin.keyboardlib;

import kotlin.jvm.internal.Intrinsics;

public abstract class TaskRunnable implements Runnable {
   public long id;
   public Lifecycle taskContext;

   public TaskRunnable(long id, Lifecycle taskContext) {
      // The Kotlin null check throws on a null taskContext before any field is set.
      Intrinsics.checkNotNull(taskContext, "taskContext");
      this.id = id;
      this.taskContext = taskContext;
   }

   public TaskRunnable() {
      this(0L, DefaultTaskContext.INSTANCE);
   }
}
