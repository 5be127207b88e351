/*
 * Models one lane as the list of maneuvers it allows plus the maneuver for entering it, which may
 * be null, and carries it across Android Parcels. writeToParcel emits a count, one enum name per
 * maneuver, then a 0/1 flag and the optional name, and LaneCreator reads that same sequence in the
 * same order to rebuild an equal Lane. equals, hashCode and toString cover both fields.
 */
package com.bosch.softtec.components.midgard.core.directions.models;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

public final class Lane implements Parcelable {
    /**
     * The list of all lane maneuvers in this lane.
     */
    private final List<LaneManeuverType> laneManeuverTypes;
    /**
     * The type of lane maneuver of the valid lane to enter, or null.
     */
    private final LaneManeuverType validLaneManeuverType;

    /**
     * The list is stored by reference, not copied, so later changes through the caller's list show
     * up in this Lane; validLaneManeuverType may be null.
     */
    public Lane(List<? extends LaneManeuverType> laneManeuverTypes, LaneManeuverType validLaneManeuverType) {
        Intrinsics.checkNotNullParameter(laneManeuverTypes, "laneManeuverTypes");
        this.laneManeuverTypes = (List<LaneManeuverType>) laneManeuverTypes;
        this.validLaneManeuverType = validLaneManeuverType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // The size prefix tells the reader how many names follow; an empty list writes only 0.
        parcel.writeInt(this.laneManeuverTypes.size());
        for (LaneManeuverType laneManeuverType : this.laneManeuverTypes) {
            parcel.writeString(laneManeuverType.name());
        }
        // Writes flag 1 then the name when set, or flag 0 alone when null; the early return keeps
        // the 0 from also being written after the name.
        if (this.validLaneManeuverType != null) {
            parcel.writeInt(1);
            parcel.writeString(this.validLaneManeuverType.name());
            return;
        }
        parcel.writeInt(0);
    }

    public final LaneManeuverType getValidLaneManeuverType() {
        return this.validLaneManeuverType;
    }

    public static final class LaneCreator implements Parcelable.Creator {
        @Override
        public final Object createFromParcel(Parcel in) {
            Intrinsics.checkNotNullParameter(in, "in");
            // Reads in exact write order, e.g. [LEFT, STRAIGHT] with valid STRAIGHT arrives as 2,
            // "LEFT", "STRAIGHT", 1, "STRAIGHT"; Enum.valueOf throws on a name with no matching
            // constant.
            int length = in.readInt();
            List arrayList = new ArrayList(length);
            while (length != 0) {
                arrayList.add(Enum.valueOf(LaneManeuverType.class, in.readString()));
                --length;
            }
            LaneManeuverType laneManeuverType = null;
            int parcelableFlag = in.readInt();
            if (parcelableFlag != 0) {
                laneManeuverType = Enum.valueOf(LaneManeuverType.class, in.readString());
            }
            return new Lane(arrayList, laneManeuverType);
        }

        @Override
        public final Object[] newArray(int size) {
            return new Lane[size];
        }
    }

    @Override
    public boolean equals(Object lane) {
        if (this != lane) {
            if (lane instanceof Lane) {
                Lane other = (Lane) lane;
                if (Intrinsics.areEqual(laneManeuverTypes, other.laneManeuverTypes) && Intrinsics.areEqual(validLaneManeuverType, other.validLaneManeuverType)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        List<LaneManeuverType> list = this.laneManeuverTypes;
        // The list hash times 31 plus the valid type's hash, with 0 used for a null valid type.
        int result = (list != null ? list.hashCode() : 0) * 31;
        LaneManeuverType laneManeuverType = this.validLaneManeuverType;
        return result + (laneManeuverType != null ? laneManeuverType.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "Lane(laneManeuverTypes=" + laneManeuverTypes + ", validLaneManeuverType=" + validLaneManeuverType + ")";
    }

    public static final Creator CREATOR = new LaneCreator();
}
