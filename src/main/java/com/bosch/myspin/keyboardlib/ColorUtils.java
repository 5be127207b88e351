/*
 * Blends two ARGB colours by alpha compositing and replaces a colour's alpha byte, using only
 * static methods that keep no state.
 */
package com.bosch.myspin.keyboardlib;

import android.graphics.Color;

public final class ColorUtils {
   private static int combineAlpha(int firstAlpha, int secondAlpha) {
      // Computes the result alpha as 255 - (255-a2)(255-a1)/255 with integer division; for
      // example, two alphas of 128 give 255 - 16129/255 = 255 - 63 = 192.
      return 255 - (255 - secondAlpha) * (255 - firstAlpha) / 255;
   }

   public static int blendColors(int baseColor, int blendColor) {
      int opaqueBaseColor = Color.alpha(baseColor);
      int opaqueBlendColor = Color.alpha(blendColor);
      int combinedAlpha = combineAlpha(opaqueBaseColor, opaqueBlendColor);
      return Color.argb(combinedAlpha, blendChannel(Color.red(baseColor), opaqueBaseColor, Color.red(blendColor), opaqueBlendColor, combinedAlpha), blendChannel(Color.green(baseColor), opaqueBaseColor, Color.green(blendColor), opaqueBlendColor, combinedAlpha), blendChannel(Color.blue(baseColor), opaqueBaseColor, Color.blue(blendColor), opaqueBlendColor, combinedAlpha));
   }

   private static int blendChannel(int c1, int a1, int c2, int a2, int ao) {
      // Weights the base channel by its own alpha and the blend channel by its alpha times what
      // the base leaves uncovered, then divides by the result alpha; an ao of 0 returns 0, so
      // there is no division by zero.
      return 0 == ao ? 0 : (c1 * 255 * a1 + c2 * a2 * (255 - a1)) / (ao * 255);
   }

   public static int withAlpha(int color, int alpha) {
      if((alpha < 0) || (alpha > 255)) {
         throw new IllegalArgumentException("alpha must be between 0 and 255.");
      }

      // Keeps the low 24 RGB bits and shifts alpha into the top byte.
      return color & 16777215 | alpha << 24;
   }

   static {
      new ThreadLocal();
   }
}
