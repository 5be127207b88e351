/*
 * MusicGroup is a parcelable list group that decides whether media list items belong to it by the
 * character they sort by, checked against its letter range.
 */
package com.bosch.myspin.virtualapps.music.datatypes;

import android.os.Parcel;
import android.os.Parcelable;

import com.bosch.myspin.connectedcommon.scroll.adapter.ListGroup;

public class MusicGroup extends ListGroup {
    public static final Parcelable.Creator<MusicGroup> CREATOR = new Parcelable.Creator<MusicGroup>() {
        @Override
        public MusicGroup createFromParcel(Parcel in) {
            return new MusicGroup(in);
        }

        @Override
        public MusicGroup[] newArray(int size) {
            return new MusicGroup[size];
        }
    };


    /**
     * Delegates to belongsTo with the item's sort char, so the item's getSortChar behaviour, such
     * as throwing on an empty title, applies here too.
     */
    public boolean acceptsItem(final MediaListItem item) {
        return this.belongsTo(item.getSortChar());
    }

    public boolean isAllGroup() {
        return this.type == ListGroup.LetterRange.ALL;
    }

    public MusicGroup(final String displayName,
                      final ListGroup.LetterRange symbol) {
        super(displayName, symbol);
    }

    /**
     * Used by CREATOR; MusicGroup declares no fields, so all state is read by the ListGroup parcel
     * constructor.
     */
    private MusicGroup(final Parcel in) {
        super(in);
    }

    @Override
    public boolean belongsTo(final Character sortChar) {
        // Acceptance depends only on the letter range, not on the display name.
        return type.matches(sortChar);
    }
}
