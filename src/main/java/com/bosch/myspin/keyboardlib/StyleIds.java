/*
 * Holds two public int style ids, each set once in the static initializer.
 */
package com.bosch.myspin.keyboardlib;

public final class StyleIds {
   public static final int styleIdPrimary;
   public static final int styleIdSecondary;

   static {
      styleIdPrimary = 2130969047;
      styleIdSecondary = 2130969048;
   }
}
