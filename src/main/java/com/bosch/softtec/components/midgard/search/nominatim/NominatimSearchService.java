/*
 * Runs a blocking geocoding search over HTTP and turns the reply into SearchResults. search builds
 * a call through the provider and executes it on the calling thread. parseResponse then maps
 * chosen status codes to SearchException and other failures to HttpException, and reads the body
 * as text. It parses that text with distances measured from the given centre, or else the
 * MaxDistanceOptions centre, and drops results beyond the limit. startSearch hands the work to the
 * SearchService helper instead of running it here.
 */
package com.bosch.softtec.components.midgard.search.nominatim;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import retrofit2.HttpException;
import kotlin.jvm.internal.Intrinsics;
import retrofit2.Response;
import okhttp3.ResponseBody;
import com.bosch.myspin.keyboardlib.PoiCategoryMapper;
import com.bosch.myspin.keyboardlib.SearchService;
import com.bosch.myspin.keyboardlib.SearchResultParser;
import com.bosch.softtec.components.core.models.Distance;
import com.bosch.softtec.components.core.models.LatLng;
import com.bosch.softtec.components.midgard.core.search.SearchCallback;
import com.bosch.softtec.components.midgard.core.search.SearchException;
import com.bosch.softtec.components.midgard.core.search.models.MaxDistanceOptions;
import com.bosch.softtec.components.midgard.core.search.models.SearchErrorType;
import com.bosch.softtec.components.midgard.core.search.models.SearchOptions;
import com.bosch.softtec.components.midgard.core.search.models.SearchResults;
import com.bosch.softtec.components.midgard.core.search.models.results.SearchResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

/**
 * The central class to access Nominatim Search results.
 */
public final class NominatimSearchService implements SearchService {

    /**
     * Builds the HTTP request from credentials and configuration; created once and used by every
     * search.
     */
    @NonNull
    private final NominatimSearchProvider client;

    /**
     * Turns the body text into results with distances; one instance serves all searches.
     */
    @NonNull
    private final SearchResultParser resultParser;

    /**
     * Creates a new instance of this with the given {@link NominatimSearchApiCredentials} and
     * {@link NominatimSearchConfiguration}.
     *
     * @param nominatimSearchApiCredentials the credentials which will be used to call the nominatim API.
     * @param nominatimSearchConfiguration  the configuration which holds the relevant parameter to call
     *                                      the nominatim API.
     */
    public NominatimSearchService(
            NominatimSearchApiCredentials nominatimSearchApiCredentials,
            NominatimSearchConfiguration nominatimSearchConfiguration) {
        // Both checks run before any field is assigned, so a null argument fails construction
        // straight away.
        Intrinsics.checkNotNullParameter(nominatimSearchApiCredentials, "nominatimSearchApiCredentials");
        Intrinsics.checkNotNullParameter(nominatimSearchConfiguration, "nominatimSearchConfiguration");

        client = new NominatimSearchProvider(
                nominatimSearchApiCredentials,
                nominatimSearchConfiguration
        );

        resultParser = new SearchResultParser();
        // The instance is not kept; the constructor call itself is what is needed here.
        new PoiCategoryMapper();
    }

    @Override
    @NonNull
    public Thread startSearch(
            @NonNull final String query,
            @NonNull final SearchOptions searchOptions,
            @NonNull final SearchCallback<SearchResult> callback) {

        // Delegates to the interface default, which returns the Thread that runs the search.
        return SearchService.SearchServiceHelper.startSearch(this, query, searchOptions, callback);
    }

    /**
     * Blocks until the reply is parsed, so it must not run on the main thread, as the annotation
     * marks.
     */
    @NonNull
    @WorkerThread
    @Override
    public SearchResults<SearchResult> search(
            @NonNull String query,
            @NonNull SearchOptions searchOptions) throws IOException, JSONException {

        // A synchronous search has no center, so a distance reference can only come from the
        // MaxDistanceOptions center.
        return search(query, null, searchOptions);
    }

    /**
     * Searches for areas matching the given search query.
     *
     * @param query            The query to search for results
     * @param center           The preferred center to find search results around.
     * @param searchOptions    Specific options to fit the search.
     * @return A {@link SearchResults} object.
     * @throws IOException Something went wrong while communicating with the search backend.
     * @throws JSONException The response of the search backend could not be parsed.
     */
    @NonNull
    @WorkerThread
    public SearchResults<SearchResult> search(
            @NonNull String query,
            @Nullable LatLng center,
            @NonNull SearchOptions searchOptions) throws IOException, JSONException {

        // Only query and options are checked; center may be null.
        Intrinsics.checkNotNullParameter(query, "query");
        Intrinsics.checkNotNullParameter(searchOptions, "searchOptions");

        // execute() sends the request and waits on this thread; a network failure surfaces as the
        // declared IOException.
        Response<ResponseBody> searchResponse = client
                .search(query, center, searchOptions)
                .execute();

        // Fails if execute returned null instead of a response.
        Intrinsics.checkNotNullExpressionValue(searchResponse, "searchResponse");
        // The same center goes on as the first choice of distance reference.
        return parseResponse(searchResponse, center, searchOptions);
    }

    @NonNull
    private SearchResults<SearchResult> parseResponse(
            @NonNull Response<ResponseBody> response,
            @Nullable LatLng referenceLocation,
            @NonNull SearchOptions searchOptions) throws IOException, JSONException {

        // Specific status codes are mapped to typed SearchExceptions first; any other unsuccessful
        // code then becomes a plain HttpException.
        checkResponseStatus(response);
        // Codes with no typed mapping, such as 404 or 500, end here; any 2xx code passes.
        if (!(response.isSuccessful())) {
            // HttpException keeps the response, so callers can read its status code.
            throw new HttpException(response);
        }

        // string() reads the whole body into memory and closes it, so the body can be read only
        // once.
        ResponseBody body = response.body();
        // A null body and a null string both end in the same MISC error.
        String content = body != null ? body.string() : null;
        if (content == null) {
            throw new SearchException(
                SearchErrorType.MISC,
                "ResponseBody is null.");
        }

        // Null when no limit was requested. With center null and options centred at point A,
        // distances are measured from A; with both null the parser gets no reference.
        MaxDistanceOptions maxDistanceOptions = searchOptions.getMaxDistanceOptions();
        //using the sent reference or from maxDistanceOptions if reference location isn't set
        LatLng calculationReference =
                referenceLocation == null && maxDistanceOptions != null?
                        maxDistanceOptions.getCenter()
                        : referenceLocation;

        // The parser is declared to throw JSONException for text it cannot read; it reaches the
        // caller unchanged.
        List<SearchResult> result =
                resultParser.parse(
                        content,
                        calculationReference
                );

        // Filtering happens only when MaxDistanceOptions is present; otherwise the parsed list is
        // returned unchanged.
        List<SearchResult> remaining = maxDistanceOptions != null?
                filterByMaxDistance(result, maxDistanceOptions)
                :
                result;

        // The first argument is passed as null for every result set.
        return new SearchResults<>(null, remaining);
    }

    @NonNull
    private List<SearchResult> filterByMaxDistance(List<? extends SearchResult> parsedResponse, @NonNull MaxDistanceOptions maxDistanceOptions) {
        // A new list is filled, so the parsed list is not changed and results keep their order.
        List<SearchResult> result = new ArrayList<>();

        for (SearchResult searchResult : parsedResponse) {
            Distance distance = searchResult.getDistance();
            // A result with no distance is kept. Only a distance strictly greater than the maximum
            // is dropped, so a result exactly at the limit stays.
            if (distance != null && distance.compareTo(maxDistanceOptions.getMaxDistance()) > 0) {
                continue;
            }

            result.add(searchResult);
        }

        // May be empty when every result lies beyond the limit.
        return result;
    }

    /**
     * Runs before the success check, so these codes get a typed SearchException instead of an
     * HttpException; none of them is a 2xx code.
     */
    private void checkResponseStatus(@NonNull Response<ResponseBody> response) {
        // Any code other than 401, 503, 408 and 524 returns without throwing.
        switch (response.code()) {
            case 401:
                // message() is the HTTP reason phrase of the response.
                String unauthorizedMessage = response.message();
                // When the response has no message, a fixed fallback text is used; the same
                // applies in the other cases below.
                unauthorizedMessage = unauthorizedMessage == null ?
                        "Unauthorized"
                        :
                        unauthorizedMessage;
                throw new SearchException(
                        SearchErrorType.UNAUTHORIZED, unauthorizedMessage
                );
            case 503:
                String notAvailableMessage = response.message();
                notAvailableMessage = notAvailableMessage == null ?
                        "Service unavailable"
                        :
                        notAvailableMessage;
                throw new SearchException(
                        SearchErrorType.SERVICE_UNAVAILABLE,
                        notAvailableMessage
                );
            case 408:
            // 524 is treated as a timeout, the same as 408.
            case 524:
                String timeOutMessage = response.message();
                timeOutMessage = timeOutMessage == null ?
                        "Timeout"
                        :
                        timeOutMessage;
                throw new SearchException(
                        SearchErrorType.TIMEOUT,
                        timeOutMessage
                );
            // Every other code leaves the decision to the isSuccessful check in parseResponse.
            default:
        }
    }
}
