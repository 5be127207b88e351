/*
 * Holds one app's whitelist entry and carries it across processes as a Parcelable. Instances come
 * only from Builder, which fills one private instance in place and checks the required fields in
 * build(), or from the Parcel constructor that CREATOR calls. writeToParcel and the Parcel
 * constructor must use the same field order: two strings, a six-element boolean array, a list,
 * string, map, string, map, string, list, int, string and int. Equality and hashing use only
 * appIdentifier, so two entries with the same identifier count as one in sets and maps.
 */
package com.bosch.myspin.serverimpl.whitelist;

import android.os.Parcel;
import android.os.Parcelable;

import com.bosch.myspin.serversdk.vehicledata.VehicleDataContainer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Class containing information about an app.
 */
public class WhitelistApp implements Parcelable {

    /**
     * The platform looks up this static field by the name CREATOR to rebuild instances from a
     * Parcel.
     */
    public final static Creator<WhitelistApp> CREATOR = new Creator<WhitelistApp>() {

        @Override
        public WhitelistApp createFromParcel(Parcel source) {
            return new WhitelistApp(source);
        }

        @Override
        public WhitelistApp[] newArray(int size) {
            return new WhitelistApp[size];
        }
    };

    /**
     * Starts as "" so build() can call isEmpty() without a null check; the Builder setters also
     * turn null into "".
     */
    private String appIdentifier = "";
    /**
     * build() requires this only for virtual and web apps.
     */
    private String className = ""; // optional

    private boolean isAllowedWhileMoving;
    private boolean isVirtualApp;
    private boolean isNavigationApp;
    private boolean isInstalled;
    private boolean isWebApp;
    private boolean isLauncherApp;

    /**
     * Lists and maps are stored as given, not copied, and the getters return those same instances.
     */
    private List<VehicleDataContainer> vehicleDataFlags = new ArrayList<>();
    private String appName = "";
    private Map<String, String> localizedNames = new HashMap<>();
    private String appDescription = "";
    private Map<String, String> localizedDescriptions = new HashMap<>();
    private String manufacturer = "";
    private List<Integer> appCategories = new ArrayList<>();

    /**
     * No Builder setter assigns this, so it is 0 unless read from a Parcel.
     */
    private int uniqueIconID;
    /**
     * Unlike the other strings this starts as null; setIconPath turns null into "".
     */
    private String iconPath;

    /**
     * Boxed so that build() can tell whether it was ever set. A null value here is read and
     * parcelled as 0, the default of an int.
     */
    private Integer deepHmiIndex;

    public String getAppDescription() {
        return appDescription;
    }

    public String getAppIdentifier() {
        return appIdentifier;
    }

    public String getAppName() {
        return appName;
    }

    public List<Integer> getAppCategories() {
        return appCategories;
    }

    public String getClassName() {
        return className;
    }

    /**
     * Unboxes with a fallback, so an unset index reads as 0 instead of throwing
     * NullPointerException.
     */
    public int getDeepHmiIndex() {
        return deepHmiIndex == null ? 0 : deepHmiIndex;
    }

    public String getIconPath() {
        return iconPath;
    }

    public boolean isInstalled() {
        return isInstalled;
    }

    public Map<String, String> getLocalizedDescriptions() {
        return localizedDescriptions;
    }

    public Map<String, String> getLocalizedNames() {
        return localizedNames;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public int getUniqueIconID() {
        return uniqueIconID;
    }

    public List<VehicleDataContainer> getVehicleDataFlags() {
        return vehicleDataFlags;
    }

    public boolean isLauncherApp() {
        return isLauncherApp;
    }

    public boolean isNavigationApp() {
        return isNavigationApp;
    }

    public boolean isVirtualApp() {
        return isVirtualApp;
    }

    public boolean isWebApp() {
        return isWebApp;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof WhitelistApp)) {
            return false;
        }

        WhitelistApp app = (WhitelistApp) o;

        // Only the identifier is compared: two entries with different flags or names but the same
        // identifier are equal, which matches hashCode.
        return appIdentifier.equals(app.appIdentifier);
    }

    @Override
    public int hashCode() {
        return Objects.hash(appIdentifier);
    }

    @Override
    public String toString() {
        return "WhitelistApp{" +
                ", appIdentifier='" + appIdentifier + '\'' +
                ", className='" + className + '\'' +
                ", isAllowedWhileMoving=" + isAllowedWhileMoving +
                ", isVirtualApp=" + isVirtualApp +
                ", isNavigationApp=" + isNavigationApp +
                ", isInstalled=" + isInstalled +
                ", isWebApp=" + isWebApp +
                ", isLauncherApp=" + isLauncherApp +
                ", vehicleDataFlags=" + vehicleDataFlags +
                ", appName='" + appName + '\'' +
                ", localizedNames=" + localizedNames +
                ", appDescription='" + appDescription + '\'' +
                ", localizedDescriptions=" + localizedDescriptions +
                ", manufacturer='" + manufacturer + '\'' +
                ", appCategories=" + appCategories +
                ", uniqueIconID=" + uniqueIconID +
                ", iconPath='" + iconPath + '\'' +
                ", deepHmiIndex=" + deepHmiIndex +
                '}';
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(appIdentifier);
        dest.writeString(className);
        // The six flags travel as one array; their order here fixes the indices 0 to 5 used when
        // reading.
        boolean[] myBooleans = {isAllowedWhileMoving, isVirtualApp, isNavigationApp, isInstalled, isWebApp, isLauncherApp};
        dest.writeBooleanArray(myBooleans);
        dest.writeList(vehicleDataFlags);
        dest.writeString(appName);
        dest.writeMap(localizedNames);
        dest.writeString(appDescription);
        dest.writeMap(localizedDescriptions);
        dest.writeString(manufacturer);
        dest.writeList(appCategories);
        dest.writeInt(uniqueIconID);
        dest.writeString(iconPath);
        // An app whose index was never set is parcelled with index 0.
        dest.writeInt(deepHmiIndex == null ? 0 : deepHmiIndex);
    }

    /**
     * Private so that only Builder and the Parcel constructor create instances.
     */
    private WhitelistApp() {

    }

    private WhitelistApp(Parcel in) {
        appIdentifier = in.readString();
        className = in.readString();
        // The length must match the six flags written, or the read array does not line up.
        boolean[] myBooleans = new boolean[6];
        in.readBooleanArray(myBooleans);
        isAllowedWhileMoving = myBooleans[0];
        isVirtualApp = myBooleans[1];
        isNavigationApp = myBooleans[2];
        isInstalled = myBooleans[3];
        isWebApp = myBooleans[4];
        isLauncherApp = myBooleans[5];
        // WhitelistApp's class loader is passed so the list and map elements can be unmarshalled;
        // the results replace the field defaults.
        vehicleDataFlags = in.readArrayList(WhitelistApp.class.getClassLoader());
        appName = in.readString();
        localizedNames = in.readHashMap(WhitelistApp.class.getClassLoader());
        appDescription = in.readString();
        localizedDescriptions = in.readHashMap(WhitelistApp.class.getClassLoader());
        manufacturer = in.readString();
        appCategories = in.readArrayList(WhitelistApp.class.getClassLoader());
        uniqueIconID = in.readInt();
        iconPath = in.readString();
        // After unparcelling the index is always non-null, so a copy counts as set even when the
        // sender never set it and wrote 0.
        deepHmiIndex = in.readInt();
    }

    /**
     * Builder of the whitelistApp
     */
    public static class Builder {
        /**
         * Every setter changes this one instance and build() returns it without copying, so
         * repeated build() calls return the same object and setters called later still change it.
         */
        private final WhitelistApp app;

        public Builder() {
            app = new WhitelistApp();
        }

        public WhitelistApp build() {
            // Launcher apps skip this check. Any other app needs a non-empty category list,
            // manufacturer, description and identifier, plus setDeepHmiIndex having been called.
            // Example: a non-launcher app with all strings and categories set but no index call
            // fails here with IllegalArgumentException.
            if (!app.isLauncherApp && (app.appCategories == null || app.manufacturer == null || app.appDescription == null
                    || app.appCategories.isEmpty() || app.manufacturer.isEmpty() || app.appDescription.isEmpty()
                    || app.appIdentifier.isEmpty() || app.deepHmiIndex == null)) {
                throw new IllegalArgumentException("App does not contain all needed information");
            } else if (app.isVirtualApp && app.isWebApp) {
                throw new IllegalStateException("App cant be a virtual and html container app at the same time");
            } else if ((app.isVirtualApp || app.isWebApp) && app.className.isEmpty()) {
                throw new IllegalStateException("virtual or web app must contain a class name");
            }
            return app;
        }

        public Builder setAppCategories(List<Integer> appCategories) {
            // null becomes a fresh empty list, which build() still rejects for a non-launcher app.
            app.appCategories = appCategories == null ? new ArrayList<Integer>() : appCategories;
            return this;
        }

        public Builder setAppDescription(String appDescription) {
            app.appDescription = appDescription == null ? "" : appDescription;
            return this;
        }

        public Builder setAppIdentifier(String appIdentifier) {
            app.appIdentifier = appIdentifier == null ? "" : appIdentifier;
            return this;
        }

        public Builder setManufacturer(String manufacturer) {
            app.manufacturer = manufacturer == null ? "" : manufacturer;
            return this;
        }

        public Builder setAppName(String appName) {
            app.appName = appName == null ? "" : appName;
            return this;
        }

        public Builder setClassName(String className) {
            app.className = className == null ? "" : className;
            return this;
        }

        public Builder setDeepHmiIndex(int deepHmiIndex) {
            // Any int, 0 included, counts as set; only never calling this leaves the index null.
            app.deepHmiIndex = deepHmiIndex;
            return this;
        }

        public Builder setIconPath(String iconPath) {
            app.iconPath = iconPath == null ? "" : iconPath;
            return this;
        }

        public Builder setAllowedWhileMoving(boolean allowedWhileMoving) {
            app.isAllowedWhileMoving = allowedWhileMoving;
            return this;
        }

        public Builder setInstalled(boolean installed) {
            app.isInstalled = installed;
            return this;
        }

        public Builder setLauncherApp(boolean launcherApp) {
            app.isLauncherApp = launcherApp;
            return this;
        }

        public Builder setNavigationApp(boolean navigationApp) {
            app.isNavigationApp = navigationApp;
            return this;
        }

        public Builder setVirtualApp(boolean virtualApp) {
            app.isVirtualApp = virtualApp;
            return this;
        }

        public Builder setWebApp(boolean webApp) {
            app.isWebApp = webApp;
            return this;
        }

        public Builder setVehicleDataFlags(List<VehicleDataContainer> vehicleDataFlags) {
            // null becomes a fresh empty list, so the field and its getter never hold null for a
            // Builder-made app.
            app.vehicleDataFlags = vehicleDataFlags == null ? new ArrayList<VehicleDataContainer>() : vehicleDataFlags;
            return this;
        }
    }
}
