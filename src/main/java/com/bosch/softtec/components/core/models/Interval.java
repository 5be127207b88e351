/*
 * Immutable interval length paired with a TimeUnit that can be parceled and ordered, with no
 * arithmetic. compareTo converts both sides to milliseconds and returns -1, 0 or 1. equals and
 * hashCode use the raw value and unit, so 1 SECONDS and 1000 MILLISECONDS order as 0 but are
 * unequal. The parcel holds the long value, then the unit's constant name.
 */
package com.bosch.softtec.components.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.TimeUnit;

public final class Interval implements Parcelable, Comparable<Interval> {
    public static final Parcelable.Creator CREATOR = new IntervalCreator();
    private final long intervalValue;
    private final TimeUnit timeUnit;

    public static final class IntervalCreator implements Parcelable.Creator {
        @Override
        public Object createFromParcel(Parcel in) {
            Intrinsics.checkNotNull(in, "in");
            // The read order, long then unit name, must match writeToParcel; an unknown name makes
            // Enum.valueOf throw.
            return new Interval(in.readLong(), Enum.valueOf(TimeUnit.class, in.readString()));
        }

        @Override
        public Object[] newArray(int size) {
            return new Interval[size];
        }
    }

    public Interval(long intervalValue, TimeUnit timeUnit) {
        Intrinsics.checkNotNull(timeUnit, "timeUnit");
        this.intervalValue = intervalValue;
        this.timeUnit = timeUnit;
    }

    @Override
    public int compareTo(Interval other) {
        Intrinsics.checkNotNull(other, "other");
        // toMillis truncates finer units and clamps on overflow; for example, 2 SECONDS gives
        // 2000, which is above 1500 MILLISECONDS, so the result is 1.
        long millis = this.timeUnit.toMillis(this.intervalValue);
        long otherMillis = other.timeUnit.toMillis(other.intervalValue);
        if (millis < otherMillis) {
            return -1;
        }
        return millis == otherMillis ? 0 : 1;
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof Interval) {
                Interval interval = (Interval) other;
                return this.intervalValue == interval.intervalValue && Intrinsics.areEqual(this.timeUnit, interval.timeUnit);
            }
            return false;
        }
        return true;
    }

    @Override public int hashCode() {
        long value = this.intervalValue;
        // Folds the long into an int as Long.hashCode does, scales by 31 and adds the unit hash.
        return ((int) (value ^ (value >>> 32))) * 31 + (this.timeUnit != null ? this.timeUnit.hashCode() : 0);
    }

    @Override public String toString() {
        return "Interval(intervalValue=" + this.intervalValue + ", timeUnit=" + this.timeUnit + ")";
    }

    @Override public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNull(parcel, "parcel");
        parcel.writeLong(this.intervalValue);
        parcel.writeString(this.timeUnit.name());
    }
}
