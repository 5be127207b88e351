/*
 * Snapped coordinate for OSRM that adds three int fields and prints them ahead of the parent's
 * text.
 */
package com.bosch.softtec.components.midgard.directions.osrm;

import kotlin.text.StringsKt;
import com.bosch.softtec.components.midgard.core.directions.SnappedLatLng;

public final class OsrmSnappedLatLng extends SnappedLatLng {

  private int matchingsIndex;
  private int waypointIndex;
  private int alternativesCount;

  @Override
  public String toString() {
    // trimIndent strips the shared 12-space margin and the blank first and last lines, which
    // leaves each field line indented by one space.
    return StringsKt.trimIndent("\n" +
        "            OsrmSnappedLatLng(\n" +
        "             matchingsIndex=" + matchingsIndex + ",\n" +
        "             waypointIndex=" + waypointIndex + ",\n" +
        "             alternativesCount=" + alternativesCount + "\n" +
        "            ) " + super.toString() + "\n" +
        "        ");
  }
}
