/*
 * Builds route requests against an OSRM server through a Retrofit interface created once in init
 * from the configured base URL. requestRoute turns the route data and options into a URL, by
 * filling the profile and coordinate placeholders of the configured endpoint, and into query
 * values: whether alternatives are wanted, excluded road types and the indices of stop-over
 * points. The coordinate list and the stop-over indices both follow the order origin, way points,
 * destination, so the indices point at the right coordinates. The returned Call is not executed
 * here; the caller decides how to run it.
 */
package com.bosch.softtec.components.midgard.directions.osrm

import com.bosch.myspin.keyboardlib.RoadPreferenceConverter
import com.bosch.myspin.keyboardlib.RouteProfileConverter
import com.bosch.myspin.keyboardlib.Rounding
import com.bosch.softtec.components.core.models.LatLng
import com.bosch.softtec.components.midgard.core.directions.models.RouteData
import com.bosch.softtec.components.midgard.core.directions.models.RouteOptions
import com.bosch.softtec.components.midgard.core.directions.models.WayPoint
import okhttp3.Authenticator
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.scalars.ScalarsConverterFactory

/**
 * Osrm directions service.
 *
 */
class OsrmDirectionsService(osrmDirectionsConfiguration: OsrmDirectionsConfiguration) {

    private val configuration: OsrmDirectionsConfiguration = osrmDirectionsConfiguration
    private val httpClient: ScalarsConverterFactory = ScalarsConverterFactory.create()
    private val clientConfig: OkHttpClient
    private val routeService: OsrmApi
    private val profileMapper = RouteProfileConverter()
    private val preferenceMapper = RoadPreferenceConverter()

    init {
        // Authenticator.NONE answers no proxy authentication challenge, so such a challenge ends
        // the request rather than being retried.
        clientConfig = OkHttpClient.Builder().proxyAuthenticator(Authenticator.NONE).build()

        // Retrofit requires the base URL to end with '/', otherwise build() throws
        // IllegalArgumentException.
        val retrofit: Retrofit = Retrofit.Builder()
            .baseUrl(configuration.osrmApiBaseUrl)
            .addConverterFactory(httpClient)
            .client(clientConfig)
            .build()

        routeService = retrofit.create(OsrmApi::class.java)
    }

    private fun createWayPoint(latLng: LatLng) = WayPoint(latLng, true)

    /**
     * Returns null when there are no intermediate way points. Origin and destination are wrapped
     * as stop-overs, and the position of each stop-over in the full list is collected. Example:
     * origin, a way point with isStopOver false, one with true, destination gives ";0;2;3",
     * returned as "0;2;3".
     */
    private fun buildWayPointIndices(data: RouteData): String? {
        val wayPoints = data.wayPoints
        if (wayPoints.isEmpty()) return null

        val start = createWayPoint(data.origin)
        val destination = createWayPoint(data.destination)
        val allPoints = mutableListOf<WayPoint>().apply {
            add(start)
            addAll(wayPoints)
            add(destination)
        }

        var indices = ""
        var index = 0
        allPoints.forEach { wayPoint ->
            if (wayPoint.isStopOver) {
                indices += ";$index"
            }
            index++
        }

        // Drops the leading ';'; the origin is always a stop-over, so the string is never empty at
        // this point.
        return indices.substring(1)
    }

    private fun buildExcludeParam(options: RouteOptions): String? {
        val roadPreferences = options.roadPreferences
        if (roadPreferences.isEmpty()) return null

        // Returns null for no preferences, otherwise the converted values joined by commas.
        return preferenceMapper.convertAll(roadPreferences).joinToString(",")
    }

    /**
     * Generates url for the specified route.
     *
     * @param routeData data used for generating route url
     * @return url to OSRM API used for generating the route
     */
    private fun buildRouteUrl(routeData: RouteData, options: RouteOptions): String {
        val coordinatesList = mutableListOf<LatLng>()

        // Same order as buildWayPointIndices, which the indices rely on.
        coordinatesList.add(routeData.origin)
        coordinatesList.addAll(routeData.wayPoints.map { it.latLng })
        coordinatesList.add(routeData.destination)

        val profile = profileMapper.convert(options.routeCalculationMode)
        val coordinates = joinCoordinates(coordinatesList)

        return configuration.routeEndpoint.replace("{profile}", profile)
            .replace("{coordinates}", coordinates)
    }

    /**
     * Concatenates coordinates to string in format specified by OSRM API.
     */
    fun joinCoordinates(coordinates: List<LatLng>): String {
        // Each point becomes longitude then latitude, both formatted with 6 decimals, and points
        // are joined with ';'.
        return coordinates.joinToString(";") {
            "${Rounding.format(it.longitude, 6)},${
                Rounding.format(
                    it.latitude,
                    6
                )
            }"
        }
    }

    /**
     * Request route from OSRM API.
     */
    fun requestRoute(routeData: RouteData, routeOptions: RouteOptions): Call<ResponseBody> {
        val url = buildRouteUrl(routeData, routeOptions)
        // Alternatives are asked for only when more than one route is wanted.
        val alternatives = routeOptions.routeLimit > 1
        val exclude = buildExcludeParam(routeOptions)
        val wayPoints = buildWayPointIndices(routeData)

        return routeService.calculateRoutes(
            url, alternatives, true, "true", null, "full", null, wayPoints,
            null, null, null, null, null, exclude, null, false
        )
    }
}
