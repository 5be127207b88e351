package com.bosch.myspin.keyboardlib;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

/**
 * Information about a mySPIN application.
 */
public class AppInformation2 {
    /**
     * Identifier URL of the application.
     */
    private String identifierUrl;

    /**
     * Display name of the application.
     */
    private String title;

    /**
     * Application id.
     */
    private int appId;

    /**
     * URL of the application icon.
     */
    private String iconUrl;

    /**
     * Package name of the application.
     */
    private String packageName;

    /**
     * Indices of the HMIs the application supports.
     */
    private List<Integer> hmiIndices = new ArrayList<>();

    /**
     * Installation status of the application.
     */
    private int installationStatus;

    /**
     * Flags of the application.
     */
    private int flags;

    /**
     * HMI URL used for this application.
     */
    private String hmiUrl;

    /**
     * Index of the deep link in this mySPIN application.
     */
    private int deepHmiIndex;

    /**
     * Returns the HMI indices as int array.
     * @return the array of all hmi indices as integer array
     */
    public int[] toIntArray() {
        // The array is sized to the current list, so an empty list gives an empty array.
        final int[] array = new int[hmiIndices.size()];
        int i = 0;
        for (final Integer index : this.hmiIndices) {
            // Each Integer is unboxed here, so a null index in the list would throw
            // NullPointerException.
            array[i] = index;
            i++;
        }
        return array;
    }

    /**
     * build returns the same instance every time. Calling a setter after build still changes
     * objects already returned.
     */
    public static class Builder {
        private final AppInformation2 information;

        public Builder() {
            information = new AppInformation2();
        }

        public AppInformation2 build() {
            return information;
        }

        public Builder withHmiIndices(final List<Integer> hmiIndices) {
            // Indices are appended, not replaced, so calling this twice keeps both lists. A null
            // argument throws NullPointerException.
            this.information.hmiIndices.addAll(hmiIndices);
            return this;
        }

        public Builder withPackageName(final String packageName) {
            this.information.packageName = packageName;
            return this;
        }

        public Builder withIdentifierUrl(final String identifierUrl) {
            this.information.identifierUrl = identifierUrl;
            return this;
        }

        public Builder withIconUrl(final String iconUrl) {
            this.information.iconUrl = iconUrl;
            return this;
        }

        public Builder withTitle(final String title) {
            this.information.title = title;
            return this;
        }

        public Builder withDeepHmiIndex(final int deepHmiIndex) {
            this.information.deepHmiIndex = deepHmiIndex;
            return this;
        }

        public Builder withInstallationStatus(final int status) {
            this.information.installationStatus = status;
            return this;
        }

        public Builder withFlags(final int flags) {
            this.information.flags = flags;
            return this;
        }

        public Builder withHmiUrl(final String hmiUrl) {
            this.information.hmiUrl = hmiUrl;
            return this;
        }

        public Builder withAppId(final int appId) {
            this.information.appId = appId;
            return this;
        }
    }

    /**
     * The constructor is private, so instances are only created through Builder.
     */
    private AppInformation2() {
    }

    /**
     * Gets the deep HMI index.
     * @return the deep HMI Index. The default value is 0.
     */
    public int getDeepHmiIndex() {
        return deepHmiIndex;
    }

    /**
     * Gets the package name of the mobile App.
     * @return the package name as a string.
     */
    public String getPackageName() {
        return packageName;
    }

    /**
     * Gets the identifier URL.
     * @return the identifier URL as String.
     */
    public String getIdentifierUrl() {
        return identifierUrl;
    }

    /**
     * Gets the installation status of the mobile app.
     * @return the installation status as int.
     */
    public int getInstallationStatus() {
        return installationStatus;
    }

    /**
     * Gets the HMI URL.
     * @return the HMI URL as String.
     */
    public String getHmiUrl() {
        return hmiUrl;
    }

    /**
     * Gets the icon URL.
     * @return the icon URL as String.
     */
    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * Gets the mobile App Title.
     * @return the title as String.
     */
    public String getTitle() {
        return title;
    }

    /**
     * Gets the appID which is an integer value.
     * @return the appID  as int.
     */
    public int getAppId() {
        return appId;
    }

    /**
     * Gets the App´s flags.
     * @return the flags as integer.
     */
    public int getFlags() {
        return flags;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // An exact class match is required, so a subclass instance is never equal to this class.
        if ((o == null) || (AppInformation2.class != o.getClass())) return false;
        AppInformation2 that = (AppInformation2)o;
        return (this.appId == that.appId)
            && (this.installationStatus == that.installationStatus)
            && (this.flags == that.flags)
            && (this.deepHmiIndex == that.deepHmiIndex)
            && Objects.equals(identifierUrl, that.identifierUrl)
            && Objects.equals(title, that.title)
            && Objects.equals(iconUrl, that.iconUrl)
            && Objects.equals(packageName, that.packageName)
            && Objects.equals(hmiIndices, that.hmiIndices)
            && Objects.equals(hmiUrl, that.hmiUrl);
    }

    @Override
    public int hashCode() {
        // This hashes the same fields that equals compares, so equal objects get equal hashes.
        return Objects.hash(this.identifierUrl, this.title, this.appId, this.iconUrl, this.packageName, this.hmiIndices,
                this.installationStatus, this.flags, this.hmiUrl, this.deepHmiIndex);
    }

    @Override
    public String toString() {
        // Only identifierUrl, installationStatus and deepHmiIndex are printed. Two unequal objects
        // can print the same.
        return "AppInformation{"
            + "identifierURL='"
            + identifierUrl + '\''
            + ", installationStatus="
            + installationStatus
            + ", deepHmiIndex="
            + deepHmiIndex
            + '}';
    }
}
