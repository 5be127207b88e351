/*
 * Describes one navigation step: its maneuver type, its position, an optional roundabout, and the
 * visual and voice instruction texts. An instance is built either directly or from a Parcel. The
 * Parcel constructor reads fields in exactly the order writeToParcel writes them: type, position,
 * roundabout, visual text, voice text. The two instruction strings are vars, so they can be
 * reassigned after construction. Because equals and hashCode include them, both results change
 * when an instruction is reassigned.
 */
package com.bosch.softtec.components.midgard.core.directions.models

import android.os.Parcel
import android.os.Parcelable
import com.bosch.softtec.components.core.models.LatLng
import java.util.Objects

/**
 * Represents a maneuver to navigate a direction.
 */
class Maneuver : Parcelable {
  /** Maneuver type of this [Maneuver], defining the action for navigation on this [Maneuver]. */
  val maneuverType: ManeuverType

  /** Roundabout information of this [Maneuver], if any. */
  val roundabout: Roundabout?

  /** Visual instruction for navigation on this [Maneuver]. */
  var visualInstruction: String = ""

  /** Voice instruction for navigation on this [Maneuver]. */
  var voiceInstruction: String = ""

  /** Position of this [Maneuver]. */
  val position: LatLng

  /**
   * This constructor assigns every val once and overwrites the empty-string defaults of the
   * instruction vars.
   */
  constructor(
      maneuverType: ManeuverType,
      visualInstruction: String,
      voiceInstruction: String,
      position: LatLng,
      roundabout: Roundabout?,
  ) {
    this.maneuverType = maneuverType
    this.visualInstruction = visualInstruction
    this.voiceInstruction = voiceInstruction
    this.position = position
    this.roundabout = roundabout
  }

  /**
   * Maneuvers are equal only when they have the same runtime class and all five fields match,
   * including both instruction strings.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false
    other as Maneuver
    return maneuverType == other.maneuverType &&
        visualInstruction == other.visualInstruction &&
        voiceInstruction == other.voiceInstruction &&
        position == other.position &&
        roundabout == other.roundabout
  }

  override fun hashCode(): Int {
    return Objects.hash(maneuverType, visualInstruction, voiceInstruction, position, roundabout)
  }

  override fun toString(): String {
    return "Maneuver(" +
        "maneuverType=$maneuverType, " +
        "position=$position, " +
        "roundabout=$roundabout," +
        "visualInstruction='$visualInstruction', " +
        "voiceInstruction='$voiceInstruction')"
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeParcelable(maneuverType, flags)
    parcel.writeParcelable(position, flags)
    // A null roundabout is written as a null Parcelable, which readParcelable in the Parcel
    // constructor turns back into null.
    parcel.writeParcelable(roundabout, flags)
    parcel.writeString(visualInstruction)
    parcel.writeString(voiceInstruction)
  }

  override fun describeContents(): Int = 0

  companion object {
    @JvmField
    val CREATOR =
        object : Parcelable.Creator<Maneuver> {
          override fun createFromParcel(parcel: Parcel): Maneuver {
            return Maneuver(parcel)
          }

          override fun newArray(size: Int): Array<Maneuver?> {
            return arrayOfNulls(size)
          }
        }
  }

  /**
   * The non-null assertions throw if the parcel holds no type, no position or no instruction
   * strings. Only the roundabout may be absent.
   */
  constructor(parcel: Parcel) {
    maneuverType = parcel.readParcelable(ManeuverType::class.java.classLoader)!!
    position = parcel.readParcelable(LatLng::class.java.classLoader)!!
    roundabout = parcel.readParcelable(Roundabout::class.java.classLoader)
    visualInstruction = parcel.readString()!!
    voiceInstruction = parcel.readString()!!
  }
}
