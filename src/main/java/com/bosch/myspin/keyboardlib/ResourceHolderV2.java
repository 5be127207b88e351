package com.bosch.myspin.keyboardlib;

/**
 * Declares no members of its own. All behavior comes from ResourceHolderV2Base.
 */
class ResourceHolderV2 extends ResourceHolderV2Base {
}
