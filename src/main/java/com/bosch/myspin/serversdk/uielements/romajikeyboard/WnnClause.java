package com.bosch.myspin.serversdk.uielements.romajikeyboard;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A class representing the Japanese "clause" datatype.
 */
public class WnnClause extends WnnWord {
    /**
     * Parcelable interface must also have a static field called CREATOR, which
     * is an object implementing the Parcelable.Creator interface. Used to
     * un-marshal or de-serialize object from a Parcel.
     * <p>
     * This field needs to be of the exact type (WnnClause), of the exact
     * visibility (public static final) and of the exact name (CREATOR).
     * Otherwise, the system "marshalling" facility won't pick up on it.
     * <p>
     * We just need to implement this interface to support marshalling.
     */
    public static final Parcelable.Creator<WnnClause> CREATOR = new Parcelable.Creator<WnnClause>() {
        @Override
        public WnnClause createFromParcel(final Parcel source) {
            final WnnClause clause = new WnnClause();

            // Fields are read in exactly the order writeToParcel writes them: id, candidate,
            // stroke, POS left, POS right, frequency, attribute, flag. Changing the order on one
            // side only shifts every later value.
            clause.id = source.readInt();
            clause.candidate = source.readString();
            clause.stroke = source.readString();
            // Java evaluates arguments left to right, so the first readInt becomes left and the
            // second becomes right, matching the write order.
            clause.partOfSpeech = new WnnPOS(source.readInt(), source.readInt());
            clause.frequency = source.readInt();
            clause.attribute = source.readInt();
            // Only 1 reads as true. writeToParcel writes only 1 or 0.
            clause.isQWERTYPseudoCandidate = (source.readInt() == 1) ? true : false;

            return clause;
        }

        @Override
        public WnnClause[] newArray(final int size) {
            return new WnnClause[size];
        }
    };


    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        dest.writeInt(id);
        dest.writeString(candidate);
        dest.writeString(stroke);
        // This dereferences partOfSpeech, so a clause built with a null part of speech cannot be
        // parceled.
        dest.writeInt(partOfSpeech.left);
        dest.writeInt(partOfSpeech.right);
        dest.writeInt(frequency);
        dest.writeInt(attribute);
        dest.writeInt((isQWERTYPseudoCandidate) ? 1 : 0);
    }


    /**
     * Constructor.
     */
    public WnnClause() {
        super();
    }

    /**
     * Constructor.
     * @param candidate Character string of candidate
     * @param stroke Character string of stroke
     * @param partOfSpeech Part of Speech
     * @param frequency Frequency
     */
    public WnnClause(final String candidate, final String stroke,
            final WnnPOS partOfSpeech, final int frequency) {
        super(candidate, stroke, partOfSpeech, frequency);
    }

    /**
     * Constructor.
     * <br>
     * The following settings are applied to the created object.<br>
     * id : same value as the originalWord.id<br>
     * candidate: same value as the originalWord.candidate<br>
     * stroke : newStroke<br>
     * partOfSpeech: same value as the originalWord.partOfSpeech<br>
     * frequency: same value as the originalWord.frequency<br>
     * attribute: 0<br>
     * @param newStroke Character string of stroke
     * @param originalWord Word to be copied
     */
    public WnnClause(final String newStroke, final WnnWord originalWord) {
        // The originalWord.partOfSpeech object is shared, not copied, so later changes to it show
        // in both words. The QWERTY pseudo-candidate flag is always false here.
        super(originalWord.id,
              originalWord.candidate,
              newStroke,
              originalWord.partOfSpeech,
              originalWord.frequency,
              0);
    }

    /**
     * Constructor.
     * <br>
     * The following settings are applied to the created object.<br>
     * id : same value as the word1.id<br>
     * candidate: word1.candidate + word2.candidate<br>
     * stroke : newStroke<br>
     * partOfSpeech: left is word1.partOfSpeech.left, right is
     * word2.partOfSpeech.right<br>
     * frequency: same value as the word1.frequency<br>
     * attribute: 1<br>
     * @param newStroke Character string of stroke
     * @param word1 Word to be combined
     * @param word2 Word to be combined
     */
    public WnnClause(final String newStroke, final WnnWord word1, final WnnWord word2) {
        // Example: "A" with POS (3,5) and "B" with POS (7,9) give "AB" with POS (3,9). The id and
        // frequency come from word1 only. A new WnnPOS is built, so neither source POS is shared.
        super(word1.id,
              word1.candidate + word2.candidate,
              newStroke,
              new WnnPOS(word1.partOfSpeech.left, word2.partOfSpeech.right),
              word1.frequency,
              1);
    }

    /**
     * Constructor.
     * @param id ID
     * @param candidate Character string of candidate
     * @param stroke Character string of stroke
     * @param pos_left part of speech
     * @param pos_right part of speech
     * @param frequency Frequency
     * @param attribute a flag used in independency of other members.
     */
    public WnnClause(final int id, final String candidate, final String stroke, final int pos_left,
            final int pos_right, final int frequency, final int attribute) {
        super(id, candidate, stroke, pos_left, pos_right, frequency, attribute);
    }
}
