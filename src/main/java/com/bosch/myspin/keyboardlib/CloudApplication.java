/*
 * Holds the catalogue data of one application as a mutable bean. Plain fields are set and read
 * directly. The map, list and set fields start empty, and their setters either adopt the caller's
 * collection or empty the current one in place. Getters return the stored objects themselves, so a
 * collection read from an instance and then changed is changed in that instance too. Equality and
 * hashing look only at the identifier, so hash-based collections match or deduplicate instances by
 * identifier alone. toString lists every field for logging.
 */
package com.bosch.myspin.keyboardlib;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This represents an application object including its properties and fields.
 */
public class CloudApplication {
    /**
     * The map of localized descriptions.
     */
    private Map<String, String> localizedDescriptions = new HashMap<String, String>();

    /**
     * The map of localized names.
     */
    private Map<String, String> localizedNames = new HashMap<String, String>();

    /**
     * The identifier.
     */
    private String identifier;

    /**
     * The type.
     */
    private AppType type;

    /**
     * The name.
     */
    private String name;

    /**
     * The description.
     */
    private String description;

    /**
     * The company.
     */
    private String company;

    /**
     * The unsupported versions.
     */
    private List<String> unsupportedVersions = new ArrayList<>();

    /**
     * The isAllowedWhileMoving.
     */
    private boolean isAllowedWhileMoving;

    /**
     * The isVirtual.
     */
    private boolean isVirtual;

    /**
     * The isNavigation.
     */
    private boolean isNavigation;

    /**
     * The allowedVehicleDataTypes.
     */
    private Set<AppPermission> allowedVehicleDataTypes = new HashSet<>();

    /**
     * The text color.
     */
    private int textColor;

    /**
     * The available since.
     */
    private long availableSince;

    /**
     * The download URL.
     */
    private String downloadUrl;

    /**
     * The categories.
     */
    private Set<Category> categories = new HashSet<>();

    /**
     * The icon.
     */
    private ImageKey icon;

    /**
     * The tile.
     */
    private ImageKey tile;

    /**
     * The web application properties.
     */
    private WebAppInfo webAppProperties;

    /**
     * The OAuth provider.
     */
    private Set<OAuthProvider> oAuthProvider;

    /**
     * Application default constructor.
     */
    public CloudApplication() {
    }

    /**
     * Setter for localized descriptions.
     * @param localizedDescriptions to be set
     */
    public void setLocalizedDescriptions(Map<String, String> localizedDescriptions) {
        // A non-null map is stored as given, not copied, so later changes by the caller show
        // through this object and the getter hands out that same map.
        if (localizedDescriptions != null) {
            // Swapping the reference leaves a map from an earlier call untouched; only the null
            // branch below changes a map that a caller handed in before.
            this.localizedDescriptions = localizedDescriptions;
        } else {
            // Null never replaces the field: the current map is emptied in place instead, so the
            // getter never returns null, but any map an earlier caller passed in is cleared with
            // it.
            this.localizedDescriptions.clear();
        }
    }

    /**
     * Setter for localized names.
     * @param localizedNames to be set
     */
    public void setLocalizedNames(Map<String, String> localizedNames) {
        // Same rule as the descriptions: a non-null map is kept by reference and shared with the
        // caller.
        if (localizedNames != null) {
            // As with descriptions, swapping the reference leaves a map from an earlier call
            // alone.
            this.localizedNames = localizedNames;
        } else {
            // Null empties the current map in place rather than storing null, which also empties a
            // map handed in earlier by a caller.
            this.localizedNames.clear();
        }
    }

    /**
     * Setter for the name of the app.
     * @param name name of the app
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * The setter for the is navigation.
     * @param isNavigation to set
     */
    public void setNavigation(boolean isNavigation) {
        this.isNavigation = isNavigation;
    }

    /**
     * Setter for the OAuth provider.
     * @param oAuthProvider to be set
     */
    public void setOAuthProvider(Set<OAuthProvider> oAuthProvider) {
        // Unlike the other collection setters, null is stored as given, so getOAuthProvider can
        // return null; the field also starts out null.
        this.oAuthProvider = oAuthProvider;
    }

    /**
     * Setter for the text color.
     * @param textColor of the app to be set
     */
    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    /**
     * Setter for tile.
     * @param tile to be set
     */
    public void setTile(ImageKey tile) {
        this.tile = tile;
    }

    /**
     * Setter for the type (see {@link AppType}) of the app.
     * @param type of the app
     */
    public void setType(AppType type) {
        this.type = type;
    }

    /**
     * Setter for the unsupported versions.
     * @param unsupportedVersions to be set
     */
    public void setUnsupportedVersions(List<String> unsupportedVersions) {
        // A non-null list is kept by reference, not copied.
        if (unsupportedVersions != null) {
            this.unsupportedVersions = unsupportedVersions;
        } else {
            // Null clears the current list in place, so the field is never null and a list passed
            // in earlier is emptied too.
            this.unsupportedVersions.clear();
        }
    }

    /**
     * Setter for the is virtual.
     * @param isVirtual to be set
     */
    public void setVirtual(boolean isVirtual) {
        this.isVirtual = isVirtual;
    }

    /**
     * Setter for web application properties.
     * @param webAppProperties to be set
     */
    public void setWebAppProperties(WebAppInfo webAppProperties) {
        this.webAppProperties = webAppProperties;
    }

    /**
     * Gets the allowed vehicle data types.
     * @return allowedVehicleDataTypes
     */
    public Set<AppPermission> getAllowedVehicleDataTypes() {
        // Returns the live set, never null: it starts empty, and a null passed to the setter
        // clears it rather than replacing it.
        return allowedVehicleDataTypes;
    }

    /**
     * Gets the available since.
     * @return availableSince
     */
    public long getAvailableSince() {
        return availableSince;
    }

    /**
     * Gets the categories.
     * @return categories
     */
    public Set<Category> getCategories() {
        // Returns the stored set itself, which starts empty; adding to it changes this object.
        return categories;
    }

    /**
     * Gets the company name.
     * @return company name
     */
    public String getCompany() {
        return company;
    }

    /**
     * Gets the description.
     * @return description
     */
    public String getDescription() {
        return description;
    }

    /**
     * Gets the download url.
     * @return download url
     */
    public String getDownloadUrl() {
        return downloadUrl;
    }

    /**
     * Gets the icon.
     * @return icon
     */
    public ImageKey getIcon() {
        return icon;
    }

    /**
     * Gets the identifier.
     * @return identifier
     */
    public String getIdentifier() {
        return identifier;
    }

    @Override
    public boolean equals(Object obj) {
        // Same-reference shortcut before any field is compared.
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Exact class match, so an instance of a subclass is never equal to an CloudApplication even
        // when the identifiers match.
        if (CloudApplication.class != obj.getClass()) {
            return false;
        }
        // The cast cannot fail here because the class check above matched exactly.
        CloudApplication other = (CloudApplication) obj;
        // Identity rests on the identifier alone; two objects with the same identifier are equal
        // whatever their other fields hold, and two with null identifiers are equal too.
        if (identifier == null) {
            if (other.identifier != null) {
                return false;
            }
        } else if (!identifier.equals(other.identifier)) {
            // String equality is case-sensitive, so identifiers that differ only in case make
            // unequal objects.
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Worked example: identifier "a" has hashCode 97, so the result is 31 * 1 + 97 = 128.
        // Changing the identifier while the object is in a HashSet, or is a HashMap key, leaves it
        // in the wrong bucket.
        final int prime = 31;
        int result = 1;
        // Hashes only the identifier so it stays consistent with equals; a null identifier hashes
        // to 31 (31 * 1 + 0).
        result = prime * result + (identifier == null ? 0 : identifier.hashCode());
        return result;
    }

    /**
     * Getter for localized descriptions.
     * @return map of localized descriptions
     */
    public Map<String, String> getLocalizedDescriptions() {
        // Returns either the map last passed to the setter, which is the caller's own object, or
        // the initial empty map; never null.
        return localizedDescriptions;
    }

    /**
     * Getter for localized names.
     * @return map of localized names
     */
    public Map<String, String> getLocalizedNames() {
        // Returns the caller's map or the initial empty one, never null.
        return localizedNames;
    }

    /**
     * Gets the name.
     * @return name
     */
    public String getName() {
        return name;
    }

    /**
     * Getter for the OAuth provider.
     * @return OAuth provider
     */
    public Set<OAuthProvider> getOAuthProvider() {
        // Null until setOAuthProvider is called with a set, and null again if it is called with
        // null.
        return oAuthProvider;
    }

    /**
     * Getter for the text color of the app.
     * @return text color of the app
     */
    public int getTextColor() {
        // Zero until set; toString shows it in base 16.
        return textColor;
    }

    /**
     * Gets the tile.
     * @return tile
     */
    public ImageKey getTile() {
        // Null until setTile is called; no default image key is created.
        return tile;
    }

    /**
     * Getter for the type (see {@link AppType}) of the app.
     * @return app type
     */
    public AppType getType() {
        return type;
    }

    /**
     * Getter for web application properties.
     * @return WebApp properties
     */
    public WebAppInfo getWebAppProperties() {
        return webAppProperties;
    }

    /**
     * Gets the is navigation.
     * @return isNavigation
     */
    public boolean isNavigation() {
        return isNavigation;
    }

    /**
     * Gets the is virtual.
     * @return isVirtual
     */
    public boolean isVirtual() {
        return isVirtual;
    }

    /**
     * Setter for allowed vehicle data types.
     * @param allowedVehicleDataTypes to be set
     */
    public void setAllowedVehicleDataTypes(Set<AppPermission> allowedVehicleDataTypes) {
        // A non-null set is kept by reference; null clears the current set in place so the getter
        // never returns null.
        if (allowedVehicleDataTypes != null) {
            this.allowedVehicleDataTypes = allowedVehicleDataTypes;
        } else {
            this.allowedVehicleDataTypes.clear();
        }
    }

    /**
     * Setter for allowed while moving to specify whether the app is allowed to be launched while the car moves.
     * @param isAllowedWhileMoving to be set
     */
    public void setAllowedWhileMoving(boolean isAllowedWhileMoving) {
        this.isAllowedWhileMoving = isAllowedWhileMoving;
    }

    /**
     * The javadoc sits after the annotation, so the javadoc tool does not attach it to this
     * method.
     */
    @Override
    /**
     * {@inheritDoc}
     */
    public String toString() {
        // Collections print through their own toString, and HashMap and HashSet give no fixed
        // order. textColor prints in base 16 with no prefix or padding, and negative values get a
        // minus sign: 0x00FF00 prints as ff00, while 0xFF000000 is -16777216 and prints as
        // -1000000.
        return "Application{" +
                "identifier=" + identifier +
                ", type=" + type +
                ", name=" + name +
                ", description=" + description +
                ", localizedNames=" + localizedNames +
                ", localizedDescriptions=" + localizedDescriptions +
                ", company=" + company +
                ", unsupportedVersions=" + unsupportedVersions +
                ", isAllowedWhileMoving=" + isAllowedWhileMoving +
                ", isVirtual=" + isVirtual +
                ", isNavigation=" + isNavigation +
                ", allowedVehicleDataTypes=" + allowedVehicleDataTypes +
                ", textColor=" + Integer.toString(textColor, 16) +
                ", availableSince=" + availableSince +
                ", downloadUrl=" + downloadUrl +
                ", categories=" + categories +
                ", icon=" + icon +
                ", tile=" + tile +
                ", webAppProperties=" + webAppProperties +
                ", oAuthProvider=" + oAuthProvider +
                '}';
    }

    /**
     * Setter for the available since.
     * @param availableSince to set
     */
    public void setAvailableSince(long availableSince) {
        this.availableSince = availableSince;
    }

    /**
     * Setter for the company name.
     * @param company name to be set
     */
    public void setCompany(String company) {
        this.company = company;
    }

    /**
     * Setter for the description.
     * @param description to be set
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Setter for the download url.
     * @param downloadUrl download url
     */
    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /**
     * Setter for the icon.
     * @param icon to be set
     */
    public void setIcon(ImageKey icon) {
        this.icon = icon;
    }

    /**
     * Setter for identifier.
     * @param identifier to be set
     */
    public void setIdentifier(String identifier) {
        // Changing the identifier also changes the results of equals and hashCode for this
        // instance.
        this.identifier = identifier;
    }

}
