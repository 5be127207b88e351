/*
 * An immutable list item of type LOCATION carrying an address and a flag.
 */
package com.bosch.myspin.keyboardlib;

public class LocationEntry implements ListItem {
    private final String address;
    private final boolean flagged;

    public LocationEntry(String address, boolean flagged) {
        this.address = address;
        this.flagged = flagged;
    }

    public String getAddress() {
        return this.address;
    }

    @Override
    public ItemType getType() {
        return ItemType.LOCATION;
    }

    public boolean isFlagged() {
        return this.flagged;
    }

    @Override
    public long getStableId() {
        // Derived from the address hash, so equal addresses share one id. A null address throws
        // here.
        return (long) this.address.hashCode();
    }
}
