/*
 * Holds the ordered breadcrumbs of one ride together with a source type, pause flag, timestamp and
 * optional ride summary, and carries them across Android parcels. The list is fixed at
 * construction. The other four fields are mutable and start as RECORDED, false, 0 and null.
 * writeToParcel and the Creator both go through the Companion. It writes list, source type, pause
 * flag, timestamp and summary in that order, then reads them back and restores the mutable fields
 * through their setters. Equality, hashing and toString consider only the breadcrumb list.
 */
package com.bosch.softtec.components.core.models.breadcrumb;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import com.bosch.myspin.keyboardlib.ParcelExtensionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;

/**
 * A [BreadcrumbTrail] represents a collection of [Breadcrumb]s for a specific ride.
 */
public final class BreadcrumbTrail implements Parcelable {

    public static final BreadcrumbTrail.BreadcrumbTrailCompanion Companion = new BreadcrumbTrail.BreadcrumbTrailCompanion(null);
    private long timestamp;
    /**
     * Stored by reference as passed in, so later changes to the caller's list show through
     * getBreadcrumbs and equals.
     */
    private final List<Breadcrumb> breadcrumbs;
    /**
     * Null until set; it is written with writeParcelable, so a missing summary comes back as null
     * after a parcel round trip.
     */
    private RideSummary summary;
    /**
     * Never null: it defaults to RECORDED and the setter rejects null.
     */
    private SourceType sourceType;
    private boolean paused;

    public final List<Breadcrumb> getBreadcrumbs() {
        return this.breadcrumbs;
    }

    public final RideSummary getSummary() {
        return this.summary;
    }

    public final SourceType getSourceType() {
        return this.sourceType;
    }

    public final boolean isPaused() {
        return this.paused;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }

    public final void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public final void setPaused(boolean paused) {
        this.paused = paused;
    }

    public final void setSummary(RideSummary summary) {
        this.summary = summary;
    }

    public final void setSourceType(SourceType sourceType) {
        // Throws on null, which keeps sourceType valid for the parcel reader, since the reader
        // also fails on a null source type.
        Intrinsics.checkParameterIsNotNull(sourceType, "<set-?>");
        this.sourceType = sourceType;
    }

    public BreadcrumbTrail(List<Breadcrumb> breadcrumbs) {
        super();
        Intrinsics.checkParameterIsNotNull(breadcrumbs, "breadcrumbs");
        this.breadcrumbs = breadcrumbs;
        // Every new trail starts as RECORDED, including one rebuilt from a parcel before
        // setSourceType runs.
        this.sourceType = SourceType.RECORDED;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        BreadcrumbTrail.Companion.writeBreadcrumbTrail(this, parcel, flags);
    }

    public final static class BreadcrumbTrailCreator implements Creator {
        @Override
        public final Object createFromParcel(Parcel in) {
            Intrinsics.checkParameterIsNotNull(in, "in");
            return BreadcrumbTrail.Companion.readFromParcel(in);
        }

        @Override
        public final Object[] newArray(int size) {
            return new BreadcrumbTrail[size];
        }
    }

    @Override
    public final boolean equals(Object other) {
        BreadcrumbTrail trail;
        if (this == other) {
            return true;
        } else {
            if (other instanceof BreadcrumbTrail) {
                trail = (BreadcrumbTrail) other;
                // Only the breadcrumb lists are compared, so trails that differ in summary,
                // source, pause state or timestamp are equal when their lists are equal.
                if (Intrinsics.areEqual(this.breadcrumbs, trail.breadcrumbs)) {
                    return true;
                }
            }

            return false;
        }
    }

    @Override
    public final int hashCode() {
        return this.breadcrumbs != null ? this.breadcrumbs.hashCode() : 0;
    }

    @Override
    public final String toString() {
        return "BreadcrumbTrail(breadcrumbs=" + this.breadcrumbs + ")";
    }

    public static final class BreadcrumbTrailCompanion {
        public final BreadcrumbTrail readBreadcrumbTrail(Parcel parcel) {
            Intrinsics.checkParameterIsNotNull(parcel, "parcel");
            // Rebuilds each element with Breadcrumb.CREATOR, matching writeTypedList on the write
            // side.
            List breadcrumbs = parcel.createTypedArrayList(Breadcrumb.CREATOR);
            if (breadcrumbs == null) {
                // A null list cannot satisfy the constructor, so the read fails here instead.
                Intrinsics.throwNpe();
                throw null;
            }

            // The source type must be present; a null here fails the read just like a null list.
            Parcelable parcelable = parcel.readParcelable(SourceType.class.getClassLoader());
            if (parcelable == null) {
                Intrinsics.throwNpe();
                throw null;
            }

            SourceType sourceType = (SourceType) parcelable;
            boolean paused = ParcelExtensionsKt.readBooleanCompat(parcel);
            long timeStamp = parcel.readLong();
            // The summary comes last in the layout and may be null.
            RideSummary summary = (RideSummary) parcel.readParcelable(RideSummary.class.getClassLoader());
            // The constructor resets sourceType to RECORDED, so the setters below must run after
            // it to restore the values from the parcel.
            BreadcrumbTrail breadcrumbTrail = new BreadcrumbTrail(breadcrumbs);
            breadcrumbTrail.setTimestamp(timeStamp);
            breadcrumbTrail.setSourceType(sourceType);
            breadcrumbTrail.setPaused(paused);
            breadcrumbTrail.setSummary(summary);
            return breadcrumbTrail;
        }

        public final Object readFromParcel(Parcel parcel) {
            return readBreadcrumbTrail(parcel);
        }

        public final void writeBreadcrumbTrail(BreadcrumbTrail breadcrumbTrail, Parcel parcel, int flags) {
            Intrinsics.checkParameterIsNotNull(breadcrumbTrail, "$this$write");
            Intrinsics.checkParameterIsNotNull(parcel, "parcel");
            // These five writes must stay in the same order as the reads in readBreadcrumbTrail.
            parcel.writeTypedList(breadcrumbTrail.getBreadcrumbs());
            parcel.writeParcelable(breadcrumbTrail.getSourceType(), flags);
            ParcelExtensionsKt.writeBooleanCompat(parcel, breadcrumbTrail.isPaused());
            parcel.writeLong(breadcrumbTrail.getTimestamp());
            parcel.writeParcelable(breadcrumbTrail.getSummary(), flags);
        }

        private BreadcrumbTrailCompanion() {
        }

        public BreadcrumbTrailCompanion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Entry point for readParcelable and typed-list reads; it delegates to the Companion reader.
     */
    public static final Creator CREATOR = new BreadcrumbTrailCreator();
}
