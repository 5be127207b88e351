/*
 * Base for named components tied to an AllowList parent. Subclasses implement the callbacks for
 * name changes, profile connects and disconnects, and query errors.
 */
package com.bosch.myspin.keyboardlib;

public abstract class NamedComponent {
    private String name = "";
    private final AllowList parent;

    public abstract void onBtNameChanged(String name, boolean adapterEnabled);

    public abstract void onBtProfileConnected(int profile);

    public abstract void onBtProfileDisconnected(int profile);

    public abstract void onQueryError(int errorType);

    NamedComponent(String name, AllowList parent) {
        // A null name keeps the empty default, so getName never returns null.
        if (name != null) {
            this.name = name;
        }
        this.parent = parent;
    }

    String getName() {
        return this.name;
    }

    AllowList getParent() {
        return this.parent;
    }
}
