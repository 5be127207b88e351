/*
 * Builds one Retrofit client over OkHttp and uses it to turn a search query into an unexecuted
 * call that returns the raw response body. Construction combines the converter, the User-Agent
 * interceptor and 20-second timeouts into a single client. The search method then folds any
 * location into the query text, lowercases the locale's country and caps the result count before
 * calling the endpoint.
 */
package com.bosch.softtec.components.midgard.search.nominatim

import com.bosch.softtec.components.core.models.LatLng
import com.bosch.softtec.components.midgard.core.search.models.SearchOptions
import java.util.Locale
import okhttp3.Authenticator
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory
import java.util.concurrent.TimeUnit
import kotlin.math.min

internal class NominatimSearchProvider(
    private val credentials: NominatimSearchApiCredentials,
    private val configuration: NominatimSearchConfiguration
) {
    private val platform = ScalarsConverterFactory.create()
    private val service: NominatimSearchEndpoint

    private val userAgentInterceptor = UserAgentInterceptor(credentials)

    private val okHttpClient: OkHttpClient = OkHttpClient.Builder().apply {
        // With Authenticator.NONE, a proxy authentication challenge is not answered and its
        // response is returned as is.
        proxyAuthenticator(Authenticator.NONE)

        addInterceptor(userAgentInterceptor)

        // The call timeout bounds the whole call, while the other three bound single connect, read
        // and write steps.
        callTimeout(20, TimeUnit.SECONDS)
        connectTimeout(20, TimeUnit.SECONDS)
        readTimeout(20, TimeUnit.SECONDS)
        writeTimeout(20, TimeUnit.SECONDS)
    }.build()

    init {
        // This must follow the okHttpClient initializer, because property initializers and init
        // blocks run in declaration order.
        service = Retrofit.Builder()
            .baseUrl(configuration.searchBaseUrl)
            .addConverterFactory(platform)
            .client(okHttpClient)
            .build()
            .create(NominatimSearchEndpoint::class.java)
    }

    /**
     * Adds the configured User-Agent header to every outgoing request.
     */
    private class UserAgentInterceptor(
        private val credentials: NominatimSearchApiCredentials
    ) : Interceptor {
        override fun intercept(chain: Interceptor.Chain): Response {
            val originalRequest = chain.request()

            val userAgent = credentials.userAgent

            // header() replaces any existing User-Agent rather than adding a second one.
            val requestWithUserAgent = originalRequest.newBuilder()
                .header("User-Agent", userAgent).build()

            return chain.proceed(requestWithUserAgent)
        }
    }

    /**
     * Locale.ENGLISH keeps the lowercasing independent of the device locale.
     */
    private fun countryCode(searchOptions: SearchOptions) =
        searchOptions.searchLocale.country.lowercase(Locale.ENGLISH)

    private fun appendLocation(query: String, location: LatLng?): String {
        // For example, query "cafe" at 48.1, 11.5 becomes "cafe 48.1,11.5".
        return if (location != null) {
            "$query ${location.latitude},${location.longitude}"
        } else {
            query
        }
    }

    /**
     * A limit of 0 means 50; 120 is capped to 50; 10 stays 10.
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
    ): Call<ResponseBody> =
        service.searchByQuery(
            configuration.searchEndpoint,
            credentials.emailAddress,
            appendLocation(query, location),
            "json",
            1,
            null,
            1,
            null,
            countryCode(searchOptions),
            null,
            resultLimit(searchOptions),
            null,
            null,
            1
        )
}
