package com.bosch.myspin.keyboardlib;

/**
 * Declares no members of its own. All behavior comes from EmptyHolder.
 */
class ResourceHolderV2 extends EmptyHolder {
}
