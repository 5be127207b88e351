package com.bosch.myspin.keyboardlib;

/**
 * An item whose icon and drawable changes are reported to an {@link ItemDrawableListener}.
 */
public interface ItemModel {
}
