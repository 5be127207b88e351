/*
 * Holds per-app attributes keyed by package name: an optional display alias and at most one of two
 * container-app values, an HTML one or a virtual one. Identity, hashing and equality depend on the
 * package name alone, so two instances with different aliases or container values count as the
 * same app in sets and maps.
 */
package com.bosch.myspin.keyboardlib;

public class AppAttributes {
    private String alias;
    private String htmlContainerApp;
    private final String packageName;
    private String virtualContainerApp;

    /**
     * Rejects an empty name and any name containing a colon; a null name fails on the isEmpty call
     * with a NullPointerException.
     */
    public AppAttributes(String packageName) {
        if (packageName.isEmpty()) {
            throw new IllegalArgumentException("package name must not be empty");
        } else if (packageName.contains(":")) {
            throw new IllegalArgumentException("package name must not contain ':'");
        } else {
            this.packageName = packageName;
        }
    }

    void setAlias(String alias) {
        this.alias = alias;
    }

    public boolean isHtmlContainerApp() {
        return this.htmlContainerApp != null;
    }

    public boolean isVirtualContainerApp() {
        return this.virtualContainerApp != null;
    }

    /**
     * The two container kinds exclude each other. A non-null value here while the HTML value is
     * set throws IllegalStateException, and setHtmlContainerApp applies the same rule the other
     * way. Passing null clears the value without any check.
     */
    void setVirtualContainerApp(String virtualContainerApp) {
        this.virtualContainerApp = virtualContainerApp;
        if (virtualContainerApp != null && this.htmlContainerApp != null) {
            throw new IllegalStateException(this.packageName + " cant be a virtual and html container app at the same time");
        }
    }

    @Override
    public int hashCode() {
        return this.packageName.hashCode();
    }

    void setHtmlContainerApp(String htmlContainerApp) {
        this.htmlContainerApp = htmlContainerApp;
        if (htmlContainerApp != null && this.virtualContainerApp != null) {
            throw new IllegalStateException(this.packageName + " cant be a virtual and html container app at the same time");
        }
    }

    @Override
    public String toString() {
        return getDisplayName();
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof AppAttributes) && this.packageName.equals(((AppAttributes) obj).getPackageName());
    }

    /**
     * Falls back to the package name when no alias is set, or when it was set to null, so the
     * result is never null.
     */
    public String getDisplayName() {
        String alias = this.alias;
        return alias == null ? this.packageName : alias;
    }

    public String getHtmlContainerApp() {
        return this.htmlContainerApp;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public String getVirtualContainerApp() {
        return this.virtualContainerApp;
    }
}
