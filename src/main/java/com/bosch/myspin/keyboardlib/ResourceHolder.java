package com.bosch.myspin.keyboardlib;

/**
 * Declares no members of its own. All behavior comes from EmptyHolder.
 */
class ResourceHolder extends EmptyHolder {
}
