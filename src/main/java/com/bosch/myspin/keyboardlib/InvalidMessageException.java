/*
 * Checked exception that carries only a message giving the reason.
 */
package com.bosch.myspin.keyboardlib;

import android.support.annotation.NonNull;

public class InvalidMessageException extends Exception {
    public InvalidMessageException(@NonNull String why) {
        super(why);
    }
}
