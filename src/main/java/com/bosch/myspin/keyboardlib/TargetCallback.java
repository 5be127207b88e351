package com.bosch.myspin.keyboardlib;

/**
 * Callback for targets.
 *
 * @param <TargetData> the data type of the target
 */
public interface TargetCallback<TargetData> {

    /**
     * The callback on the target.
     *
     * @param viewTarget the view target
     * @param data       the target data
     */
    void onTarget(ViewTarget viewTarget, TargetData data);
}
