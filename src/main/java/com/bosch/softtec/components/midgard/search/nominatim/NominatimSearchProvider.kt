package com.bosch.softtec.components.midgard.search.nominatim

import com.bosch.myspin.keyboardlib.AL
import com.bosch.myspin.keyboardlib.RL
import com.bosch.myspin.keyboardlib.XH
import com.bosch.myspin.keyboardlib.hM
import com.bosch.myspin.keyboardlib.pG
import com.bosch.myspin.keyboardlib.sG
import com.bosch.myspin.keyboardlib.wG
import com.bosch.myspin.keyboardlib.xG
import com.bosch.softtec.components.core.models.LatLng
import com.bosch.softtec.components.midgard.core.search.models.SearchOptions
import java.util.Locale
import java.util.concurrent.TimeUnit
import kotlin.math.min

internal class NominatimSearchProvider(
    private val credentials: NominatimSearchApiCredentials,
    private val configuration: NominatimSearchConfiguration
) {
    private val platform = hM.f()
    private val service: NominatimSearchEndpoint

    private val userAgentInterceptor = UserAgentInterceptor(credentials)

    private val okHttpClient: sG = sG.a().apply {
        I(XH.a)

        a(userAgentInterceptor)

        // Each of the four timeouts is set to 20 seconds.
        c(20, TimeUnit.SECONDS)
        d(20, TimeUnit.SECONDS)
        J(20, TimeUnit.SECONDS)
        K(20, TimeUnit.SECONDS)
    }.b()

    /**
     * The service is built from okHttpClient, so the client and its interceptor must be
     * initialized before this block runs.
     */
    init {
        service = RL.b()
            .c(configuration.searchBaseUrl)
            .b(platform)
            .g(okHttpClient)
            .e()
            .b(NominatimSearchEndpoint::class.java)
    }

    /**
     * Adds the configured User-Agent header to every outgoing request.
     */
    private class UserAgentInterceptor(
        private val credentials: NominatimSearchApiCredentials
    ) : pG {
        override fun a(chain: pG.a): wG {
            val originalRequest = chain.c()

            // Read on every request, so the header always reflects the credentials' current value.
            val userAgent = credentials.userAgent

            val requestWithUserAgent = originalRequest.h()
                .b("User-Agent", userAgent).a()

            return chain.a(requestWithUserAgent)
        }
    }

    /**
     * Lowercases the region of the search locale with Locale.ENGLISH so the result does not depend
     * on the device locale; a locale with no country yields an empty string.
     */
    private fun countryCode(searchOptions: SearchOptions) =
        searchOptions.searchLocale.country.toLowerCase(Locale.ENGLISH)

    /**
     * Location is added to the free-text query as "query lat,lng" rather than sent as a separate
     * parameter; a null location leaves the query unchanged.
     */
    private fun appendLocation(query: String, location: LatLng?): String {
        return if (location != null) {
            "$query ${location.latitude},${location.longitude}"
        } else {
            query
        }
    }

    /**
     * A searchLimit of 0 means no limit was chosen and maps to the cap of 50; any other value is
     * capped at 50, e.g. 120 gives 50 and 10 stays 10.
     */
    private fun resultLimit(searchOptions: SearchOptions): Int =
        if (searchOptions.searchLimit == 0) {
            50
        } else {
            min(searchOptions.searchLimit, 50)
        }

    /**
     * Searches for the given query, appending the location to it if one is given.
     */
    fun search(
        query: String,
        location: LatLng?,
        searchOptions: SearchOptions
    ): AL<xG> =
        service.searchByQuery(
            url = configuration.searchEndpoint,
            emailAddress = credentials.emailAddress,
            query = appendLocation(query, location),
            format = "json",
            polygonSvg = 1,
            namedetails = 1,
            countryCode = countryCode(searchOptions),
            limitResults = resultLimit(searchOptions),
            excludePlaceId = 1
        )
}
