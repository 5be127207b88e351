/*
 * Drawable resource identifier taken from DrawableIds.
 */
package com.bosch.myspin.launcherlib;

/**
 * Android resource identifiers for drawables.
 */
public final class Drawables {

  public static final int connectedScreenImage = DrawableIds.drawableIdOne;

}
