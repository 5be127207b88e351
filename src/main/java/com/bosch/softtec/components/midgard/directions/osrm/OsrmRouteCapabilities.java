/*
 * Route capabilities for OSRM that add no fields to RouteCapabilities and can be parceled. The
 * parcel holds one int: writeToParcel always writes 1, and the creator returns a new instance for
 * a nonzero value or null for zero. The parent's state is not written by this class's
 * writeToParcel.
 */
package com.bosch.softtec.components.midgard.directions.osrm;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;
import com.bosch.softtec.components.midgard.core.directions.RouteCapabilities;

public final class OsrmRouteCapabilities extends RouteCapabilities implements Parcelable {

  // Begin of .................................................................... implement section
  public int describeContents() {
    return 0;
  }
  // End of .................................................................... implement section

  // Begin of .......................................................... Parcelable encoding section
  public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
    public OsrmRouteCapabilities createFromParcel(Parcel in) {
      Intrinsics.checkNotNullParameter(in, "in");
      // The instance comes from the no-argument constructor, so nothing beyond the flag is read
      // from the parcel.
      return in.readInt() != 0 ? new OsrmRouteCapabilities() : null;
    }

    public OsrmRouteCapabilities[] newArray(int size) {
      return new OsrmRouteCapabilities[size];
    }
  };

  public void writeToParcel(final Parcel dest, int flags) {
    Intrinsics.checkNotNullParameter(dest, "parcel");

    // marks a present instance for createFromParcel
    dest.writeInt(1);
  }
  // End of ...................................................... Parcelable encoding section

}
