package com.bosch.myspin.keyboardlib;

/** Listener for a position change. */
public interface PositionListener {
    /** Sets the position index. */
    void setPosition(int position);
}
