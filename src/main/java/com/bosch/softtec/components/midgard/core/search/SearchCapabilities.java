package com.bosch.softtec.components.midgard.core.search;

import com.bosch.softtec.components.midgard.core.common.Capabilities;

/**
 * Marker for what a search engine supports.
 */
public interface SearchCapabilities extends Capabilities {
}
