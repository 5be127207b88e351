/*
 * Holds the settings for a place search: which place types are allowed, an optional distance limit
 * around a position, a result limit and a locale. Instances can only be made through the nested
 * SearchOptionsBuilder, whose build() copies the builder's current values into the private
 * setters. Equality, hashing and toString all cover the same four properties, so two options built
 * from the same builder state compare equal.
 */
package com.bosch.softtec.components.midgard.core.search.models

import com.bosch.softtec.components.core.models.Distance
import com.bosch.softtec.components.core.models.LatLng
import java.util.Locale
import java.util.Objects

/**
 * Search options.
 */
class SearchOptions private constructor() {
    /**
     * Defaults to every PlaceType value, so a search that sets nothing allows all types.
     */
    var allowedPlaceTypes: Set<PlaceType> = PlaceType.values().toSet()
        private set

    /**
     * Stays null unless the builder's withMaxDistance was called.
     */
    var maxDistanceOptions: MaxDistanceOptions? = null
        private set

    var searchLimit: Int = 0
        private set

    /**
     * Read once when the instance is created, so a later change to the default locale does not
     * affect existing options.
     */
    var searchLocale: Locale = Locale.getDefault()
        private set

    @Suppress("ComplexMethod")
    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        // Exact class match, so an instance is never equal to an object of another type.
        if (other?.javaClass != javaClass) return false

        other as SearchOptions

        return allowedPlaceTypes == other.allowedPlaceTypes &&
                maxDistanceOptions == other.maxDistanceOptions &&
                searchLimit == other.searchLimit &&
                searchLocale == other.searchLocale
    }

    override fun hashCode(): Int {
        return Objects.hash(
            allowedPlaceTypes,
            maxDistanceOptions,
            searchLimit,
            searchLocale
        )
    }

    override fun toString(): String {
        return "SearchOptions(allowedPlaceTypes=$allowedPlaceTypes, " +
            "maxDistanceOptions=$maxDistanceOptions, searchLimit=$searchLimit, " +
            "searchLocale=$searchLocale)"
    }

    /**
     * Builder used to build the [SearchOptions] instance.
     */
    class SearchOptionsBuilder {
        private var maxDistanceOptions: MaxDistanceOptions? = null
        private var searchLimit: Int = 0
        /**
         * build() hands this same set object to the options rather than copying it.
         */
        private var allowedPlaceTypes: Set<PlaceType> =
            PlaceType.values().toMutableSet()
        private var searchLocale: Locale = Locale.getDefault()

        /**
         * Base the search on the provided criteria.
         *
         * @param distance distance from provided position
         * @param position start position of search
         * @return this builder, useful for method chaining
         */
        fun withMaxDistance(
            distance: Distance,
            position: LatLng
        ): SearchOptionsBuilder {
            // Each call replaces the previous value, so only the last distance and position are
            // kept.
            maxDistanceOptions = MaxDistanceOptions(distance, position)

            return this
        }

        /**
         * Build the new [SearchOptions] instance.
         *
         * @return the options
         */
        fun build(): SearchOptions {
            // Each call creates a fresh instance, so one builder can produce several independent
            // options objects.
            return SearchOptions().also { options ->
                options.allowedPlaceTypes = this.allowedPlaceTypes
                options.maxDistanceOptions = this.maxDistanceOptions
                options.searchLimit = this.searchLimit
                options.searchLocale = this.searchLocale
            }
        }
    }
}
