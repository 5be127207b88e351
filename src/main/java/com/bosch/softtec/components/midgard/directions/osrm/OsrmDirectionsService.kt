package com.bosch.softtec.components.midgard.directions.osrm

import com.bosch.myspin.keyboardlib.AL
import com.bosch.myspin.keyboardlib.Mi
import com.bosch.myspin.keyboardlib.RL
import com.bosch.myspin.keyboardlib.Qi
import com.bosch.myspin.keyboardlib.XH
import com.bosch.myspin.keyboardlib.di
import com.bosch.myspin.keyboardlib.hM
import com.bosch.myspin.keyboardlib.sG
import com.bosch.myspin.keyboardlib.xG
import com.bosch.softtec.components.core.models.LatLng
import com.bosch.softtec.components.midgard.core.directions.models.RouteData
import com.bosch.softtec.components.midgard.core.directions.models.RouteOptions
import com.bosch.softtec.components.midgard.core.directions.models.WayPoint

/**
 * Osrm directions service.
 *
 */
class OsrmDirectionsService(osrmDirectionsConfiguration: OsrmDirectionsConfiguration) {

    private val configuration: OsrmDirectionsConfiguration = osrmDirectionsConfiguration
    private val httpClient: hM = hM.f()
    private val clientConfig: sG
    private val routeService: OsrmApi
    /**
     * The profile mapper turns the route calculation mode into the profile path segment of the
     * route URL.
     */
    private val profileMapper = Qi()
    private val preferenceMapper = Mi()

    init {
        // Built once in init and shared by every request from this service.
        clientConfig = sG.a().I(XH.a).b()

        val retrofit: RL = RL.b()
            .c(configuration.osrmApiBaseUrl)
            .b(httpClient)
            .g(clientConfig)
            .e()

        routeService = retrofit.b(OsrmApi::class.java)
    }

    private fun createWayPoint(latLng: LatLng) = WayPoint(latLng, true)

    /**
     * Returns null when there are no intermediate way points, so the waypoints parameter can be
     * left out of the request.
     */
    private fun buildWayPointIndices(data: RouteData): String? {
        val wayPoints = data.wayPoints
        if (wayPoints.isEmpty()) return null

        // Start and destination are always stop-overs, so the first and last coordinate indices
        // are always listed.
        val start = createWayPoint(data.start)
        val destination = createWayPoint(data.destination)
        val allPoints = mutableListOf<WayPoint>().apply {
            add(start)
            addAll(wayPoints)
            add(destination)
        }

        var indices = ""
        var index = 0
        allPoints.forEach { wayPoint ->
            if (wayPoint.stopOver) {
                // Indices follow the coordinate order of buildRouteUrl; with start, a pass-through
                // point and destination this gives ";0;2".
                indices += ";$index"
            }
            index++
        }

        // Drops the leading semicolon, e.g. ";0;2" becomes "0;2"; never empty because the start is
        // always a stop-over.
        return indices.substring(1)
    }

    private fun buildExcludeParam(options: RouteOptions): String? {
        val roadPreferences = options.roadPreferences
        // Null rather than an empty string when no road preferences are set.
        if (roadPreferences.isEmpty()) return null

        return preferenceMapper.d(roadPreferences).joinToString()
    }

    /**
     * Generates url for the specified route.
     *
     * @param routeData data used for generating route url
     * @return url to OSRM API used for generating the route
     */
    private fun buildRouteUrl(routeData: RouteData, options: RouteOptions): String {
        val coordinatesList = mutableListOf<LatLng>()

        coordinatesList.add(routeData.start)
        coordinatesList.addAll(routeData.wayPoints.map { it.latLng })
        coordinatesList.add(routeData.destination)

        val profile = profileMapper.a(options.routeCalculationMode)
        val coordinates = joinCoordinates(coordinatesList)

        return configuration.routeEndpoint.replace("{profile}", profile)
            .replace("{coordinates}", coordinates)
    }

    /**
     * Concatenates coordinates to string in format specified by OSRM API.
     */
    fun joinCoordinates(coordinates: List<LatLng>): String {
        // OSRM expects longitude before latitude, pairs separated by semicolons, each value
        // formatted with 6 decimals.
        return coordinates.joinToString(";") {
            "${di.b(it.longitude, 6)},${
                di.b(
                    it.latitude,
                    6
                )
            }"
        }
    }

    /**
     * Request route from OSRM API.
     */
    fun requestRoute(routeData: RouteData, routeOptions: RouteOptions): AL<xG> {
        val url = buildRouteUrl(routeData, routeOptions)
        // Alternative routes are asked for only when more than one route is allowed.
        val alternatives = routeOptions.routeLimit > 1
        val exclude = buildExcludeParam(routeOptions)
        val wayPoints = buildWayPointIndices(routeData)

        // Steps, full overview geometry and annotations are always requested; null exclude and
        // waypoints values are passed as given.
        return routeService.calculateRoutes(
            url = url,
            alternatives = alternatives,
            steps = true,
            overview = "full",
            annotations = true,
            waypoints = wayPoints,
            skipWaypoints = false,
            exclude = exclude
        )
    }
}
