/*
 * Generic value created through two factories, one from a retrofit Response and one from a
 * Throwable; each factory rejects null with a NullPointerException and passes the other argument
 * as null.
 */
package com.bosch.myspin.keyboardlib;

import retrofit2.Response;
import javax.annotation.Nullable;

public final class Notification2<T> {
    private Notification2(@Nullable Response<T> response, @Nullable Throwable error) {
    }

    public static <T> Notification2<T> response(Response<T> response) {
        if (response == null) {
            throw new NullPointerException("response == null");
        }
        return new Notification2<>(response, null);
    }

    public static <T> Notification2<T> error(Throwable error) {
        if (error != null) {
            return new Notification2<>(null, error);
        }
        throw new NullPointerException("error == null");
    }
}
