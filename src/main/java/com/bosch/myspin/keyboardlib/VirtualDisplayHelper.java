package com.bosch.myspin.keyboardlib;

/**
 * Created with each {@link VirtualDisplayFeature}.
 */
class VirtualDisplayHelper {
}
