/*
 * Parcelable holder for four optional Duration timeouts: connect, read, write and call. Any of
 * them may be null, and equals compares each pair with Intrinsics.areEqual, so two nulls match.
 * hashCode folds the four Duration hashes with multiplier 31, counting null as 0. For each timeout
 * in this fixed order, a parcel carries an int flag of 1 followed by the Duration's value and
 * unit, or a lone 0 when the timeout is absent, and the creator reads them back the same way.
 */
package com.bosch.softtec.components.core.models;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class NetworkTimeoutConfiguration implements Parcelable {
    public static final Parcelable.Creator CREATOR = new NetworkTimeoutConfigurationCreator();
    private final Duration connectTimeout;

    private final Duration readTimeout;

    private final Duration writeTimeout;

    private final Duration callTimeout;

    public static final class NetworkTimeoutConfigurationCreator implements Parcelable.Creator {
        @Override
        public Object createFromParcel(Parcel in) {
            Intrinsics.checkNotNull(in, "in");
            // Arguments are evaluated left to right, so each flag is consumed just before its
            // Duration; reordering the parameters or the writes would misalign the parcel.
            return new NetworkTimeoutConfiguration(in.readInt() != 0 ? (Duration) Duration.CREATOR.createFromParcel(in) : null, in.readInt() != 0 ? (Duration) Duration.CREATOR.createFromParcel(in) : null, in.readInt() != 0 ? (Duration) Duration.CREATOR.createFromParcel(in) : null, in.readInt() != 0 ? (Duration) Duration.CREATOR.createFromParcel(in) : null);
        }

        @Override
        public Object[] newArray(int size) {
            return new NetworkTimeoutConfiguration[size];
        }
    }

    /**
     * Nothing is validated; null, zero or negative durations are all stored as given.
     */
    public NetworkTimeoutConfiguration(Duration connectTimeout, Duration readTimeout, Duration writeTimeout, Duration callTimeout) {
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
        this.writeTimeout = writeTimeout;
        this.callTimeout = callTimeout;
    }

    @Override public int describeContents() {
        return 0;
    }

    @Override public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof NetworkTimeoutConfiguration) {
                NetworkTimeoutConfiguration networkTimeoutConfiguration = (NetworkTimeoutConfiguration) other;
                // Each pair is matched through Duration.equals, so 60 SECONDS and 1 MINUTES count
                // as different timeouts.
                return Intrinsics.areEqual(this.connectTimeout, networkTimeoutConfiguration.connectTimeout) && Intrinsics.areEqual(this.readTimeout, networkTimeoutConfiguration.readTimeout) && Intrinsics.areEqual(this.writeTimeout, networkTimeoutConfiguration.writeTimeout) && Intrinsics.areEqual(this.callTimeout, networkTimeoutConfiguration.callTimeout);
            }
            return false;
        }
        return true;
    }

    @Override public int hashCode() {
        int connectHash;
        int readHash;
        int writeHash;
        int callHash = 0;
        if (this.connectTimeout != null) {
            connectHash = this.connectTimeout.hashCode();
        } else {
            connectHash = 0;
        }
        // The running total works out to ((connect*31 + read)*31 + write)*31 + call, so with only
        // callTimeout set the result is just its hash.
        int result = connectHash * 31;
        if (this.readTimeout != null) {
            readHash = this.readTimeout.hashCode();
        } else {
            readHash = 0;
        }
        result = (readHash + result) * 31;
        if (this.writeTimeout != null) {
            writeHash = this.writeTimeout.hashCode();
        } else {
            writeHash = 0;
        }
        result = (writeHash + result) * 31;
        if (this.callTimeout != null) {
            callHash = this.callTimeout.hashCode();
        }
        return result + callHash;
    }

    @Override public String toString() {
        return "NetworkTimeoutConfiguration(connectTimeout=" + this.connectTimeout + ", readTimeout=" + this.readTimeout + ", writeTimeout=" + this.writeTimeout + ", callTimeout=" + this.callTimeout + ")";
    }

    @Override public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNull(parcel, "parcel");
        if (this.connectTimeout != null) {
            parcel.writeInt(1);
            // Flags value 0 is passed to the nested Duration writer, which does not read it.
            this.connectTimeout.writeToParcel(parcel, 0);
        } else {
            parcel.writeInt(0);
        }
        if (this.readTimeout != null) {
            parcel.writeInt(1);
            this.readTimeout.writeToParcel(parcel, 0);
        } else {
            parcel.writeInt(0);
        }
        if (this.writeTimeout != null) {
            parcel.writeInt(1);
            this.writeTimeout.writeToParcel(parcel, 0);
        } else {
            parcel.writeInt(0);
        }
        if (this.callTimeout != null) {
            parcel.writeInt(1);
            this.callTimeout.writeToParcel(parcel, 0);
            // Returning here skips the trailing 0 flag, which is written only when callTimeout is
            // null.
            return;
        }
        parcel.writeInt(0);
    }
}
