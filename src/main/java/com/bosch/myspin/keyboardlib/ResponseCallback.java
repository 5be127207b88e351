package com.bosch.myspin.keyboardlib;

import java.io.IOException;

/**
 * Callback invoked with the result of a {@link Call}.
 *
 */
public interface ResponseCallback {
    /**
     * Invoked when the response was received.
     *
     * @param response The received response.
     */
    void onResponse(Call call, Response2 response) throws IOException;

    /**
     * Invoked when the call failed.
     */
    void onFailure(Call call, IOException e);
}
