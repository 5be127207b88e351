package com.bosch.softtec.cloud.client.sdk.myspin.analytics.internal;

import org.apache.thrift.TException;

import com.bosch.myspin.keyboardlib.CloudException;
import com.bosch.myspin.keyboardlib.Message2;
import com.bosch.myspin.keyboardlib.ThriftSerializer;
import com.bosch.myspin.keyboardlib.Listener;

import java.nio.ByteBuffer;

/**
 * This object holds the serialized pending data. It implements the {@link Listener} and hands the eventIds of the
 * embedded data on to the {@link PendingDataSink}.
 */
public class PendingDataPayload implements Listener<ByteBuffer> {

    private final PendingDataSink sink;
    private final byte[] bytes;
    private PendingAnalyticsData pendingData;

    /**
     * Constructor of this object. It serializes the given data once, so that it can be used multiple times for
     * replay etc.
     *
     * @param sink        to be notified
     * @param pendingData the data to be embedded into the payload
     * @throws TException when the {@link ThriftSerializer} fails
     */
    public PendingDataPayload(final PendingDataSink sink, final PendingAnalyticsData pendingData)
            throws TException {
        this.sink = sink;
        this.pendingData = pendingData;

        // serialize
        bytes = ThriftSerializer.serialize(pendingData.getData());
    }

    /**
     * @return the serialized data.
     */
    public byte[] getBytes() {
        return bytes;
    }

    @Override
    public void onResponse(final ByteBuffer response) {
        // With the response the sink gets the ids of the events in this payload, for example to
        // mark them as sent.
        sink.onUploadResponse(response, pendingData.getEventIds());
    }

    @Override
    public void onError(final CloudException error) {
        // Same notification for a failed upload.
        sink.onUploadError(error, pendingData.getEventIds());
    }
}
