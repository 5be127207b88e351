/*
 * Holds styleable attribute id arrays with the positions of their entries, in the layout that
 * obtainStyledAttributes-style lookups use: a typed-array value for an attribute is read at the
 * INDEX constant of the array it was requested with. The INDEX constants are plain positions, so
 * each one is valid only for the array whose name it repeats. The same id can sit in several
 * arrays at different positions; 2130968630 is entry 4 of ATTRS_16843191 but entry 0 of
 * ATTRS_2130968630. Reordering or inserting ids in an array shifts every later position, so its
 * INDEX constants must be renumbered with it.
 */
package com.bosch.myspin.keyboardlib;

/**
 * Attribute id arrays, each named after its first attribute id, and the indices into them.
 */
public final class AttrIds2 {
    /**
     * Two entries, matching ATTRS_2130968942_INDEX_0 and _INDEX_1 further down.
     */
    public static final int[] ATTRS_2130968942 = new int[]{2130968942, 2130968943};
    /**
     * Index constants are declared before the arrays they point into; field order in the file has
     * no effect on their meaning.
     */
    public static final int ATTRS_16843017_INDEX_1 = 1;
    public static final int ATTRS_16843017_INDEX_2 = 2;
    public static final int ATTRS_16843191_INDEX_0 = 0;
    public static final int ATTRS_16843191_INDEX_1 = 1;
    public static final int ATTRS_16843191_INDEX_2 = 2;
    public static final int ATTRS_16843191_INDEX_3 = 3;
    public static final int ATTRS_16843191_INDEX_4 = 4;
    public static final int ATTRS_16843191_INDEX_5 = 5;
    public static final int ATTRS_16843191_INDEX_6 = 6;
    public static final int ATTRS_16843191_INDEX_7 = 7;
    public static final int ATTRS_16843191_INDEX_8 = 8;
    public static final int ATTRS_16843191_INDEX_9 = 9;
    public static final int ATTRS_16843191_INDEX_10 = 10;
    public static final int ATTRS_16843191_INDEX_11 = 11;
    public static final int ATTRS_16843191_INDEX_12 = 12;
    public static final int ATTRS_16843191_INDEX_13 = 13;
    public static final int ATTRS_16843191_INDEX_14 = 14;
    public static final int ATTRS_16843191_INDEX_15 = 15;
    public static final int ATTRS_2130968638_INDEX_0 = 0;
    public static final int ATTRS_16843039_INDEX_0 = 0;
    public static final int ATTRS_16843039_INDEX_1 = 1;
    public static final int ATTRS_16843039_INDEX_2 = 2;
    public static final int ATTRS_16842804_INDEX_0 = 0;
    public static final int ATTRS_2130968942_INDEX_0 = 0;
    public static final int ATTRS_16842804_INDEX_1 = 1;
    public static final int ATTRS_2130968942_INDEX_1 = 1;
    public static final int ATTRS_16842804_INDEX_2 = 2;
    public static final int ATTRS_2130968636_INDEX_0 = 0;
    public static final int ATTRS_2130968636_INDEX_1 = 1;
    public static final int ATTRS_2130968636_INDEX_2 = 2;
    public static final int ATTRS_2130968636_INDEX_3 = 3;
    public static final int ATTRS_2130968630_INDEX_0 = 0;
    public static final int ATTRS_2130968630_INDEX_1 = 1;
    public static final int ATTRS_2130968630_INDEX_2 = 2;
    public static final int ATTRS_2130968630_INDEX_3 = 3;
    public static final int ATTRS_2130968630_INDEX_4 = 4;
    public static final int ATTRS_2130968630_INDEX_5 = 5;
    public static final int ATTRS_2130968630_INDEX_6 = 6;
    public static final int ATTRS_2130968630_INDEX_7 = 7;
    public static final int ATTRS_2130968630_INDEX_8 = 8;
    public static final int ATTRS_2130968630_INDEX_9 = 9;
    public static final int ATTRS_2130968630_INDEX_10 = 10;
    public static final int ATTRS_2130968630_INDEX_11 = 11;
    public static final int ATTRS_2130968630_INDEX_12 = 12;
    public static final int ATTRS_2130968635_INDEX_0 = 0;
    public static final int ATTRS_16843017_INDEX_0 = 0;
    /**
     * Sixteen entries, so ATTRS_16843191_INDEX_0 to _INDEX_15 cover the whole array and no other
     * index may be used with it.
     */
    public static final int[] ATTRS_16843191 = new int[]{16843191, 16843192, 16843193, 16843194, 2130968630, 2130968631, 2130968760, 2130968842, 2130968844, 2130968845, 2130968846, 2130968848, 2130968849, 2130969012, 2130969053, 2130969054};
    public static final int[] ATTRS_2130968638 = new int[]{2130968638};
    public static final int[] ATTRS_16843039 = new int[]{16843039, 2130968782, 2130968967};
    public static final int[] ATTRS_16842804 = new int[]{16842804, 2130968784, 2130968785};
    public static final int[] ATTRS_2130968636 = new int[]{2130968636, 2130968637, 2130968639, 2130968640};
    /**
     * Thirteen entries, addressed by ATTRS_2130968630_INDEX_0 to _INDEX_12. Some ids also occur in
     * ATTRS_16843191 and ATTRS_16843039, but only this array's own index constants apply here.
     */
    public static final int[] ATTRS_2130968630 = new int[]{2130968630, 2130968631, 2130968641, 2130968782, 2130968801, 2130968802, 2130968833, 2130968841, 2130968969, 2130968999, 2130969012, 2130969027, 2130969164};
    public static final int[] ATTRS_2130968635 = new int[]{2130968635};
    /**
     * Three entries, matching ATTRS_16843017_INDEX_0 to _INDEX_2.
     */
    public static final int[] ATTRS_16843017 = new int[]{16843017, 16843264, 2130968822};
}
