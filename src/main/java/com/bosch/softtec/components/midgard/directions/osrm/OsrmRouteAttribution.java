/*
 * Stateless Attribution for OSRM routes that can be parceled. Its parcel form is a single int
 * flag: writeToParcel always writes 1, and the creator builds a new instance when it reads a
 * nonzero value and returns null otherwise.
 */
package com.bosch.softtec.components.midgard.directions.osrm;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;
import com.bosch.softtec.components.midgard.core.common.Attribution;

public final class OsrmRouteAttribution implements Parcelable, Attribution {

  public OsrmRouteAttribution() {
  }

  // Begin of .................................................................... implement section
  public int describeContents() {
    return 0;
  }
  // End of .................................................................... implement section

  // Begin of .......................................................... Parcelable encoding section
  public static final Parcelable.Creator CREATOR = new Parcelable.Creator() {
    public OsrmRouteAttribution createFromParcel(Parcel in) {
      Intrinsics.checkNotNullParameter(in, "in");
      // A zero flag yields null instead of an instance, so code reading a parcel that holds 0 gets
      // a null result.
      return in.readInt() != 0 ? new OsrmRouteAttribution() : null;
    }

    // Entries of the new array start as null.
    public OsrmRouteAttribution[] newArray(int size) {
      return new OsrmRouteAttribution[size];
    }
  };

  public void writeToParcel(final Parcel dest, int flags) {
    Intrinsics.checkNotNullParameter(dest, "parcel");

    // marks a present instance for createFromParcel
    dest.writeInt(1);
  }
  // End of ...................................................... Parcelable encoding section

}
