/*
 * Describes an address found by a search, with an optional distance, a relevance score and an
 * optional attribution. It implements the SearchResult interface through explicit getters and is
 * Parcelable, so it can be passed between Android components. writeToParcel and
 * AddressSearchResultCreator share one field order: address, distance, relevance, attribution.
 */
package com.bosch.softtec.components.midgard.core.search.models.results

import android.os.Parcel
import android.os.Parcelable
import com.bosch.softtec.components.core.models.Distance
import com.bosch.softtec.components.midgard.core.common.Attribution
import com.bosch.softtec.components.midgard.core.search.models.Address
import java.util.Objects

/**
 * A address search result object.
 */
class AddressSearchResult(
    @get:JvmName("address") val address: Address,
    @get:JvmName("distance") val distance: Distance?,
    val relevance: Float,
    val attribution: Attribution?
) : SearchResult {

    // The Java interface is implemented through its getters.
    override fun getAddress(): Address = address

    override fun getDistance(): Distance? = distance

    @Suppress("ComplexMethod")
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other?.javaClass != javaClass) return false

        other as AddressSearchResult

        // Relevance is a non-null Float, so == here is a plain numeric comparison.
        return address == other.address &&
                relevance == other.relevance &&
                distance == other.distance &&
                attribution == other.attribution
    }

    override fun hashCode(): Int {
        return Objects.hash(address, distance, relevance, attribution)
    }

    override fun toString(): String {
        return "AddressSearchResult(address=$address, distance=$distance," +
            " relevance=$relevance, attribution=$attribution)"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The address is flattened directly with no class name, so the reader must rebuild it with
        // Address.CREATOR rather than readParcelable.
        address.writeToParcel(parcel, 0)
        // The nullable distance and attribution go through writeParcelable, which also records
        // null, so readParcelable can return null for them.
        parcel.writeParcelable(distance, flags)
        parcel.writeFloat(relevance)
        parcel.writeParcelable(attribution, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AddressSearchResult> = AddressSearchResultCreator()
    }

    class AddressSearchResultCreator : Parcelable.Creator<AddressSearchResult> {
        override fun createFromParcel(parcel: Parcel): AddressSearchResult {
            // Arguments are read in the exact order writeToParcel wrote them; reordering either
            // side breaks every parcel in transit.
            return AddressSearchResult(
                Address.CREATOR.createFromParcel(parcel),
                parcel.readParcelable(AddressSearchResult::class.java.classLoader),
                parcel.readFloat(),
                parcel.readParcelable(AddressSearchResult::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<AddressSearchResult?> {
            return arrayOfNulls(size)
        }
    }
}
