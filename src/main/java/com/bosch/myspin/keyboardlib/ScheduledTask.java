/*
 * Runs a wrapped block as a task whose id and lifecycle are held by the superclass. Each run call
 * executes the block, and afterwards the task context is shut down.
 */
package com.bosch.myspin.keyboardlib;

import kotlin.jvm.internal.Intrinsics;

/**
 * Schedulable task wrapping a runnable block.
 */
public final class ScheduledTask extends TaskRunnable {

    /**
     * A task block.
     */
    public final Runnable block;

    /**
     * @param block A task block.
     */
    public ScheduledTask(Runnable block, long n, Lifecycle coroutineLifecycle) {
        super(n, coroutineLifecycle);
        // These null checks run only after the superclass constructor has already received the
        // arguments.
        Intrinsics.checkNotNullParameter(block, "block");
        Intrinsics.checkNotNullParameter(coroutineLifecycle, "taskContext");
        this.block = block;
    }

    @Override
    public void run() {
        try {
            block.run();
        } finally {
            // Placed in finally, so shutdown happens even when the block throws; the exception
            // still propagates.
            taskContext.shutdown();
        }
    }

    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Task[");
        stringBuilder.append(kotlinx.coroutines.DebugStringsKt.getClassSimpleName(block));
        stringBuilder.append('@').append(kotlinx.coroutines.DebugStringsKt.getHexAddress(block));
        stringBuilder.append(", ").append(id).append(", ").append(taskContext).append(']');
        return stringBuilder.toString();
    }
}
