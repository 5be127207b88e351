package com.bosch.myspin.keyboardlib;

import android.graphics.drawable.Drawable;

/**
 * Interface to notify class which implementing it about an item being updated.
 */
public interface ItemDrawableListener {

	/**
	 * Updates the given icon.
	 */
	void onItemIconSet(ItemModel icon, Drawable drawable);

	/**
	 * Notifies about a new item.
	 */
	void onItemAdded(ItemModel item);

	/**
	 * Notifies that an item is being removed.
	 */
	void onItemRemoved(ItemModel item);

	/**
	 * Update drawable for the given item.
	 */
	void onItemDrawableChanged(ItemModel model, Drawable drawable);
}
