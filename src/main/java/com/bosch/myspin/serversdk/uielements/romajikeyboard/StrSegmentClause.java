/*
 * A parcelable pairing a WnnClause with the from and to positions. It is written as the clause
 * followed by two ints, and read back in that order. string is not parcelled; the constructor
 * derives it again from clause.candidate.
 */
package com.bosch.myspin.serversdk.uielements.romajikeyboard;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One clause of a converted Japanese text: the clause and the range [from, to] of the composing text it replaces.
 */
public class StrSegmentClause implements Parcelable {
    public static final Parcelable.Creator<StrSegmentClause> CREATOR = new Parcelable.Creator<StrSegmentClause>() {
        @Override
        public StrSegmentClause createFromParcel(final Parcel source) {
            // The clause must be read first. The two ints then follow left to right as from and
            // to, matching writeToParcel.
            WnnClause clause = WnnClause.CREATOR.createFromParcel(source);
            return new StrSegmentClause(clause, source.readInt(), source.readInt());
        }

        @Override
        public StrSegmentClause[] newArray(final int size) {
            return new StrSegmentClause[size];
        }
    };

    /** The converted text of the clause. */
    public String string;
    public int from;
    public int to;
    public WnnClause clause;

    public StrSegmentClause(final WnnClause clause, final int from, final int to) {
        // string copies clause.candidate once at construction; later changes to clause.candidate
        // do not update it.
        this.string = clause.candidate;
        this.from = from;
        this.to = to;
        this.clause = clause;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        clause.writeToParcel(dest, flags);
        dest.writeInt(from);
        dest.writeInt(to);
    }
}
