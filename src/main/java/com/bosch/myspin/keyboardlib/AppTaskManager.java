/*
 * Lists and ends the calling app's own tasks through the ActivityManager app-task API. getEntries
 * wraps each task from getAppTasks in an AppTask entry, which can stop its task or report it
 * running when the base intent carries the main action. removeComponent walks the same task list
 * and finishes every task whose base intent targets the given component. Each call queries the
 * system again, so no task state is kept between calls.
 */
package com.bosch.myspin.keyboardlib;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementation of an {@link ActiveAppsProvider} based on the app tasks of the {@link ActivityManager}.
 */
class AppTaskManager implements ActiveAppsProvider {

    /**
     * Wraps a [[ActivityManager.AppTask]] as an [[Entry]]
     */
    class AppTask implements Entry {

        final ActivityManager.AppTask task;

        AppTask(final ActivityManager.AppTask task) {
            this.task = task;
        }

        @Override
        public void stop() {
            task.finishAndRemoveTask();
        }

        @Override
        @SuppressLint("NewApi")
        public boolean isRunning() {
            // The constant is the receiver of equalsIgnoreCase, so a null action yields false
            // rather than throwing, and case differences in the action are ignored.
            return "com.bosch.myspin.action.MAIN".equalsIgnoreCase(task.getTaskInfo().baseIntent.getAction());
        }

        @Override
        @SuppressLint("NewApi")
        public String toString() {
            return task.getTaskInfo().taskDescription.toString();
        }
    }

    private final Context context;

    private final ActivityManager activityManager;

    AppTaskManager(final Context context) {
        this.context = context;
        this.activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    @Override
    public List<Entry> getEntries() {
        final List<Entry> list = new ArrayList<>();
        final List<ActivityManager.AppTask> appTasks = activityManager.getAppTasks();
        for (ActivityManager.AppTask appTask : appTasks) {
            list.add(new AppTask(appTask));
        }
        return list;
    }

    @Override
    @SuppressLint("NewApi")
    public void removeComponent(final ComponentName component) {
        for (ActivityManager.AppTask appTask : activityManager.getAppTasks()) {
            final Intent baseIntent = appTask.getTaskInfo().baseIntent;
            // Tasks without a base intent are skipped; ComponentName equality needs both package
            // and class to match.
            if (baseIntent != null && component.equals(baseIntent.getComponent())) {
                appTask.finishAndRemoveTask();
            }
        }
    }
}
