/*
 * Maps music list items and letter ranges to MusicGroup objects whose display names come from a
 * fixed table kept in step with ListGroup.LetterRange; an item is placed by testing its sort
 * character against each range in turn, and the first match wins.
 */
package com.bosch.myspin.keyboardlib;

import com.bosch.myspin.connectedcommon.scroll.adapter.ListGroup;
import com.bosch.myspin.virtualapps.music.datatypes.MediaListItem;
import com.bosch.myspin.virtualapps.music.datatypes.MusicGroup;

/**
 * Creates the letter group a music list item sorts into.
 */
public final class MusicGroupFactory {

    /**
     * Entry i labels LetterRange ordinal i, so this order must follow the enum's declaration
     * order; the last entry also serves as the label when no range matches.
     */
    private static final String[] NAMES = {"A · B · C · D", "E · F · G · H", "I · J · K · L", "M · N · O · P",
            "Q · R · S · T", "U · V · W · X · Y · Z", "? · ! · & · 1 · 2 · 3"};

    /** Name of the group that holds every item. */
    public static final String ALL_NAME = "A – Z";

    private MusicGroupFactory() {
    }

    /**
     * @return the group of the given letter range, e.g. "E · F · G · H" for EFGH.
     */
    public static MusicGroup createGroup(ListGroup.LetterRange range) {
        return new MusicGroup(NAMES[range.ordinal()], range);
    }

    /**
     * @return the group of the item's sort character, e.g. "A · B · C · D" for "Coast".
     */
    public static MusicGroup createGroup(MediaListItem item) {
        ListGroup.LetterRange[] ranges = ListGroup.LetterRange.values();
        for (int i = 0; i < NAMES.length; i++) {
            if (ranges[i].matches(item.getSortChar())) {
                return new MusicGroup(NAMES[i], ranges[i]);
            }
        }
        return new MusicGroup(NAMES[NAMES.length - 1], ListGroup.LetterRange.OTHER);
    }
}
