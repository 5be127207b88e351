/*
 * Holds the base URL and endpoint path used for Nominatim search requests. Instances come only
 * from Builder.build(), which starts from preset defaults that setters can replace, or from
 * Companion.read when a Parcel is unpacked. Companion.read and Companion.write keep one field
 * order, base URL then endpoint, and both Parcelable entry points delegate to them. equals and
 * hashCode compare the same two strings.
 */
package com.bosch.softtec.components.midgard.search.nominatim;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.jvm.internal.Intrinsics;

import java.util.Objects;

/**
 * The configuration needed by the {@link NominatimSearchEngine}.
 */
public final class NominatimSearchConfiguration implements Parcelable {
    @NonNull
    public static final Companion Companion = new Companion();

    /**
     * Built with no setter calls, so it carries exactly the Builder's initial values.
     */
    @NonNull
    private static final NominatimSearchConfiguration DEFAULT =
            new NominatimSearchConfiguration.Builder().build();

    @NonNull
    public static final Creator CREATOR = new ConfigurationCreator();

    /**
     * Private so the fields are set only by build() or Companion.read, each of which assigns both
     * right after construction.
     */
    private NominatimSearchConfiguration () { }

    @NonNull
    private String searchBaseUrl;

    @NonNull
    private String searchEndpoint;

    @NonNull
    public String getSearchBaseUrl() {
        return searchBaseUrl;
    }

    @NonNull
    public String getSearchEndpoint() {
        return searchEndpoint;
    }

    @Override
    public boolean equals(@Nullable Object o) {
        if (this == o) return true;
        if (!(o instanceof NominatimSearchConfiguration)) return false;
        NominatimSearchConfiguration that = (NominatimSearchConfiguration) o;
        // Objects.equals is null-safe and checks the same fields hashCode hashes, keeping the two
        // consistent.
        return Objects.equals(searchBaseUrl, that.searchBaseUrl) &&
               Objects.equals(searchEndpoint, that.searchEndpoint);
    }

    @Override
    public int hashCode() {
        // Field order here matches equals; Objects.hash returns a hash over both values together.
        return Objects.hash(searchBaseUrl, searchEndpoint);
    }

    @NonNull
    @Override
    public String toString() {
        return "NominatimSearchConfiguration(" +
                "textSearchBaseUrl='" + searchBaseUrl + "', " +
                "textSearchEndpoint='" + searchEndpoint + "')";
    }

    /**
     * Builder for creating immutable {@link NominatimSearchConfiguration} objects.
     */
    public static final class Builder {
        @NonNull
        private String searchBaseUrl = "https://nominatim.openstreetmap.org/";

        @NonNull
        private String searchEndpoint = "search";

        @NonNull
        public Builder setSearchBaseUrl(@NonNull String searchBaseUrl) {
            // Throws on null before assigning, so the Builder never holds a null value; returning
            // this allows chained calls.
            Intrinsics.checkNotNullParameter(searchBaseUrl, "searchBaseUrl");
            this.searchBaseUrl = searchBaseUrl;
            return this;
        }

        @NonNull
        public Builder setSearchEndpoint(@NonNull String searchEndpoint) {
            Intrinsics.checkNotNullParameter(searchEndpoint, "searchEndpoint");
            this.searchEndpoint = searchEndpoint;
            return this;
        }

        @NonNull
        public NominatimSearchConfiguration build() {
            // Each call makes a new object, so setter calls made later on the same Builder do not
            // change configurations already built.
            NominatimSearchConfiguration nominatimSearchConfiguration = new NominatimSearchConfiguration();
            nominatimSearchConfiguration.searchBaseUrl = searchBaseUrl;
            nominatimSearchConfiguration.searchEndpoint = searchEndpoint;
            return nominatimSearchConfiguration;
        }
    }

    /**
     * {@link Creator} for creating instances of {@link NominatimSearchConfiguration}.
     */
    public static final class ConfigurationCreator implements Creator<NominatimSearchConfiguration> {
        public ConfigurationCreator() {
        }

        @NonNull
        @Override
        public NominatimSearchConfiguration createFromParcel(@NonNull Parcel in) {
            Intrinsics.checkNotNullParameter(in, "in");
            // Reading lives in Companion next to writing, so the field order is defined in one
            // place.
            return Companion.read(in);
        }

        @NonNull
        @Override
        public NominatimSearchConfiguration[] newArray(int size) {
            return new NominatimSearchConfiguration[size];
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        Intrinsics.checkNotNullParameter(dest, "parcel");
        // Delegates to Companion.write, which must stay in step with Companion.read.
        Companion.write(this, dest, flags);
    }

    public static final class Companion {
        private Companion() { }

        @NonNull
        public NominatimSearchConfiguration read(@NonNull Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            NominatimSearchConfiguration nominatimSearchConfiguration = new NominatimSearchConfiguration();
            // Base URL is read first because write puts it first.
            String searchBaseUrl = parcel.readString();
            // Throws if the parcel held a null string instead of storing null in a non-null field.
            Intrinsics.checkNotNull(searchBaseUrl);
            nominatimSearchConfiguration.searchBaseUrl = searchBaseUrl;
            String searchEndpoint = parcel.readString();
            Intrinsics.checkNotNull(searchEndpoint);
            nominatimSearchConfiguration.searchEndpoint = searchEndpoint;
            return nominatimSearchConfiguration;
        }

        public void write(@NonNull NominatimSearchConfiguration nominatimSearchConfiguration,
                          @NonNull Parcel parcel,
                          int flags) {
            Intrinsics.checkNotNullParameter(nominatimSearchConfiguration, "$this$write");
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            // Order base URL then endpoint must match read; changing one without the other swaps
            // the values.
            parcel.writeString(nominatimSearchConfiguration.searchBaseUrl);
            parcel.writeString(nominatimSearchConfiguration.searchEndpoint);
        }
    }
}
