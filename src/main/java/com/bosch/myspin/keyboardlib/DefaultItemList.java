package com.bosch.myspin.keyboardlib;

/**
 * Default {@link BaseItemList} filled with a fixed set of three items.
 */
public class DefaultItemList extends BaseItemList {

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
        setMode(1);
        // Items are added in this order, which becomes the list's item order.
        addItem(new IntItem(2));
        addItem(new DefaultItem());
        addItem(new IntItem(1));
    }
}
