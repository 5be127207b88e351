/*
 * Immutable whole-number duration paired with a java.util.concurrent.TimeUnit that can be
 * parceled, ordered and added. plus goes through combine with the shared DurationAdder. Matching
 * units add raw values; otherwise both sides are converted with TimeUnit.toMillis and the result
 * is in MILLISECONDS. compareTo works on whole seconds, while equals and hashCode use the raw
 * value and unit. The parcel stores the long value, then the unit's constant name.
 */
package com.bosch.softtec.components.core.models;

import kotlin.jvm.functions.Function2;
import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.TimeUnit;

public final class Duration implements Parcelable, Comparable<Duration> {
    public static final Parcelable.Creator CREATOR = new DurationCreator();
    private final long durationValue;
    private final TimeUnit timeUnit;

    public static final class DurationCreator implements Parcelable.Creator {
        @Override
        public Object createFromParcel(Parcel in) {
            Intrinsics.checkNotNull(in, "in");
            // Reads the long and then the unit name, matching writeToParcel's order.
            return new Duration(in.readLong(), Enum.valueOf(TimeUnit.class, in.readString()));
        }

        @Override
        public Object[] newArray(int size) {
            return new Duration[size];
        }
    }

    public Duration(long durationValue, TimeUnit timeUnit) {
        Intrinsics.checkNotNull(timeUnit, "timeUnit");
        this.durationValue = durationValue;
        this.timeUnit = timeUnit;
    }

    // Same unit: combine the raw values; otherwise combine the millisecond values.
    private Duration combine(Duration other, Function2<? super Long, ? super Long, Long> operation) {
        // For example, 1 MINUTES plus 30 MINUTES stays Duration(31, MINUTES), while 2 SECONDS plus
        // 500 MILLISECONDS becomes Duration(2500, MILLISECONDS).
        if (this.timeUnit == other.timeUnit) {
            long result = operation.invoke(this.durationValue, other.durationValue).longValue();
            return new Duration(result, this.timeUnit);
        }
        // toMillis truncates finer units and clamps to Long.MAX_VALUE or Long.MIN_VALUE on
        // overflow, so 1500 MICROSECONDS contributes 1.
        long millis = getMilliseconds();
        long otherMillis = other.getMilliseconds();
        long result = operation.invoke(millis, otherMillis).longValue();
        return new Duration(result, TimeUnit.MILLISECONDS);
    }

    @Override
    public int compareTo(Duration other) {
        int seconds;
        int otherSeconds;
        Intrinsics.checkNotNull(other, "other");
        // toSeconds truncates, so 1500 MILLISECONDS and 1 SECONDS both give 1 and compare as 0,
        // even though equals says they differ.
        seconds = (int) this.timeUnit.toSeconds(this.durationValue);
        otherSeconds = (int) other.timeUnit.toSeconds(other.durationValue);
        return Intrinsics.compare(seconds, otherSeconds);
    }

    public final Duration plus(Duration other) {
        Intrinsics.checkNotNull(other, "other");
        return combine(other, DurationAdder.ADD);
    }

    public final long getMilliseconds() {
        return this.timeUnit.toMillis(this.durationValue);
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof Duration) {
                Duration duration = (Duration) other;
                // This is a raw comparison, so 60 SECONDS and 1 MINUTES are not equal.
                return this.durationValue == duration.durationValue && Intrinsics.areEqual(this.timeUnit, duration.timeUnit);
            }
            return false;
        }
        return true;
    }

    @Override public int hashCode() {
        long value = this.durationValue;
        return ((int) (value ^ (value >>> 32))) * 31 + (this.timeUnit != null ? this.timeUnit.hashCode() : 0);
    }

    @Override public String toString() {
        return "Duration(durationValue=" + this.durationValue + ", timeUnit=" + this.timeUnit + ")";
    }

    @Override public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNull(parcel, "parcel");
        parcel.writeLong(this.durationValue);
        parcel.writeString(this.timeUnit.name());
    }
}
