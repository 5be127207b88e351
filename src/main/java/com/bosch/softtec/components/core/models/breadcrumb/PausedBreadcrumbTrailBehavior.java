/*
 * Lists three ways to handle breadcrumbs recorded while paused. The value crosses parcels by
 * writing the constant's name and looking that name up again on read.
 */
package com.bosch.softtec.components.core.models.breadcrumb;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

/**
 * A [PausedBreadcrumbTrailBehavior] defines what should happen to breadcrumbs that have been paused.
 */
public enum  PausedBreadcrumbTrailBehavior implements Parcelable {

    RESUME,
    DISCARD,
    STORE;

    public final static class PausedBreadcrumbTrailBehaviorCreator implements Creator {

        @Override
        public final Object createFromParcel(Parcel in) {
            Intrinsics.checkParameterIsNotNull(in, "in");
            String name = in.readString();
            // valueOf throws for a null or unknown name, so renaming a constant stops parcels
            // written under the old name from being read.
            return PausedBreadcrumbTrailBehavior.valueOf(name);
        }

        @Override
        public final Object[] newArray(int size) {
            return new PausedBreadcrumbTrailBehavior[size];
        }
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        String name = this.name();
        parcel.writeString(name);
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    public static final Creator CREATOR = new PausedBreadcrumbTrailBehaviorCreator();
}
