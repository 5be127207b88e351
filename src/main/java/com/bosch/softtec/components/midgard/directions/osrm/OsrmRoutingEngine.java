/*
 * Fetches routes for one request segment from an OSRM server and turns the reply into Route
 * objects. fetchRoutes asks OsrmDirectionsService for a Retrofit call, executes it on the calling
 * thread and passes the response to parseRoutes. parseRoutes first maps certain HTTP statuses to
 * DirectionsException. It then requires a successful response with a body whose JSON code is "Ok",
 * parses that JSON with RouteResponseParser and trims the list with RouteLimiter. Within
 * parseRoutes every other outcome throws.
 */
package com.bosch.softtec.components.midgard.directions.osrm;

import kotlin.collections.CollectionsKt;
import com.bosch.myspin.keyboardlib.BaseRouteEngine;
import retrofit2.Call;
import kotlin.jvm.internal.Intrinsics;
import com.bosch.myspin.keyboardlib.Constants;
import retrofit2.HttpException;
import retrofit2.Response;
import okhttp3.ResponseBody;
import com.bosch.myspin.keyboardlib.RouteChooser;
import com.bosch.myspin.keyboardlib.RouteLimiter;
import com.bosch.myspin.keyboardlib.RouteResponseParser;
import com.bosch.myspin.keyboardlib.RouteSegment;
import com.bosch.softtec.components.midgard.core.directions.DirectionsException;
import com.bosch.softtec.components.midgard.core.directions.models.DirectionsError;
import com.bosch.softtec.components.midgard.core.directions.models.Route;
import com.bosch.softtec.components.midgard.core.directions.models.RouteData;
import com.bosch.softtec.components.midgard.core.directions.models.RouteOptions;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class OsrmRoutingEngine extends BaseRouteEngine {

  /**
   * Builds the HTTP calls from the configuration and serves every segment this engine fetches.
   */
  private final OsrmDirectionsService client;
  private final RouteResponseParser routeParser;

  private RouteChooser responseHandler;

  public OsrmRoutingEngine(OsrmDirectionsConfiguration osrmDirectionsConfiguration) {
    super();
    Intrinsics.checkNotNullParameter(osrmDirectionsConfiguration, "osrmDirectionsConfiguration");
    client = new OsrmDirectionsService(osrmDirectionsConfiguration);
    routeParser = new RouteResponseParser();
    // the created instance is not kept
    new Constants();
  }

  @Override
  protected RouteChooser createRouteProvider() {
    return responseHandler;
  }

  @Override
  protected int getSegmentLimit(RouteOptions routeOptions) {
    Intrinsics.checkNotNullParameter(routeOptions, "routeOptions");
    // Returns the per-request waypoint count from the options, unchanged, as the segment limit.
    return routeOptions.getWayPointAmountPerRouteRequest();
  }

  @Override
  protected List<Route> fetchRoutes(RouteSegment routeRequest) throws IOException, JSONException {
    Intrinsics.checkNotNullParameter(routeRequest, "routeRequest");
    RouteData routeData = routeRequest.getChunkRouteData();
    RouteOptions routeOptions = routeRequest.getChunkRouteOptions();

    Call<ResponseBody> callback = client.requestRoute(routeData, routeOptions);
    // execute() blocks until the server answers and throws IOException on network failure. A null
    // response is treated as no routes.
    Response<ResponseBody> response = callback.execute();
    if (response != null) {
      return parseRoutes(response, routeData, routeOptions);
    } else {
      return CollectionsKt.emptyList();
    }
  }

  private List<Route> parseRoutes(Response<ResponseBody> response, RouteData routeData, RouteOptions routeOptions) throws IOException, JSONException {
    // Runs before the success test so that statuses 401, 503, 408 and 524 raise typed
    // DirectionsExceptions instead of the generic HttpException below.
    checkResponseStatus(response);

    if (response.isSuccessful()) {
      ResponseBody responseBody = response.body();
      if (responseBody != null) {
        // string() consumes the body, so each response body can be read only once.
        String body = responseBody.string();
        if (body != null) {
          JSONObject json = new JSONObject(body);
          // get throws JSONException when the reply has no code field.
          Object statusCode = json.get("code");

          // Any code other than "Ok" becomes a DirectionsException carrying the server's message.
          if (!Intrinsics.areEqual(statusCode, "Ok")) {
            Intrinsics.checkNotNullExpressionValue(statusCode, "status");
            throw toRouteError(json, statusCode);
          }

          List<Route> routes = routeParser.parseRoutes(routeData, routeOptions, json);
          // Caps the parsed list at the route limit set in the options.
          return RouteLimiter.limit(routes, routeOptions.getRouteLimit());
        }
      }
    }
    // Reached for a non-2xx status not handled above, such as 400 or 500, or for a missing body.
    // The JSON code is not inspected in that case.
    throw new HttpException(response);

  }


  private DirectionsException toRouteError(
      JSONObject json,
      Object statusCode
  ) {
    String message = json.optString("message");
    DirectionsError directionsError;
    // Seven request-related codes map to INVALID_REQUEST. Any other value, including a code that
    // is not a string, maps to MISC.
    if (Intrinsics.areEqual(statusCode, "InvalidUrl") || Intrinsics.areEqual(statusCode, "InvalidService") ||
            Intrinsics.areEqual(statusCode, "InvalidVersion") || Intrinsics.areEqual(statusCode, "InvalidOptions") ||
            Intrinsics.areEqual(statusCode, "InvalidQuery") || Intrinsics.areEqual(statusCode, "InvalidValue") ||
            Intrinsics.areEqual(statusCode, "TooBig")) {
      directionsError = DirectionsError.INVALID_REQUEST;
    } else {
      directionsError = DirectionsError.MISC;
    }
    return new DirectionsException(directionsError, message);
  }

  private void checkResponseStatus(Response<ResponseBody> response) {
    int status = response.code();
    String errorMiscMessage;
    if (status == 401) {
      final String message = response.message();
      // Falls back to fixed text when the response carries no message; the two branches below
      // follow the same pattern.
      errorMiscMessage = message != null ? message : "Unauthorized";

      throw new DirectionsException(DirectionsError.UNAUTHORIZED, errorMiscMessage);
    }
    if (status == 503) {
      final String message = response.message();
      errorMiscMessage = message != null ? message : "Service unavailable";

      throw new DirectionsException(DirectionsError.SERVICE_UNAVAILABLE, errorMiscMessage);
    }
    // Both 408 and 524 map to TIMEOUT. Any other status, including 200, returns without effect.
    if (status == 524 || status == 408) {
      final String message = response.message();
      errorMiscMessage = message != null ? message : "Timeout";

      throw new DirectionsException(DirectionsError.TIMEOUT, errorMiscMessage);
    }
  }

}
