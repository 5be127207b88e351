/*
 * Pairs a Polyline with a list of EdgeInfo values in final fields; equality, hash and text all use
 * both fields. The parcel form writes the polyline, then a count, then each edge info, and
 * RouteTraceCreator reads them back in the same order. Step embeds a trace in its own parcel by
 * calling writeToParcel and RouteTrace.CREATOR directly.
 */
package com.bosch.softtec.components.midgard.core.directions.models;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class RouteTrace implements Parcelable {
    private final Polyline polyline;
    private final List<EdgeInfo> edgeInfos;

    public RouteTrace(Polyline polyline, List<? extends EdgeInfo> edgeInfos) {
        Intrinsics.checkNotNull(polyline, "polyline");
        Intrinsics.checkNotNull(edgeInfos, "edgeInfos");
        this.polyline = polyline;
        // The caller's list is kept as is, not copied, so later changes to it show through
        // getEdgeInfos, equals and hashCode.
        this.edgeInfos = (List<EdgeInfo>) edgeInfos;
    }

    public final List<EdgeInfo> getEdgeInfos() {
        return this.edgeInfos;
    }

    public final Polyline getPolyline() {
        return this.polyline;
    }

    public static final Parcelable.Creator CREATOR = new RouteTrace.RouteTraceCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof RouteTrace) {
                RouteTrace other = (RouteTrace) o;
                if (Intrinsics.areEqual(polyline, other.polyline) && Intrinsics.areEqual(edgeInfos, other.edgeInfos)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Both fields are non-null by construction, so this is 31 times the polyline hash plus the
        // list hash, the same two fields equals compares.
        int result = (polyline != null ? polyline.hashCode() : 0) * 31;
        return result + (edgeInfos != null ? edgeInfos.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "RouteTrace(polyline=" + polyline + ", edgeInfos=" + edgeInfos + ")";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNull(parcel, "parcel");
        // The polyline is written inline with no type header, so the reader must call
        // Polyline.CREATOR itself rather than readParcelable; edge infos instead go through
        // writeParcelable, which records their class.
        polyline.writeToParcel(parcel, 0);
        parcel.writeInt(edgeInfos.size());
        for (EdgeInfo info : edgeInfos) {
            parcel.writeParcelable(info, flags);
        }
    }

    public static final class RouteTraceCreator implements Creator {
        @Override
        public final Object createFromParcel(Parcel in) {
            Intrinsics.checkNotNull(in, "in");
            Polyline polyline = (Polyline) Polyline.CREATOR.createFromParcel(in);
            int size = in.readInt();
            ArrayList<EdgeInfo> edgeInfos = new ArrayList<>(size);

            // Counts down from the stored size, reading one edge info per pass; with a size of 0
            // the list stays empty.
            while (size != 0) {
                edgeInfos.add((EdgeInfo) in.readParcelable(RouteTrace.class.getClassLoader()));
                --size;
            }

            return new RouteTrace(polyline, edgeInfos);
        }

        @Override
        public final Object[] newArray(int size) {
            return new RouteTrace[size];
        }
    }
}
