package com.bosch.myspin.keyboardlib;

import android.support.transition.ChangeBounds;
import android.support.transition.Fade;
import android.support.transition.TransitionSet;

/**
 * Default {@link BaseItemList} filled with a fixed set of three items.
 */
public class DefaultItemList extends TransitionSet {

    /**
     * Constructor.
     */
    public DefaultItemList() {
        super();
        initItems();
    }

    /**
     * Sets the mode and adds the default items.
     */
    private void initItems() {
        setOrdering(1);
        // Items are added in this order, which becomes the list's item order.
        addTransition(new Fade(2));
        addTransition(new ChangeBounds());
        addTransition(new Fade(1));
    }
}
