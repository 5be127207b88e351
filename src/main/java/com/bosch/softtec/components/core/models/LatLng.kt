/*
 * Holds a latitude and longitude with an optional altitude, and can be passed between Android
 * components as a Parcelable. distanceTo turns both points into platform Location objects and
 * returns the Float meters that Location measures, wrapped in a Distance. writeToParcel and
 * CREATOR must use the same field order: latitude, longitude, an int presence flag, then the
 * altitude's own data.
 */
package com.bosch.softtec.components.core.models

import android.location.Location
import android.os.Parcel
import android.os.Parcelable
import com.bosch.softtec.components.core.conversion.LengthUnit
import java.util.Objects

/**
 * Class for saving latitude and longitude values, with optional elevation
 */
open class LatLng @JvmOverloads constructor(
    open val latitude: Double,
    open val longitude: Double,
    open val altitude: Distance? = null,
) : Parcelable {

  /**
   * Calculates the distance from the given [LatLng] to this [LatLng]
   *
   * @param latLng The [LatLng] to the distance should be calculated
   * @return The calculated distance as [Distance]
   */
  fun distanceTo(latLng: LatLng): Distance {
    val location =
        Location("").apply {
          latitude = this@LatLng.latitude
          longitude = this@LatLng.longitude
          // The altitude is copied only when present, and only as rounded meters. Otherwise the
          // Location carries no altitude.
          this@LatLng.altitude?.let { this.altitude = it.roundedMeters }
        }
    val otherLocation =
        Location("").apply {
          latitude = latLng.latitude
          longitude = latLng.longitude
          latLng.altitude?.let { this.altitude = it.roundedMeters }
        }
    // The Float meters are widened to Double and tagged METERS, so callers get a Distance that
    // carries its unit.
    val distance = location.distanceTo(otherLocation).toDouble()
    return Distance(distance, LengthUnit.METERS)
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    // Comparing runtime classes means an instance of a subclass never equals a plain LatLng, even
    // when the coordinates match.
    if (javaClass != other?.javaClass) return false
    other as LatLng
    // The coordinates are boxed, so Double.equals applies: NaN equals NaN, but 0.0 and -0.0
    // differ. This keeps equals consistent with Objects.hash below.
    return Objects.equals(latitude, other.latitude) &&
        Objects.equals(longitude, other.longitude) &&
        altitude == other.altitude
  }

  override fun hashCode(): Int {
    return Objects.hash(latitude, longitude, altitude)
  }

  override fun toString(): String {
    return "LatLng(latitude=$latitude, longitude=$longitude, altitude=$altitude)"
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<LatLng> {
      override fun createFromParcel(parcel: Parcel) = LatLng(
          latitude = parcel.readDouble(),
          longitude = parcel.readDouble(),
          altitude = if (parcel.readInt() != 0) {
            Distance.CREATOR.createFromParcel(parcel) as Distance
          } else {
            null
          }
      )
      override fun newArray(size: Int) = arrayOfNulls<LatLng>(size)
    }
  }

  override fun describeContents(): Int = 0

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeDouble(latitude)
    parcel.writeDouble(longitude)
    // Copying into a local lets the open property be smart-cast after the null check.
    val altitude = altitude
    if (altitude != null) {
      parcel.writeInt(1)
      altitude.writeToParcel(parcel, 0)
    } else {
      parcel.writeInt(0)
    }
  }
}
