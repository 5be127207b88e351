/*
 * Callback that receives an item's new bounds with an id, and that is told when an item detaches.
 */
package com.bosch.myspin.keyboardlib;

import android.graphics.Rect;

public interface KeyLayoutCallback {
   void onBoundsChanged(int id, Rect bounds, LauncherCallback item);

   void onDetached(LauncherCallback item);
}
