/*
 * Immutable distance value paired with a LengthUnit that can be parceled, ordered and added. plus
 * delegates to combine with the shared DistanceAdder. combine keeps the unit when both sides
 * agree; otherwise it adds the getRoundedMeters values and returns meters. compareTo converts with
 * LengthUnit.toMeters but does not round, and equals and hashCode compare raw value and unit, so
 * equal lengths in different units order as 0 yet are unequal. The parcel holds the value double,
 * then the unit name.
 */
package com.bosch.softtec.components.core.models;

import kotlin.jvm.functions.Function2;
import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;
import com.bosch.myspin.keyboardlib.Rounding;
import com.bosch.softtec.components.core.conversion.LengthUnit;

public final class Distance implements Parcelable, Comparable<Distance> {
    private final LengthUnit lengthUnit;
    private final double distanceValue;
    public static final Parcelable.Creator CREATOR = new DistanceCreator();

    public static final class DistanceCreator implements Parcelable.Creator {
        @Override
        public Object createFromParcel(Parcel in) {
            Intrinsics.checkNotNull(in, "in");
            // Reads the double before the unit name, matching writeToParcel.
            return new Distance(in.readDouble(), Enum.valueOf(LengthUnit.class, in.readString()));
        }

        @Override
        public Object[] newArray(int size) {
            return new Distance[size];
        }
    }

    public Distance(double distanceValue, LengthUnit lengthUnit) {
        Intrinsics.checkNotNull(lengthUnit, "lengthUnit");
        this.distanceValue = distanceValue;
        this.lengthUnit = lengthUnit;
    }

    // Same unit: combine the raw values; otherwise combine the rounded meter values.
    private Distance combine(Distance other, Function2<? super Double, ? super Double, Double> operation) {
        // An identity check is enough because enum constants are singletons; for example, 3 METERS
        // plus 4 METERS gives Distance(7, METERS) with no conversion.
        if (this.lengthUnit == other.lengthUnit) {
            double result = operation.invoke(this.distanceValue, other.distanceValue).doubleValue();
            return new Distance(result, this.lengthUnit);
        }
        // With mixed units, each side is converted and passed through Rounding.roundDefault before
        // the operation, so the sum can differ from the unrounded meters that compareTo uses.
        double meters = getRoundedMeters();
        double otherMeters = other.getRoundedMeters();
        double result = operation.invoke(meters, otherMeters).doubleValue();
        return new Distance(result, LengthUnit.METERS);
    }

    @Override
    public int compareTo(Distance other) {
        Intrinsics.checkNotNull(other, "other");
        double value = this.lengthUnit.toMeters(this.distanceValue);
        double otherValue = other.lengthUnit.toMeters(other.distanceValue);
        return Double.compare(value, otherValue);
    }

    public final Distance plus(Distance other) {
        Intrinsics.checkNotNull(other, "other");
        return combine(other, DistanceAdder.ADD);
    }

    public final double getRoundedMeters() {
        return Rounding.roundDefault(this.lengthUnit.toMeters(this.distanceValue), 4, null, 2, null);
    }

    /**
     * Accepts any Number by taking its doubleValue; a null number throws before the unit check
     * runs.
     */
    public Distance(Number number, LengthUnit lengthUnit) {
        this(number.doubleValue(), lengthUnit);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof Distance) {
                Distance distance = (Distance) other;
                // Equality is on the raw value and unit, not on meters.
                return Double.compare(this.distanceValue, distance.distanceValue) == 0 && Intrinsics.areEqual(this.lengthUnit, distance.lengthUnit);
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        long bits = Double.doubleToLongBits(this.distanceValue);
        return ((int) (bits ^ (bits >>> 32))) * 31 + (this.lengthUnit != null ? this.lengthUnit.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "Distance(distanceValue=" + this.distanceValue + ", lengthUnit=" + this.lengthUnit + ")";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNull(parcel, "parcel");
        parcel.writeDouble(this.distanceValue);
        parcel.writeString(this.lengthUnit.name());
    }
}
