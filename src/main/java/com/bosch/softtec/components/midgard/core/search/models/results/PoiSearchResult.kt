/*
 * Describes a point of interest returned by a search: its address, optional distance, relevance,
 * optional attribution, name, categories and photos. It implements SearchResult and Parcelable,
 * with equality and hashing over all seven properties. Parcelling writes the fixed fields first,
 * then each set as a count followed by its entries, and PoiSearchResultCreator reads them back in
 * that same order. Categories travel as enum names and photos as their own flattened form.
 */
package com.bosch.softtec.components.midgard.core.search.models.results

import android.os.Parcel
import android.os.Parcelable
import com.bosch.softtec.components.core.models.Distance
import com.bosch.softtec.components.midgard.core.common.Attribution
import com.bosch.softtec.components.midgard.core.search.models.Address
import com.bosch.softtec.components.midgard.core.search.models.PoiCategory
import java.util.Objects

/**
 * A POI search result object.
 */
class PoiSearchResult(
    @get:JvmName("address") val address: Address,
    @get:JvmName("distance") val distance: Distance?,
    val relevance: Float,
    val attribution: Attribution?,
    val poiName: String,
    val poiCategories: Set<PoiCategory>,
    val photos: Set<Photo>
) : SearchResult {

    // The Java interface is implemented through its getters.
    override fun getAddress(): Address = address

    override fun getDistance(): Distance? = distance

    @Suppress("ComplexMethod")
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other?.javaClass != javaClass) return false

        other as PoiSearchResult

        return address == other.address &&
                distance == other.distance &&
                relevance == other.relevance &&
                poiName == other.poiName &&
                poiCategories == other.poiCategories &&
                attribution == other.attribution &&
                photos == other.photos
    }

    override fun hashCode(): Int {
        return Objects.hash(
            address,
            distance,
            relevance,
            poiName,
            poiCategories,
            attribution,
            photos
        )
    }

    /**
     * Distance and photos are not part of this string, although they do take part in equals and
     * hashCode.
     */
    override fun toString(): String {
        return "PoiSearchResult(address=$address, relevance=$relevance, " +
                "attribution=$attribution, poiName='$poiName', " +
                "poiCategories=$poiCategories)"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Same layout as AddressSearchResult for the first four fields, read back with
        // Address.CREATOR for the same reason.
        address.writeToParcel(parcel, 0)
        parcel.writeParcelable(distance, flags)
        parcel.writeFloat(relevance)
        parcel.writeParcelable(attribution, flags)
        parcel.writeString(poiName)
        // The count is written first so the reader knows how many names follow; with an empty set
        // only a 0 is written.
        parcel.writeInt(poiCategories.size)
        for (poiCategory in poiCategories) {
            // Categories are stored by enum name, so renaming a PoiCategory constant breaks
            // reading parcels written before the rename.
            parcel.writeString(poiCategory.name)
        }
        parcel.writeInt(photos.size)
        for (photo in photos) {
            // Each photo is flattened inline with no class name, matching Photo.CREATOR on the
            // read side.
            photo.writeToParcel(parcel, 0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PoiSearchResult> =
            PoiSearchResultCreator()
    }

    class PoiSearchResultCreator : Parcelable.Creator<PoiSearchResult> {
        override fun createFromParcel(parcel: Parcel): PoiSearchResult {
            val address: Address = Address.CREATOR.createFromParcel(parcel)
            val distance: Distance? =
                parcel.readParcelable(PoiSearchResult::class.java.classLoader)
            val relevance = parcel.readFloat()
            val attribution: Attribution? =
                parcel.readParcelable(PoiSearchResult::class.java.classLoader)
            // The name was written from a non-null String, so the read value is expected to be
            // non-null.
            val name = parcel.readString()!!
            val poiCategoryCount = parcel.readInt()
            // LinkedHashSet keeps the parcel's order, so categories come back in the order they
            // were written.
            val poiCategories: MutableSet<PoiCategory> = LinkedHashSet(poiCategoryCount)

            for (i in 0 until poiCategoryCount) {
                // enumValueOf throws IllegalArgumentException if the stored name matches no
                // PoiCategory constant.
                poiCategories.add(enumValueOf<PoiCategory>(parcel.readString()!!))
            }

            // Read after all category names, matching the write order.
            val photoCount = parcel.readInt()
            val photos: MutableSet<Photo> = LinkedHashSet(photoCount)

            for (i in 0 until photoCount) {
                photos.add(Photo.CREATOR.createFromParcel(parcel))
            }

            return PoiSearchResult(
                address,
                distance,
                relevance,
                attribution,
                name,
                poiCategories,
                photos
            )
        }

        override fun newArray(size: Int): Array<PoiSearchResult?> {
            return arrayOfNulls(size)
        }
    }
}
