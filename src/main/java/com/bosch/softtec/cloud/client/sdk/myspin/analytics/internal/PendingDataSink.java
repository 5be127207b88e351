package com.bosch.softtec.cloud.client.sdk.myspin.analytics.internal;

import com.bosch.myspin.keyboardlib.Message2;

import java.nio.ByteBuffer;
import java.util.Set;

/**
 * This interface receives {@link PendingAnalyticsData} for upload and is notified by a {@link PendingDataPayload}
 * together with the eventIds embedded into it.
 */
public interface PendingDataSink {

    /**
     * Uploads the pending data to the outside.
     *
     * @param pendings the data to be uploaded
     */
    public void upload(final PendingAnalyticsData pendings);

    /**
     * This method is called with the buffer of a payload.
     *
     * @param abstractWritableBuffer the byteBuffer used for this write
     * @param eventIds               the eventIds which are embedded into this buffer before
     */
    public void writeEventIds(final ByteBuffer abstractWritableBuffer, final Set<Long> eventIds);

    /**
     * This method is called with the stream of a payload.
     *
     * @param stream   the stream used for this write
     * @param eventIds the eventIds which are embedded into the payload
     */
    public void writeEventIdsToStream(final Message2 stream, final Set<Long> eventIds);
}
