/*
 * The three kinds of launcher app, each with a string name. fromName maps a stored name back to
 * its constant.
 */
package com.bosch.myspin.launcherlib;

/**
 * The kinds of launcher applications: native apps, virtual apps of this package and web apps.
 */
public enum AppType {
    NATIVE("NATIVE"),
    VIRTUAL("VIRTUAL"),
    WEB("WEB");

    private final String name;

    AppType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * @return the type of the given name, null for an unknown name.
     */
    public static AppType fromName(String name) {
        // Compares ignoring case, so "web" gives WEB; a null or unknown name matches nothing and
        // returns null.
        for (AppType type : values()) {
            if (type.name.equalsIgnoreCase(name)) {
                return type;
            }
        }
        return null;
    }
}
