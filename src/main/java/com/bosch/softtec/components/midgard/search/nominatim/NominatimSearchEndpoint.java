package com.bosch.softtec.components.midgard.search.nominatim;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import retrofit2.http.GET;
import retrofit2.http.Query;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Url;

/**
 * The interface which defines the Nominatim search request.
 */
public interface NominatimSearchEndpoint {

    /**
     *
     * @param endpoint  the endpoint path of the search request
     * @param email     the e-mail address of the requester.
     * @param query     The term to search for
     * @param format    Format of the output.
     * @param addressDetails whether address details are requested.
     * Optional parameter
     * @param extraTags whether extra tags are requested.
     * Optional parameter
     * @param nameDetails whether name details are requested.
     * Optional parameter
     * @param acceptLanguage the preferred language of the results.
     * Optional parameter
     * @param countryCodes Limit search to a list of country codes in a comma separated value
     * Optional parameter
     * @param excludePlaceIds A comma separated list of place ids to exclude from the results.
     * Optional parameter
     * @param limit Limit the number of returned results.
     * Optional parameter
     * @param viewBox The preferred area to find search results in. Used with bounded.
     * Optional parameter
     * @param bounded whether the results are restricted to the view box.
     * Optional parameter
     * @param dedupe whether duplicate results are removed.
     * Optional parameter
     * @return the pending search request
     */
    @GET
    @NonNull
    Call<ResponseBody> searchByQuery(
            @Url @NonNull String endpoint,
            @NonNull @Query("email") String email,
            @NonNull @Query("q") String query,
            @NonNull @Query("format") String format,
            @Nullable @Query("addressdetails") Integer addressDetails,
            @Nullable @Query("extratags") Integer extraTags,
            @Nullable @Query("namedetails") Integer nameDetails,
            @Nullable @Query("accept-language") String acceptLanguage,
            @Nullable @Query("countrycodes") String countryCodes,
            @Nullable @Query("exclude_place_ids") String excludePlaceIds,
            @Nullable @Query("limit") Integer limit,
            @Nullable @Query("viewbox") String viewBox,
            @Nullable @Query("bounded") Integer bounded,
            @Nullable @Query("dedupe") Integer dedupe
    );

    /**
     * Applies the default values of {@link #searchByQuery} for every parameter flagged in the mask.
     */
    final class DefaultImpls {
        /**
         * Each set bit in defaultMask replaces the matching argument with its default. Bit 0
         * (value 1) stands for endpoint and becomes "search". Bits 4 to 13 (0x10 to 0x2000) stand
         * for the optional parameters in declaration order, from addressDetails to dedupe, and
         * become null. Bits 1 to 3 cover email, query and format, which are always passed through.
         * For example, mask 0x401 sends "search" as the endpoint and null as the limit.
         */
        public static Call searchByQuery$default(
                NominatimSearchEndpoint searchEndpoint,
                String endpoint,
                String email,
                String query,
                String format,
                Integer addressDetails,
                Integer extraTags,
                Integer nameDetails,
                String acceptLanguage,
                String countryCodes,
                String excludePlaceIds,
                Integer limit,
                String viewBox,
                Integer bounded,
                Integer dedupe,
                int defaultMask,
                Object superCall) {
            // A non-null superCall is always rejected.
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: searchByQuery");
            }
            return searchEndpoint.searchByQuery(
                    (defaultMask & 1) != 0 ? "search" : endpoint,
                    email,
                    query,
                    format,
                    (defaultMask & 0x10) != 0 ? null : addressDetails,
                    (defaultMask & 0x20) != 0 ? null : extraTags,
                    (defaultMask & 0x40) != 0 ? null : nameDetails,
                    (defaultMask & 0x80) != 0 ? null : acceptLanguage,
                    (defaultMask & 0x100) != 0 ? null : countryCodes,
                    (defaultMask & 0x200) != 0 ? null : excludePlaceIds,
                    (defaultMask & 0x400) != 0 ? null : limit,
                    (defaultMask & 0x800) != 0 ? null : viewBox,
                    (defaultMask & 0x1000) != 0 ? null : bounded,
                    (defaultMask & 0x2000) != 0 ? null : dedupe);
        }
    }
}
