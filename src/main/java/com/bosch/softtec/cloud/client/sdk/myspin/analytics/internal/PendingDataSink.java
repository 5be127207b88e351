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
     * This method is called with the cloud's response to an uploaded payload.
     *
     * @param response the response to the upload
     * @param eventIds the eventIds which are embedded into the payload
     */
    public void onUploadResponse(final ByteBuffer response, final Set<Long> eventIds);

    /**
     * This method is called with the error that ended the upload of a payload.
     *
     * @param error    the error of the upload
     * @param eventIds the eventIds which are embedded into the payload
     */
    public void onUploadError(final Message2 error, final Set<Long> eventIds);
}
