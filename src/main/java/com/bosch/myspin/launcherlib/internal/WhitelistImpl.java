package com.bosch.myspin.launcherlib.internal;

import com.bosch.myspin.launcherlib.ServiceDescriptor;

import java.io.File;
import java.util.Objects;

/**
 * A whitelist, composed of a name, a display name and its options.
 *
 */
public class WhitelistImpl implements ServiceDescriptor {

    private String name;
    private String displayName;
    private int options;

    public WhitelistImpl(String name, String displayName, int options) {
        this.name = name;
        this.displayName = displayName;
        this.options = options;
    }

    /*
     * Interface methods
     */

    @Override
    public String getLabel() {
        return name;
    }

    @Override
    public int getIconResId() {
        // The options bit field travels through the icon resource getter; bit 0 is touch and bit 1
        // focus control (CloudConfiguration.parseWhitelistEntry).
        return options;
    }

    @Override
    public int getFocusControlCapabilities() {
        return options;
    }

    @Override
    public String getSubtitle() {
        return displayName;
    }

    /*
     * Helper methods to properly build file paths
     */

    public String getIconsPath() {
        // Relative path "whitelist/<name>/icons/" with a trailing separator, so file names can be
        // appended directly.
        return "whitelist" + File.separator + name + File.separator +
                "icons" + File.separator;
    }

    public String getWhitelistPath() {
        return "whitelist" + File.separator + name + File.separator +
                "whitelist";
    }

    /*
     * equals, hash, toString
     */

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        // Exact class match; subclasses never compare equal.
        if (o == null || WhitelistImpl.class != o.getClass()) return false;

        WhitelistImpl that = (WhitelistImpl) o;

        if (options != that.options) return false;
        if (!Objects.equals(name, that.name)) return false;
        return Objects.equals(displayName, that.displayName);

    }

    @Override
    public int hashCode() {
        return Objects.hash(name, displayName, options);
    }

    @Override
    public String toString() {
        return "WhitelistImpl{" +
                "mName='" + name + '\'' +
                ", mDisplayName='" + displayName + '\'' +
                ", mOptions=" + options +
                '}';
    }

}
