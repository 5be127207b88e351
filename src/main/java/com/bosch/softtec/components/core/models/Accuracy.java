/*
 * Immutable accuracy figure paired with a LengthUnit that can be parceled and ordered. compareTo
 * converts both sides to meters with LengthUnit.toMeters and compares them unrounded. equals and
 * hashCode use the raw value and unit, so equal lengths in different units order as 0 but are not
 * equal. The parcel holds the value as a double and then the unit's constant name, and the creator
 * reads them back in that order.
 */
package com.bosch.softtec.components.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;
import com.bosch.softtec.components.core.conversion.LengthUnit;

public final class Accuracy implements Parcelable, Comparable<Accuracy> {
    private final LengthUnit lengthUnit;
    private final double accuracyValue;
    public static final Parcelable.Creator CREATOR = new AccuracyCreator();

    public static final class AccuracyCreator implements Parcelable.Creator {
        @Override
        public Object createFromParcel(Parcel in) {
            Intrinsics.checkNotNull(in, "in");
            // The value must be read before the unit name, mirroring writeToParcel; an unknown
            // name makes Enum.valueOf throw.
            return new Accuracy(in.readDouble(), Enum.valueOf(LengthUnit.class, in.readString()));
        }

        @Override
        public Object[] newArray(int size) {
            return new Accuracy[size];
        }
    }

    public Accuracy(double accuracyValue, LengthUnit lengthUnit) {
        // Only the unit is checked for null; the value is stored as given, with no range check.
        Intrinsics.checkNotNull(lengthUnit, "lengthUnit");
        this.accuracyValue = accuracyValue;
        this.lengthUnit = lengthUnit;
    }

    @Override
    public int compareTo(Accuracy other) {
        Intrinsics.checkNotNull(other, "other");
        double value = this.lengthUnit.toMeters(this.accuracyValue);
        double otherValue = other.lengthUnit.toMeters(other.accuracyValue);
        return Double.compare(value, otherValue);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof Accuracy) {
                Accuracy accuracy = (Accuracy) other;
                return Double.compare(this.accuracyValue, accuracy.accuracyValue) == 0 && Intrinsics.areEqual(this.lengthUnit, accuracy.lengthUnit);
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        long bits = Double.doubleToLongBits(this.accuracyValue);
        // Folds the value's bits as Double.hashCode does, scales by 31 and adds the unit hash,
        // consistent with equals.
        return ((int) (bits ^ (bits >>> 32))) * 31 + (this.lengthUnit != null ? this.lengthUnit.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "Accuracy(accuracyValue=" + this.accuracyValue + ", lengthUnit=" + this.lengthUnit + ")";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNull(parcel, "parcel");
        parcel.writeDouble(this.accuracyValue);
        parcel.writeString(this.lengthUnit.name());
    }
}
