/*
 * Parcel helpers that store a boolean as an int, and a set of Parcelables as a count followed by
 * each element, so every reader must mirror its writer's order exactly.
 */
package com.bosch.myspin.keyboardlib

import android.os.Parcel
import android.os.Parcelable

/** Reads a boolean written by [writeBooleanCompat] as an int. */
fun Parcel.readBooleanCompat(): Boolean = readInt() != 0

/** Writes a boolean as an int, readable on every API level. */
fun Parcel.writeBooleanCompat(value: Boolean) = writeInt(if (value) 1 else 0)

/** Reads a set written by [writeSet]: its size, then each element. */
@Suppress("UNCHECKED_CAST")
fun <T : Parcelable> Parcel.readSet(classLoader: ClassLoader): Set<T> {
  val size = readInt()
  val set = LinkedHashSet<T>(size)
  // LinkedHashSet keeps the elements in the order they were written; elements that read back equal
  // collapse into one.
  repeat(size) { set.add(readParcelable<Parcelable>(classLoader) as T) }
  return set
}

/** Writes a set as its size followed by each element. */
fun <T : Parcelable> Parcel.writeSet(set: Set<T>, flags: Int) {
  writeInt(set.size)
  set.forEach { writeParcelable(it, flags) }
}
