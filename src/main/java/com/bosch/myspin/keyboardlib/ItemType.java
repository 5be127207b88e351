/*
 * The row kinds of event details; declaration order gives the order of values() and ordinal().
 */
package com.bosch.myspin.keyboardlib;

/**
 * The kinds of rows of an event's details, in the order they are shown.
 */
public enum ItemType {
    TIME,
    LOCATION,
    ORGANIZER,
    ATTENDEES,
    DESCRIPTION
}
