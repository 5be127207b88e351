package com.bosch.softtec.components.midgard.core.directions.models

import android.os.Parcel
import android.os.Parcelable
import com.bosch.myspin.keyboardlib.readBooleanCompat
import com.bosch.myspin.keyboardlib.readSet
import com.bosch.myspin.keyboardlib.writeBooleanCompat
import com.bosch.myspin.keyboardlib.writeSet
import java.util.Locale
import java.util.Objects

/**
 * Configuration object for directions requests
 */
open class RouteOptions protected constructor() : Parcelable {
  /** Max amount of routes returned */
  var routeLimit: Int = 0
    private set

  /** Vehicle type / driving mode used for calculating a route */
  var routeCalculationMode: RouteCalculationMode = RouteCalculationMode.CAR
    private set

  /** Set of route preferences, see [RoadPreference] values */
  var roadPreferences: Set<RoadPreference> = emptySet()
    private set

  /** Flag whether or not live traffic data should be taken into account */
  var useLiveTraffic: Boolean = false
    private set

  /** Directions locale, the device locale by default */
  var directionsLocale: Locale = Locale.getDefault()
    private set

  /** Flag for optional continue merging to previous maneuver in route */
  var mergeContinueManeuver: Boolean = true
    private set

  /** Amount of waypoints per route request, 10 by default */
  var wayPointAmountPerRouteRequest: Int = 10
    private set

  /** Amount of waypoints per map matching request, 98 by default */
  var wayPointAmountPerMapMatchingRequest: Int = 98
    private set

  /**
   * Read order must mirror writeToParcel field by field.
   */
  constructor(parcel: Parcel) : this() {
    routeLimit = parcel.readInt()
    // A null mode in the parcel keeps the CAR default instead of failing.
    parcel.readParcelable<RouteCalculationMode>(RouteCalculationMode::class.java.classLoader)?.let {
      routeCalculationMode = it
    }
    // The non-null assertion fails if RoadPreference has no class loader.
    roadPreferences = parcel.readSet(RoadPreference::class.java.classLoader!!)
    useLiveTraffic = parcel.readBooleanCompat()
    // The locale travels as a Java serializable, so the cast throws if another type was written in
    // this slot.
    directionsLocale = parcel.readSerializable() as Locale
    mergeContinueManeuver = parcel.readBooleanCompat()
    wayPointAmountPerRouteRequest = parcel.readInt()
    wayPointAmountPerMapMatchingRequest = parcel.readInt()
  }

  /**
   * Copies the builder's set reference as is; later changes to that builder's mutable set are
   * visible through this instance.
   */
  protected constructor(builder: AbstractBuilder<*>) : this() {
    routeLimit = builder.routeLimit
    routeCalculationMode = builder.routeCalculationMode
    roadPreferences = builder.roadPreferences
    useLiveTraffic = builder.useLiveTraffic
    directionsLocale = builder.directionsLocale
    mergeContinueManeuver = builder.mergeContinueManeuver
    wayPointAmountPerRouteRequest = builder.wayPointAmountPerRouteRequest
    wayPointAmountPerMapMatchingRequest = builder.wayPointAmountPerMapMatchingRequest
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    // Compares runtime classes, so only instances of the same class can be equal.
    if (javaClass != other?.javaClass) return false
    other as RouteOptions
    return routeLimit == other.routeLimit &&
        routeCalculationMode == other.routeCalculationMode &&
        roadPreferences == other.roadPreferences &&
        useLiveTraffic == other.useLiveTraffic &&
        directionsLocale == other.directionsLocale &&
        mergeContinueManeuver == other.mergeContinueManeuver &&
        wayPointAmountPerRouteRequest == other.wayPointAmountPerRouteRequest &&
        wayPointAmountPerMapMatchingRequest == other.wayPointAmountPerMapMatchingRequest
  }

  override fun hashCode(): Int {
    return Objects.hash(
        routeLimit,
        routeCalculationMode,
        roadPreferences,
        useLiveTraffic,
        directionsLocale,
        mergeContinueManeuver,
        wayPointAmountPerRouteRequest,
        wayPointAmountPerMapMatchingRequest,
    )
  }

  override fun toString(): String {
    return "RouteOptions(routeLimit=$routeLimit, routeCalculationMode=$routeCalculationMode, " +
        "roadPreferences=$roadPreferences, useLiveTraffic=$useLiveTraffic, " +
        "directionsLocale=$directionsLocale, mergeContinueManeuver=$mergeContinueManeuver, " +
        "wayPointAmountPerRouteRequest=$wayPointAmountPerRouteRequest, " +
        "wayPointAmountPerMapMatchingRequest=$wayPointAmountPerMapMatchingRequest)"
  }

  override fun describeContents(): Int = 0

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeInt(routeLimit)
    parcel.writeParcelable(routeCalculationMode, flags)
    parcel.writeSet(roadPreferences, flags)
    parcel.writeBooleanCompat(useLiveTraffic)
    // Serialized so that a full Locale round-trips through the parcel.
    parcel.writeSerializable(directionsLocale)
    parcel.writeBooleanCompat(mergeContinueManeuver)
    parcel.writeInt(wayPointAmountPerRouteRequest)
    parcel.writeInt(wayPointAmountPerMapMatchingRequest)
  }

  companion object {
    @JvmField
    val CREATOR = object : Parcelable.Creator<RouteOptions> {
      override fun createFromParcel(parcel: Parcel) = RouteOptions(parcel)
      override fun newArray(size: Int) = arrayOfNulls<RouteOptions>(size)
    }
  }

  /** Base builder class for [RouteOptions], generic over the concrete builder type for inheritance */
  open class AbstractBuilder<T : AbstractBuilder<T>> {
    /** set of route preferences, see [RoadPreference] values */
    var roadPreferences: MutableSet<RoadPreference> = linkedSetOf()
      private set

    /** vehicle type / driving mode used for calculating a route */
    var routeCalculationMode: RouteCalculationMode = RouteCalculationMode.CAR
      private set

    /** max amount of routes returned */
    var routeLimit = 0
      private set

    /** flag whether or not live traffic data should be taken into account */
    var useLiveTraffic = false
      private set

    /** directions locale, the device locale by default */
    var directionsLocale: Locale = Locale.getDefault()
      private set

    /** Flag for optional continue merging to previous maneuver in route */
    var mergeContinueManeuver: Boolean = true
      private set

    /** Amount of waypoints per route request, 10 by default */
    var wayPointAmountPerRouteRequest: Int = 10
      private set

    /** Amount of waypoints per map matching request, 98 by default */
    var wayPointAmountPerMapMatchingRequest: Int = 98
      private set

    /**
     * The cast to T is unchecked; it holds only when a subclass passes itself as T, as Builder
     * does.
     */
    @Suppress("UNCHECKED_CAST")
    open fun copyFrom(routeOptions: RouteOptions): T {
      directionsLocale = routeOptions.directionsLocale
      mergeContinueManeuver = routeOptions.mergeContinueManeuver
      // Copied into a new mutable set so editing this builder does not touch the source options.
      roadPreferences = routeOptions.roadPreferences.toMutableSet()
      routeCalculationMode = routeOptions.routeCalculationMode
      routeLimit = routeOptions.routeLimit
      useLiveTraffic = routeOptions.useLiveTraffic
      wayPointAmountPerRouteRequest = routeOptions.wayPointAmountPerRouteRequest
      wayPointAmountPerMapMatchingRequest = routeOptions.wayPointAmountPerMapMatchingRequest
      return this as T
    }

    @Suppress("UNCHECKED_CAST")
    fun setDirectionsLocale(directionsLocale: Locale): T {
      this.directionsLocale = directionsLocale
      return this as T
    }

    @Suppress("UNCHECKED_CAST")
    open fun setRouteCalculationMode(routeCalculationMode: RouteCalculationMode): T {
      this.routeCalculationMode = routeCalculationMode
      return this as T
    }

    @Suppress("UNCHECKED_CAST")
    fun setRouteLimit(routeLimit: Int): T {
      this.routeLimit = routeLimit
      return this as T
    }

    /**
     * Subclasses override this to return their own options type.
     */
    open fun build(): RouteOptions = RouteOptions(this)
  }

  /** Builder class used to instantiate [RouteOptions] objects */
  class Builder : AbstractBuilder<Builder>()
}
