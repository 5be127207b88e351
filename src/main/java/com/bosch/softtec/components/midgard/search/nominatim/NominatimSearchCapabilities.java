/*
 * Describes what the Nominatim-backed search can do, as a SearchCapabilities value with no fields
 * of its own. Parcelling writes just an int flag, and the nested creator turns that flag back into
 * a new instance.
 */
package com.bosch.softtec.components.midgard.search.nominatim;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import kotlin.jvm.internal.Intrinsics;
import com.bosch.softtec.components.midgard.core.search.SearchCapabilities;

/**
 * Capabilities describing the actual available abilities of the Nominatim Search by Nominatim
 */
public final class NominatimSearchCapabilities implements SearchCapabilities {

    public static final Parcelable.Creator CREATOR = new CapabilitiesCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * {@link Parcelable.Creator} for creating instances of
     * {@link NominatimSearchCapabilities}.
     */
    public static final class CapabilitiesCreator implements Parcelable.Creator<NominatimSearchCapabilities> {
        public CapabilitiesCreator() {
        }

        @Override
        public NominatimSearchCapabilities createFromParcel(Parcel in) {
            Intrinsics.checkNotNullParameter(in, "in");
            // Zero yields null and any other int a new instance; writeToParcel always writes 1, so
            // instances survive a round trip.
            return in.readInt() != 0 ? new NominatimSearchCapabilities() : null;
        }

        @Override
        public NominatimSearchCapabilities[] newArray(int size) {
            return new NominatimSearchCapabilities[size];
        }
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        Intrinsics.checkNotNullParameter(dest, "parcel");
        // The single int is all that is written, matching the single readInt in createFromParcel.
        dest.writeInt(1);
    }
}
