package com.bosch.myspin.keyboardlib;

import android.content.Context;

/**
 * Object that holds around {@link Context}.
 */
public interface ContextHolder {

    /**
     * Returns the name of the {@link Context}.
     *
     * @return the name of the Context.
     */
    public String getName();

    /**
     * Get the underlying {@link Context}.
     *
     * @return Underlying {@link Context} to be contained.
     */
    public Context getContext();
}
