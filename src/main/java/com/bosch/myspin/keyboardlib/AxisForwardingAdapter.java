package com.bosch.myspin.keyboardlib;

/**
 * Forwards both dispatch calls directly to the matching handlers of {@link AxisDispatcher}.
 */
class AxisForwardingAdapter extends AxisDispatcher {

    @Override
    public void dispatchFirst(int firstAxis, int value) {
        // Both axis calls are passed through with no filtering or reordering.
        handleFirst(firstAxis, value);
    }

    @Override
    public void dispatchSecond(int secondAxis, int value) {
        handleSecond(secondAxis, value);
    }
}
