/*
 * Runs the registered CloudUpdateTask instances as one hourly JobScheduler job that needs any
 * network. registerTask stores tasks in a static SparseArray keyed by id, and scheduleUpdates
 * schedules the job under a fixed job id. On each start, onStartJob gives every task this service
 * as its context, queues the tasks one after another on a new single-thread executor, and then
 * queues a final runnable that reports the job finished.
 */
package com.bosch.myspin.disconnected.launcher.notification;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Context;
import android.util.SparseArray;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Periodic job that runs all registered cloud update tasks.
 */
public class ScheduledCloudUpdateService extends JobService
{
    /**
     * Static and keyed by id: registering the same id again replaces the earlier task, and tasks
     * stay registered across job runs.
     */
    private static SparseArray<CloudUpdateTask> pendingTasks = new SparseArray<>();
    private ExecutorService executor;

    public static void registerTask(int id, CloudUpdateTask task)
    {
        pendingTasks.put(id, task);
    }

    public static void scheduleUpdates(Context context)
    {
        JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        ComponentName serviceName = new ComponentName(context, ScheduledCloudUpdateService.class.getName());

        // Scheduling again with the same job id replaces the existing job instead of adding a
        // second one.
        JobInfo.Builder builder = new JobInfo.Builder(49148, serviceName);

        builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
        // 1000 * 60 * 60 = 3,600,000 ms, which is one hour.
        builder.setPeriodic(1000 * 60 * 60);

        jobScheduler.schedule(builder.build());

    }

    @Override
    public boolean onStartJob(final JobParameters params)
    {

        // Interrupts an executor left running by an earlier start before a new one is created.
        if (executor != null && !executor.isTerminated())
        {
            executor.shutdownNow();
        }
        executor = Executors.newSingleThreadExecutor();

        for (int i = 0; i < pendingTasks.size(); i++)
        {
            CloudUpdateTask task = pendingTasks.valueAt(i);
            // attach runs on the calling thread before the task is queued, so context and notifier
            // are already set when run starts.
            task.attach(this);
            executor.execute(task);
        }

        // finish the job once all queued tasks have run
        executor.execute(new Runnable()
        {
            @Override
            public void run()
            {
                jobFinished(params, false);
            }
        });
        // Queued work still runs to the end, including the jobFinished runnable, but no new work
        // is accepted.
        executor.shutdown();

        // Returning true tells the system the job keeps running on the executor until jobFinished
        // is called.
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params)
    {
        if (executor != null && !executor.isTerminated())
        {
            executor.shutdownNow();
        }
        // Returning false asks the system not to retry this stopped run.
        return false;
    }

    /**
     * Subclasses implement run and may use context and notifier, which attach sets before each
     * run.
     */
    public static abstract class CloudUpdateTask implements Runnable
    {
        protected NotificationHelper notifier;
        protected Context context;

        /**
         * Private, yet the enclosing service can call it because this is a nested class; every
         * call creates a new NotificationHelper.
         */
        private void attach(Context context)
        {
            this.context = context;
            this.notifier = new NotificationHelper(this.context);
        }
    }

}
