/*
 * Runnable that calls onMapDragEnd on the listener given at construction, so the drag-end callback
 * can be handed to anything that runs Runnables.
 */
package com.bosch.myspin.keyboardlib;

public final class MapDragEndRunnable implements Runnable {
   public final MapController.OnMapDragListener listener;

   @Override
   public final void run() {
      listener.onMapDragEnd();
   }

   public MapDragEndRunnable(MapController.OnMapDragListener listener) {
      this.listener = listener;
   }
}
