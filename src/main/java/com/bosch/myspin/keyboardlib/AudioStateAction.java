/*
 * Immutable pair of an AudioState type and its ActionData, read through the Action interface.
 */
package com.bosch.myspin.keyboardlib;

/**
 * Action pairing an AudioState type with its data.
 */
public final class AudioStateAction implements Action<AudioState, ActionData> {
   private final AudioState type;
   private final ActionData payload;

   /**
    * Neither argument is checked; a null type fails only later, in toString.
    */
   public AudioStateAction(AudioState type, ActionData payload) {
      this.type = type;
      this.payload = payload;
   }

   @Override
   public ActionData getData() {
      return this.payload;
   }

   @Override
   public AudioState getType() {
      return this.type;
   }

   @Override
   public String toString() {
      // Throws if the type is null.
      return "Action: " + this.type.name();
   }
}
