package com.bosch.myspin.serversdk.uielements.romajikeyboard;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Class that holds the word
 * <br>
 * Stores the candidate string, the stroke, the part of speech, the frequency,
 * an attribute flag and the QWERTY pseudo-candidate flag of a word.<br>
 * <br>
 * <br>{@link com.bosch.myspin.serversdk.uielements.romajikeyboard.WnnClause} Class<br>
 * <br>{@link com.bosch.myspin.serversdk.uielements.romajikeyboard.WnnPOS} Class<br>
 */
public class WnnWord implements Parcelable {
    /**
     * Parcelable interface must also have a static field called CREATOR, which
     * is an object implementing the Parcelable.Creator interface. Used to
     * un-marshal or de-serialize object from a Parcel.
     * <p>
     * This field needs to be of the exact type (WnnWord), of the exact
     * visibility (public static final) and of the exact name (CREATOR).
     * Otherwise, the system "marshalling" facility won't pick up on it.
     * <p>
     * We just need to implement this interface to support marshalling.
     */
    public static final Parcelable.Creator<WnnWord> CREATOR = new Parcelable.Creator<WnnWord>() {
        @Override
        public WnnWord createFromParcel(final Parcel source) {

            final WnnWord word = new WnnWord();

            // The read order must match writeToParcel field for field. Adding a field means adding
            // it at the same position on both sides.
            word.id = source.readInt();
            word.candidate = source.readString();
            word.stroke = source.readString();
            word.partOfSpeech = new WnnPOS(source.readInt(), source.readInt());
            word.frequency = source.readInt();
            word.attribute = source.readInt();
            // Only 1 reads as true. writeToParcel writes only 1 or 0.
            word.isQWERTYPseudoCandidate = (source.readInt() == 1) ? true : false;

            return word;
        }

        @Override
        public WnnWord[] newArray(final int size) {

            return new WnnWord[size];
        }
    };


    @Override
    public int describeContents() {
        // Returns 0 because the parceled content holds no file descriptors.
        return 0;
    }


    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(id);
        dest.writeString(candidate);
        dest.writeString(stroke);
        // This dereferences partOfSpeech, so a word built with a null part of speech cannot be
        // parceled.
        dest.writeInt(partOfSpeech.left);
        dest.writeInt(partOfSpeech.right);
        dest.writeInt(frequency);
        dest.writeInt(attribute);
        dest.writeInt((isQWERTYPseudoCandidate) ? 1 : 0);
    }


    /** ID */
    public int id;

    /** Character string of candidate  */
    public String candidate;

    /** Character string of stroke */
    public String stroke;

    /** Frequency  */
    public int frequency;

    /** Part of Speech. */
    public WnnPOS partOfSpeech;
    /** Attribute flag */
    public int attribute;

    /**
     * Parceled as an int (1 or 0) after attribute. Every constructor sets it to false.
     */
    public boolean isQWERTYPseudoCandidate;


    /**
     * Constructor.
     */
    public WnnWord() {
        // The default word has empty candidate and stroke, a fresh POS (0,0), and id, frequency
        // and attribute 0.
        this("", "");
    }

    /**
     *
     * Constructor.
     * @param candidate Character string of candidate
     * @param stroke Character string of stroke
     */
    public WnnWord(final String candidate, final String stroke) {
        // Each call creates its own WnnPOS, so words built this way never share a POS instance.
        this(0, candidate, stroke, new WnnPOS(), 0, 0);
    }

    /**
     * Constructor.
     * @param candidate Character string of candidate
     * @param stroke Character string of stroke
     * @param frequency Frequency
     */
    public WnnWord(final String candidate, final String stroke, final int frequency) {
        this(0, candidate, stroke, new WnnPOS(), frequency, 0);
    }

    /**
     * Constructor.
     * @param candidate Character string of candidate
     * @param stroke Character string of stroke
     * @param partOfSpeech Part of Speech
     */
    public WnnWord(final String candidate, final String stroke, final WnnPOS partOfSpeech) {
        // The given WnnPOS is kept by reference, so later changes to it by the caller show in this
        // word.
        this(0, candidate, stroke, partOfSpeech, 0, 0);
    }

    /**
     * Constructor.
     * @param candidate Character string of candidate
     * @param stroke Character string of stroke
     * @param partOfSpeech Part of Speech
     * @param frequency Frequency
     */
    public WnnWord(final String candidate, final String stroke, final WnnPOS partOfSpeech,
            final int frequency) {
        this(0, candidate, stroke, partOfSpeech, frequency, 0);
    }

    /**
     * Constructor.
     * @param id ID
     * @param candidate Character string of candidate
     * @param stroke Character string of stroke
     * @param partOfSpeech Part of Speech
     * @param frequency Frequency
     */
    public WnnWord(final int id, final String candidate, final String stroke,
            final WnnPOS partOfSpeech, final int frequency) {
        this(id, candidate, stroke, partOfSpeech, frequency, 0);
    }

    /**
     * Constructor.
     * @param id ID
     * @param candidate Character string of candidate
     * @param stroke Character string of stroke
     * @param partOfSpeech Part of Speech
     * @param frequency Frequency
     * @param attribute Attribute flag
     */
    public WnnWord(final int id, final String candidate, final String stroke,
            final WnnPOS partOfSpeech, final int frequency, final int attribute) {
        this.id = id;
        this.candidate = candidate;
        this.stroke = stroke;
        this.frequency = frequency;
        // Stored as given, without copying or null check.
        this.partOfSpeech = partOfSpeech;
        this.attribute = attribute;
        // Constructors always clear this flag. It becomes true only by direct assignment or by
        // reading a parcel.
        isQWERTYPseudoCandidate = false;
    }

    /**
     * Constructor.
     * @param id ID
     * @param candidate Character string of candidate
     * @param stroke Character string of stroke
     * @param pos_left Part of Speech
     * @param pos_right Part of Speech
     * @param frequency Frequency
     * @param attribute Attribute flag
     */
    public WnnWord(final int id, final String candidate, final String stroke,
            final int pos_left, final int pos_right, final int frequency, final int attribute) {
        this.id = id;
        this.candidate = candidate;
        this.stroke = stroke;
        this.frequency = frequency;
        partOfSpeech = new WnnPOS(pos_left, pos_right);
        this.attribute = attribute;
        isQWERTYPseudoCandidate = false;
    }
}
