package com.bosch.myspin.connectedcommon.scroll.adapter;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.regex.Pattern;

/**
 * This class provides common methods and fields for grouping the list elements.
 * The group has a name, can be checked, and can match any character
 */
public class ListGroup implements Parcelable {
    private String name;
    private boolean checked;
    protected LetterRange type;
    /**
     * Parcelable requires this CREATOR. The Parcel constructor reads fields in the same order
     * writeToParcel writes them.
     */
    public static final Parcelable.Creator<ListGroup> CREATOR = new Parcelable.Creator<ListGroup>() {
        public ListGroup createFromParcel(Parcel in) {
            return new ListGroup(in);
        }

        public ListGroup[] newArray(int size) {
            return new ListGroup[size];
        }
    };

    /**
     * Lists the ranges of characters that have a name.
     */
    public enum LetterRange {
        /**
         * Each range matches exactly one ASCII letter, in either case. OTHER matches any single
         * non-ASCII-letter character, including accented letters. ALL matches any character except
         * a line terminator, since DOTALL is not set.
         */
        ABCD("[a-dA-D]"),
        EFGH("[e-hE-H]"),
        IJKL("[i-lI-L]"),
        MNOP("[m-pM-P]"),
        QRST("[q-tQ-T]"),
        UVWXYZ("[u-zU-Z]"),
        OTHER("[^a-zA-Z]"),
        ALL(".");

        private Pattern pattern;

        LetterRange(String character) {
            pattern = Pattern.compile(character);
        }

        /**
         * Applies the corresponding regex pattern to the character parameter of the pattern field.
         *
         * @param character the character to match.
         * @return {@code true} if and only if, the parameter matches the pattern field, {@code false} otherwise.
         */
        public boolean matches(Character character) {
            // matches() must cover the whole input, so only single-character strings can match. A
            // null character throws.
            return pattern.matcher(character.toString()).matches();
        }
    }

    /**
     * Constructs a new ListGroup with a name and a character range to be matched.
     *
     * @param name the name of the group
     * @param type enum to determine character range
     */
    public ListGroup(String name, LetterRange type) {
        this.name = name;
        this.type = type;

    }

    /**
     * @return the name of the group.
     */
    public String getName() {
        return name;
    }

    /**
     * @return a {@link Long} value built from the name and the type of the group.
     */
    long computeId() {
        // The hash digits and the ordinal are concatenated as text. Hash 12345 with ordinal 2
        // gives 123452. The ordinal is always one digit, and a negative hash keeps its minus sign.
        // The checked flag is left out, so the id stays stable when the group is toggled.
        return Long.parseLong("" + name.hashCode() + type.ordinal());
    }

    /**
     * @return {@code true} if and only if the group is checked, {@code false} otherwise.
     */
    public boolean isChecked() {
        return checked;
    }

    /**
     * Determines if the group matches a character.
     *
     * @param character the character to match.
     * @return {@code true} if and only, the group matches the parameter, {@code false} otherwise.
     */
    public boolean belongsTo(Character character) {
        return type.matches(character);
    }

    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        final ListGroup group = (ListGroup) o;

        // The checked flag takes part in equality, and hashCode includes it to stay consistent.
        if (checked != group.checked) return false;
        if (type != group.type) return false;
        return name.equals(group.name);

    }

    /**
     * Marks a group as checked.
     *
     * @param checked {@code true} if the group is checked, {@code false} otherwise.
     */
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public int hashCode() {
        int result = type.hashCode();
        result = 31 * result + (checked ? 1 : 0);
        result = 31 * result + name.hashCode();
        return result;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(checked ? 1 : 0);
        // The type is written as an ordinal, so reordering LetterRange changes what existing
        // parcels decode to.
        dest.writeInt(type.ordinal());
    }


    protected ListGroup(Parcel in) {
        name = in.readString();
        checked = in.readInt() == 1;
        type = LetterRange.values()[in.readInt()];
    }
}
