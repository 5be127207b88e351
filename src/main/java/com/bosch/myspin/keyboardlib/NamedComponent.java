package com.bosch.myspin.keyboardlib;

/**
 * Base for named components in an AllowList; a null name is kept as an empty string.
 */
public abstract class NamedComponent {
    private String name = "";
    private final AllowList parent;

    public abstract void setText(String text, boolean enabled);

    public abstract void setState(int state);

    public abstract void setMode(int mode);

    public abstract void setFlags(int flags);

    NamedComponent(String name, AllowList parent) {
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
