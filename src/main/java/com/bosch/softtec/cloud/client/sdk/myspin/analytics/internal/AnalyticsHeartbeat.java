package com.bosch.softtec.cloud.client.sdk.myspin.analytics.internal;

import android.content.Context;
import android.content.SharedPreferences;

import com.bosch.myspin.keyboardlib.CloudService;

import java.util.Date;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This {@link Runnable} stores the current timestamp into the shared preferences of the {@link CloudService}'s context. So it can be tackled later.
 *
 */
public class AnalyticsHeartbeat implements Runnable {

    private final static Logger log = LoggerFactory.getLogger("AnalyticsHeartbeat");

    private final CloudService service;

    /**
     * @param service whose context holds the shared preferences
     */
    public AnalyticsHeartbeat(final CloudService service) {
        this.service = service;
    }

    @Override
    public void run() {
        try {
            // ignore if service is not started, because it wasn't properly set up. I.e. we don't have any preferences here
            if (!service.isStarted()) {
                return;
            }

            // The preference file name must match the one the analytics service reads, or the
            // heartbeat is never seen.
            final SharedPreferences.Editor editor = service.getContext()
                    .getSharedPreferences("com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsService",
                            Context.MODE_PRIVATE)
                    .edit();
            // Stores the current time in epoch milliseconds; each run overwrites the previous
            // value.
            editor.putLong("last_heart_beat", new Date().getTime());
            // commit() writes synchronously on this thread, so run() returns only after the value
            // is stored.
            editor.commit();
        } catch (final RuntimeException e) {
            // Runtime failures are only logged, so a scheduled heartbeat keeps running after one
            // error.
            log.error(e.getMessage(), e);
        }
    }
}
