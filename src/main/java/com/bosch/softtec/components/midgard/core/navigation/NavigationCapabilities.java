/*
 * Adds no members; it gives navigation its own Capabilities subtype.
 */
package com.bosch.softtec.components.midgard.core.navigation;

import com.bosch.softtec.components.midgard.core.common.Capabilities;

public interface NavigationCapabilities extends Capabilities {
}
