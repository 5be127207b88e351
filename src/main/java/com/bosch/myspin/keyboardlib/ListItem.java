/*
 * A row exposes its item type and an id that stays the same for identical content.
 */
package com.bosch.myspin.keyboardlib;

/**
 * A row of an event's details.
 */
public interface ListItem {

    ItemType getType();

    /** @return an id that stays the same for the same content */
    long getStableId();
}
