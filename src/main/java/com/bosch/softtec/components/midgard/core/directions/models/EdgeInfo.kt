package com.bosch.softtec.components.midgard.core.directions.models

import android.os.Parcel
import android.os.Parcelable
import com.bosch.softtec.components.core.models.LatLng
import com.bosch.softtec.components.core.models.Speed
import java.util.Objects

/**
 * Edge information
 *
 * @param start Coordinates of the start.
 * @param end Coordinates of the end.
 * @param congestionType Congestion type on that edge, if known.
 * @param maxSpeed Maximum speed that is allowed on that edge.
 */
open class EdgeInfo(
    open val start: LatLng,
    open val end: LatLng,
    open val congestionType: RouteConfidence?,
    open val maxSpeed: Speed?,
) : Parcelable {

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    // Compares runtime classes, so instances of different classes are never equal.
    if (javaClass != other?.javaClass) return false
    other as EdgeInfo
    return start == other.start &&
        end == other.end &&
        congestionType == other.congestionType &&
        maxSpeed == other.maxSpeed
  }

  override fun hashCode(): Int {
    return Objects.hash(start, end, congestionType, maxSpeed)
  }

  override fun toString(): String {
    return "EdgeInfo(start=$start, end=$end, congestionType=$congestionType, maxSpeed=$maxSpeed)"
  }

  override fun describeContents(): Int = 0

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeParcelable(start, flags)
    parcel.writeParcelable(end, flags)
    // Local copy allows a smart cast on the open property.
    val congestionType = congestionType
    if (congestionType != null) {
      // Presence flag followed by the enum name; the reader must consume these in the same order.
      parcel.writeInt(1)
      parcel.writeString(congestionType.name)
    } else {
      parcel.writeInt(0)
    }
    // Written last and may be null; the reader does not force non-null for this slot.
    parcel.writeParcelable(maxSpeed, flags)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<EdgeInfo> = object : Parcelable.Creator<EdgeInfo> {
      override fun createFromParcel(parcel: Parcel) = EdgeInfo(
          parcel.readParcelable(EdgeInfo::class.java.classLoader)!!,
          parcel.readParcelable(EdgeInfo::class.java.classLoader)!!,
          if (parcel.readInt() != 0) {
            // The enum is restored by name, so renaming a RouteConfidence constant breaks parcels
            // written with the old name.
            RouteConfidence.valueOf(parcel.readString()!!)
          } else {
            null
          },
          parcel.readParcelable(EdgeInfo::class.java.classLoader),
      )
      override fun newArray(size: Int) = arrayOfNulls<EdgeInfo>(size)
    }
  }
}
