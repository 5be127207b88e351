/*
 * Stands for the attribution owed when Nominatim search results are used. It has no fields, so its
 * parcelled form is a single int marker that the nested creator tests to decide whether to hand
 * back a new instance.
 */
package com.bosch.softtec.components.midgard.search.nominatim;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import kotlin.jvm.internal.Intrinsics;
import com.bosch.softtec.components.midgard.core.common.Attribution;

/**
 * Implementation of {@link Attribution} which provides necessary attribution information for usage
 * of the Nominatim Search API.
 */
public final class NominatimSearchAttribution implements Parcelable, Attribution {

    public static final Creator CREATOR = new AttributionCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * {@link Creator} for creating instances of {@link NominatimSearchAttribution}.
     */
    public static final class AttributionCreator implements Creator<NominatimSearchAttribution> {
        public AttributionCreator() {
        }

        @Override
        public NominatimSearchAttribution createFromParcel(Parcel in) {
            Intrinsics.checkNotNullParameter(in, "in");
            // A non-zero marker gives a fresh instance and zero gives null; because writeToParcel
            // always writes 1, a round trip always yields a new, equivalent object.
            return in.readInt() != 0 ? new NominatimSearchAttribution() : null;
        }

        @Override
        public NominatimSearchAttribution[] newArray(int size) {
            return new NominatimSearchAttribution[size];
        }
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        Intrinsics.checkNotNullParameter(dest, "parcel");
        // This marker is the only content; createFromParcel reads exactly one int, so nothing else
        // may be added without changing both sides.
        dest.writeInt(1);
    }
}
