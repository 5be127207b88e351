/*
 * Geographic fix extending LatLng with optional altitude, speed, accuracy and bearing, plus a
 * timestamp. Latitude, longitude and altitude are handed to the LatLng constructor and also kept
 * in this class's own fields, which the overridden getters return. The two-argument constructor
 * leaves every optional part null and sets timestamp to -1. A parcel holds latitude and longitude,
 * then each optional part as an int presence flag (1 or 0) followed by its payload only when
 * present, then the timestamp.
 */
package com.bosch.softtec.components.core.models;

import kotlin.jvm.internal.DefaultConstructorMarker;
import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class Location extends LatLng {
    public static final Parcelable.Creator CREATOR = new LocationCreator();
    private final Distance altitude;
    private final Speed speed;
    private final Accuracy accuracy;
    private final Float bearing;
    private final long timestamp;
    private final double mLatitude;
    private final double mLongitude;

    public static final class LocationCreator implements Parcelable.Creator {
        @Override
        public Object createFromParcel(Parcel in) {
            Intrinsics.checkNotNull(in, "in");
            // Java evaluates these arguments left to right, so each presence flag is read just
            // before the payload it guards, matching writeToParcel.
            return new Location(in.readDouble(), in.readDouble(),
                    in.readInt() != 0 ? (Distance) Distance.CREATOR.createFromParcel(in) : null,
                    in.readInt() != 0 ? (Speed) Speed.CREATOR.createFromParcel(in) : null,
                    in.readInt() != 0 ? (Accuracy) Accuracy.CREATOR.createFromParcel(in) : null,
                    in.readInt() != 0 ? Float.valueOf(in.readFloat()) : null,
                    in.readLong());
        }

        @Override
        public Object[] newArray(int size) {
            return new Location[size];
        }
    }

    /**
     * Each set mask bit forces one optional argument to null: 4 altitude, 8 speed, 16 accuracy and
     * 32 bearing. For example, mask 12 drops altitude and speed; the marker argument is never
     * read.
     */
    public Location(double latitude, double longitude, Distance altitude, Speed speed, Accuracy accuracy, Float bearing, long timestamp, int mask, DefaultConstructorMarker marker) {

        this(latitude, longitude, (mask & 4) != 0 ? null : altitude, (mask & 8) != 0 ? null : speed, (mask & 16) != 0 ? null : accuracy, (mask & 32) != 0 ? null : bearing, timestamp);
    }

    @Override
    public final Distance getAltitude() {
        return this.altitude;
    }

    @Override
    public final double getLatitude() {
        return this.mLatitude;
    }

    @Override
    public final double getLongitude() {
        return this.mLongitude;
    }

    @Override
    public String toString() {
        return "Location(latitude=" + getLatitude()
                + ", longitude=" + getLongitude()
                + ", altitude=" + getAltitude()
                + ", speed=" + this.speed
                + ", accuracy=" + this.accuracy
                + ", bearing=" + this.bearing
                + ", timestamp=" + this.timestamp + ")";
    }

    public Location(double latitude, double longitude, Distance altitude, Speed speed, Accuracy accuracy, Float bearing, long timestamp) {
        super(latitude, longitude, altitude);
        this.mLatitude = latitude;
        this.mLongitude = longitude;
        this.altitude = altitude;
        this.speed = speed;
        this.accuracy = accuracy;
        this.bearing = bearing;
        this.timestamp = timestamp;
    }

    public Location(double latitude, double longitude) {
        this(latitude, longitude, null, null, null, null, -1L);
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNull(parcel, "parcel");
        parcel.writeDouble(this.mLatitude);
        parcel.writeDouble(this.mLongitude);
        // Nested parts are written with flags 0, and the nested writers shown do not read their
        // flags argument.
        if (this.altitude != null) {
            parcel.writeInt(1);
            this.altitude.writeToParcel(parcel, 0);
        } else {
            parcel.writeInt(0);
        }
        if (this.speed != null) {
            parcel.writeInt(1);
            this.speed.writeToParcel(parcel, 0);
        } else {
            parcel.writeInt(0);
        }
        if (this.accuracy != null) {
            parcel.writeInt(1);
            this.accuracy.writeToParcel(parcel, 0);
        } else {
            parcel.writeInt(0);
        }
        // bearing is a boxed Float so that it can be absent; when present it is written as a raw
        // float after its flag.
        if (this.bearing != null) {
            parcel.writeInt(1);
            parcel.writeFloat(this.bearing.floatValue());
        } else {
            parcel.writeInt(0);
        }
        parcel.writeLong(this.timestamp);
    }
}
