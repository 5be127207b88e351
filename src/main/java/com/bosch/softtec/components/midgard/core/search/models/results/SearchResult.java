package com.bosch.softtec.components.midgard.core.search.models.results;

import android.os.Parcelable;

import com.bosch.softtec.components.core.models.Distance;
import com.bosch.softtec.components.midgard.core.search.models.Address;

/**
 * <p>A search result that provides an address and a distance.</p>
 **/
public interface SearchResult extends Parcelable {

  /**
   * Implementations must also be Parcelable, so results can cross process boundaries.
   */
  Address getAddress();

  Distance getDistance();

}
