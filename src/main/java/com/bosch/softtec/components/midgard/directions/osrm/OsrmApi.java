/*
 * Retrofit service with a single GET whose full address is passed on each call through @Url, so it
 * replaces the base URL configured on Retrofit. Each OSRM option maps to one query parameter, and
 * the raw ResponseBody is returned unparsed. DefaultImpls lets callers supply only some arguments
 * and mark the rest in a bit mask.
 */
package com.bosch.softtec.components.midgard.directions.osrm;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import okhttp3.ResponseBody;
import retrofit2.http.Url;

public interface OsrmApi {

  /**
   * Retrofit leaves out any query parameter whose argument is null, so every option here can be
   * omitted from the request.
   */
  @GET
  Call<ResponseBody> calculateRoutes(
      @Url String url,
      @Query(value = "alternatives") Boolean alternatives,
      @Query(value = "steps") Boolean steps,
      @Query(value = "annotations") String annotations,
      @Query(value = "geometries") String geometries,
      @Query(value = "overview") String overview,
      @Query(value = "continue_straight") Boolean continueStraight,
      @Query(value = "waypoints") String waypoints,
      @Query(value = "bearings") String bearings,
      @Query(value = "radiuses") String radiuses,
      @Query(value = "generate_hints") Boolean generateHints,
      @Query(value = "hints") String hints,
      @Query(value = "approaches") String approaches,
      @Query(value = "exclude") String exclude,
      @Query(value = "snapping") String snapping,
      @Query(value = "skip_waypoints") Boolean skipWaypoints
  );

  final class DefaultImpls {

    // Passes null for every argument whose bit is set in the mask.
    public static Call calculateRoutes$default(
        OsrmApi api, String url, Boolean alternatives, Boolean steps, String annotations,
        String geometries, String overview, Boolean continueStraight, String waypoints,
        String bearings, String radiuses, Boolean generateHints, String hints, String approaches,
        String exclude, String snapping, Boolean skipWaypoints, int mask, Object superCall
    ) {
      // A non-null superCall is refused outright, so only direct calls are forwarded.
      if (superCall != null) {
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: calculateRoutes");
      }
      // The url argument has no mask bit and is always passed. Bits 0x2 through 0x8000 match the
      // other fifteen parameters in order, so for example mask 0x6 drops alternatives and steps.
      return api.calculateRoutes(url,
          (mask & 2) != 0 ? null : alternatives,
          (mask & 4) != 0 ? null : steps,
          (mask & 8) != 0 ? null : annotations,
          (mask & 0x10) != 0 ? null : geometries,
          (mask & 0x20) != 0 ? null : overview,
          (mask & 0x40) != 0 ? null : continueStraight,
          (mask & 0x80) != 0 ? null : waypoints,
          (mask & 0x100) != 0 ? null : bearings,
          (mask & 0x200) != 0 ? null : radiuses,
          (mask & 0x400) != 0 ? null : generateHints,
          (mask & 0x800) != 0 ? null : hints,
          (mask & 0x1000) != 0 ? null : approaches,
          (mask & 0x2000) != 0 ? null : exclude,
          (mask & 0x4000) != 0 ? null : snapping,
          (mask & 0x8000) != 0 ? null : skipWaypoints);
    }
  }

}
