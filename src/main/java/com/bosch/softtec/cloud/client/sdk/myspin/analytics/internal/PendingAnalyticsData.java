package com.bosch.softtec.cloud.client.sdk.myspin.analytics.internal;

import com.bosch.myspin.keyboardlib.SubmitRequest;
import com.bosch.myspin.keyboardlib.PendingData;

import java.util.Locale;
import java.util.Set;

/**
 * This class is used to aggregate {@link SubmitRequest} and {@link java.util.Set}
 * of database ids.
 */
public class PendingAnalyticsData {

    private SubmitRequest data;
    private Set<Long> eventIds;

    /**
     * This constructor can store both information.
     *
     * @param data     the {@link SubmitRequest} instance.
     * @param eventIds the {@link Set} of unique ids.
     */
    public PendingAnalyticsData(final SubmitRequest data, final Set<Long> eventIds) {
        this.data = data;
        this.eventIds = eventIds;
    }

    /**
     * @return {@link #data}
     */
    public SubmitRequest getData() {
        return data;
    }

    /**
     * @return {@link #eventIds}
     */
    public Set<Long> getEventIds() {
        return eventIds;
    }

    /**
     * Returns a String representation of this {@link PendingAnalyticsData} object useful for debugging.
     *
     * @return string representation
     */
    @Override
    public String toString() {
        int n = 0;
        // Null data or a null list counts as zero events.
        if (data != null && data.getPendingData() != null) {
            for (PendingData groupedBatch : data.getPendingData()) {
                // calculate number of events in pending data
                n += groupedBatch.getEventsSize();
            }
        }
        // Locale.US keeps the number format independent of the device locale.
        return String.format(Locale.US, "PendingAnalyticsData[events=%s, id(s)=%s]", n, eventIds);
    }
}
