package com.bosch.myspin.launcherlib.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.bosch.myspin.launcherlib.Region;

import java.util.Locale;

/**
 * Implementation of the {@link Region}
 */
public class RegionImpl implements Region {

    // the original region for mapping
    private com.bosch.softtec.cloud.client.sdk.myspin.common.Region region;

    /**
     * Static Parcelable Creator
     */
    public static final Parcelable.Creator<RegionImpl> CREATOR = new Parcelable.Creator<RegionImpl>() {
        /**
         * {@inheritDoc}
         */
        @Override
        public RegionImpl createFromParcel(Parcel source) {
            return new RegionImpl(source);
        }

        /**
         * {@inheritDoc}
         */
        @Override
        public RegionImpl[] newArray(int size) {
            return new RegionImpl[size];
        }
    };

    /**
     * Constructor from parcel
     *
     * @param parcel parcel to load from
     */
    public RegionImpl(Parcel parcel) {
        // Uses the SDK Region's class loader so its Parcelable type can be found when
        // unparcelling.
        this.region = parcel.readParcelable(com.bosch.softtec.cloud.client.sdk.myspin.common.Region.class.getClassLoader());
    }

    /**
     * Constructor
     *
     * @param isoCode region ISO code
     */
    public RegionImpl(String isoCode) {
        this.region = new com.bosch.softtec.cloud.client.sdk.myspin.common.Region(isoCode);
    }

    /**
     * Constructor
     *
     * @param region original region
     */
    RegionImpl(com.bosch.softtec.cloud.client.sdk.myspin.common.Region region) {
        this.region = region;
    }

    /**
     * Returns the name of the region's country in the given display language.
     *
     * @param displayLanguageLocale the Locale in whose language the name is returned. If null, the default Locale
     *                              is used.
     * @return the region's country name in the display language.
     */
    @Override
    public String getLocalizedName(Locale displayLanguageLocale) {
        Locale toDisplayLocalised = displayLanguageLocale;
        // A null locale falls back to the device default, so the country name is always localized
        // to some language.
        if (toDisplayLocalised == null) {
            toDisplayLocalised = Locale.getDefault();
        }
        return region.getLocale().getDisplayCountry(toDisplayLocalised);
    }

    /**
     * @return the Server SDK region
     */
    public com.bosch.softtec.cloud.client.sdk.myspin.common.Region getRegion() {
        return region;
    }

    /**
     * @param obj an object to be compared with this region
     * @return <code>true</code> if obj is a RegionImpl with an equal region
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Only RegionImpl instances compare equal; a raw SDK Region with the same value does not.
        if (!(obj instanceof RegionImpl)) {
            return false;
        }
        RegionImpl other = (RegionImpl) obj;

        // Equality and hashCode both delegate to the wrapped region, keeping them consistent for
        // hash sets.
        return region.equals(other.region);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int describeContents() {
        // No file descriptors are written.
        return 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String getIsoCode() {
        return region.getIsoCode();
    }

    /**
     * @return hash
     */
    @Override
    public int hashCode() {
        return region.hashCode();
    }

    /**
     * To String implementation
     *
     * @return regions as string
     */
    @Override
    public String toString() {
        return "RegionImpl{" + getIsoCode() + "}";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only the wrapped region; the Parcel constructor reads it back in the same order.
        dest.writeParcelable(region, flags);
    }
}
