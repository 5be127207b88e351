/*
 * Marks whether a breadcrumb trail was recorded or imported. It crosses parcels as the constant's
 * name, which is looked up again on read.
 */
package com.bosch.softtec.components.core.models.breadcrumb;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

/**
 * A [SourceType] is used to identify where a BreadcrumbTrail has been generated from
 */
public enum SourceType implements Parcelable {
    RECORDED,
    IMPORTED;

    public final static class SourceTypeCreator implements Creator {
        @Override
        public final Object createFromParcel(Parcel in) {
            Intrinsics.checkParameterIsNotNull(in, "in");
            // valueOf throws for an unknown or null name, so renaming a constant breaks reading
            // older parcels.
            return SourceType.valueOf(in.readString());
        }

        @Override
        public final Object[] newArray(int size) {
            return new SourceType[size];
        }
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        parcel.writeString(this.name());
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    public static final Creator CREATOR = new SourceTypeCreator();
}
