/*
 * An immutable list row that holds one description string.
 */
package com.bosch.myspin.keyboardlib;

/**
 * The row with the description of an event.
 */
public class DescriptionEntry implements ListItem {
    private final String description;

    public DescriptionEntry(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public ItemType getType() {
        return ItemType.DESCRIPTION;
    }

    @Override
    public long getStableId() {
        // The id is derived from the text, so two rows with equal descriptions share an id; the
        // int hash is widened to long.
        return description.hashCode();
    }
}
