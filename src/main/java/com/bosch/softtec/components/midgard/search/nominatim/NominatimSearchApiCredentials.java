/*
 * Holds the e-mail address and user agent that identify a caller of the Nominatim search API, as
 * an immutable value that can cross process or component boundaries in a Parcel. writeToParcel and
 * createFromParcel in the nested creator must agree on field order: e-mail first, then user agent.
 * equals and hashCode look at both strings, so two instances with the same values are
 * interchangeable.
 */
package com.bosch.softtec.components.midgard.search.nominatim;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import kotlin.jvm.internal.Intrinsics;

/**
 * {@link android.os.Parcelable} with necessary credentials to access the Nominatim search API.
 *
 */
public final class NominatimSearchApiCredentials implements Parcelable {

    @NonNull
    private final String emailAddress;

    @NonNull
    private final String userAgent;

    /**
     * Creates a new {@code NominatimSearchApiCredentials} with the given e-mail address and user agent.
     *
     * @param emailAddress the e-mail address identifying the requester.
     * @param userAgent the user agent to identify the application
     */
    public NominatimSearchApiCredentials(@NonNull String emailAddress,
                                         @NonNull String userAgent) {
        this.emailAddress = emailAddress;
        this.userAgent = userAgent;
    }

    @NonNull
    public String getEmailAddress() {
        return emailAddress;
    }

    @NonNull
    public String getUserAgent() {
        return userAgent;
    }

    @Override
    public int describeContents() {
        // Zero means the parcelled form holds no file descriptors, only the two strings.
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof NominatimSearchApiCredentials)) {
            return false;
        }
        NominatimSearchApiCredentials that = (NominatimSearchApiCredentials) other;
        // Intrinsics.areEqual is null-safe, treating two nulls as equal, so comparison never
        // throws even if a null slipped in through the parcel.
        return Intrinsics.areEqual(emailAddress, that.emailAddress) &&
                Intrinsics.areEqual(userAgent, that.userAgent);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields equals compares, so equal objects get equal hashes; for
        // string hashes e and u the result is 31 * e + u, and a null counts as 0.
        int result = emailAddress != null ? emailAddress.hashCode() : 0;
        result = 31 * result + (userAgent != null ? userAgent.hashCode() : 0);
        return result;
    }

    /**
     * Android finds this public static field by name when rebuilding instances from a Parcel.
     */
    public static final Creator CREATOR = new CredentialsCreator();

    @NonNull
    @Override
    public String toString() {
        return "NominatimSearchApiCredentials(emailAddress=" + emailAddress + ", " +
                "userAgent=" + userAgent + ")";
    }

    /**
     * {@link Creator} for creating instances of
     * {@link NominatimSearchApiCredentials}.
     */
    public static final class CredentialsCreator implements Creator<NominatimSearchApiCredentials> {

        public CredentialsCreator() {
        }

        @Override
        public NominatimSearchApiCredentials createFromParcel(Parcel in) {
            Intrinsics.checkNotNullParameter(in, "in");
            // Java evaluates the arguments left to right, so the first string read becomes the
            // e-mail and the second the user agent, matching writeToParcel.
            return new NominatimSearchApiCredentials(in.readString(), in.readString());
        }

        @Override
        public NominatimSearchApiCredentials[] newArray(int size) {
            return new NominatimSearchApiCredentials[size];
        }
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        Intrinsics.checkNotNullParameter(dest, "parcel");
        // Order must stay e-mail then user agent; swapping it here alone would silently exchange
        // the two values on the reading side.
        dest.writeString(emailAddress);
        dest.writeString(userAgent);
    }
}
