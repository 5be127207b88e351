/*
 * Turns each element of the JSON array into one search result, in array order. Coordinates,
 * display name, optional road and house number, and importance always come from the place. It
 * becomes a POI result only when both the category lookup and the namedetails name succeed.
 * Distances are measured per result only when a reference location is given.
 */
package com.bosch.myspin.keyboardlib;

import com.bosch.softtec.components.core.models.LatLng;
import com.bosch.softtec.components.midgard.core.search.models.Address;
import com.bosch.softtec.components.midgard.core.search.models.PoiCategory;
import com.bosch.softtec.components.midgard.core.search.models.StructuredAddress;
import com.bosch.softtec.components.midgard.core.search.models.results.AddressSearchResult;
import com.bosch.softtec.components.midgard.core.search.models.results.PoiSearchResult;
import com.bosch.softtec.components.midgard.core.search.models.results.SearchResult;
import com.bosch.softtec.components.midgard.core.search.models.results.SearchResultAttribution;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parses a Nominatim answer (format=json) into search results: a place whose type is a known POI
 * category becomes a {@link PoiSearchResult}, any other place an {@link AddressSearchResult}.
 */
public final class SearchResultParser {
    private final AttributionParser attributionParser = new AttributionParser();
    private final PoiCategoryMapper poiCategoryMapper = new PoiCategoryMapper();

    /**
     * @param referenceLocation the position that the distances of the results are measured from,
     *                          or null for results without a distance
     */
    public final List<SearchResult> parse(String json, LatLng referenceLocation) throws JSONException {
        // A body that is not a JSON array throws JSONException here, before any result is built.
        JSONArray places = new JSONArray(json);
        List<SearchResult> results = new ArrayList<>();
        for (int i = 0; i < places.length(); i++) {
            JSONObject place = places.getJSONObject(i);
            SearchResultAttribution attribution = attributionParser.parse(place);
            // lat and lon arrive as strings; a missing key throws JSONException, and a non-numeric
            // value throws NumberFormatException.
            LatLng latLng = new LatLng(Double.parseDouble(place.getString("lat")), Double.parseDouble(place.getString("lon")), null);
            JSONObject parts = place.optJSONObject("address");
            // The structured address is optional: with no "address" object it stays null; missing
            // road or house_number become null fields.
            StructuredAddress structuredAddress = parts == null ? null
                    : new StructuredAddress(parts.optString("road", null), parts.optString("house_number", null));
            Address address = new Address(place.getString("display_name"), latLng, structuredAddress);
            // A missing importance gives relevance 0.
            float relevance = (float) place.optDouble("importance", 0.0);
            // optString returns an empty string when "type" is absent, so the mapper always
            // receives a non-null key.
            PoiCategory category = poiCategoryMapper.fromKey(place.optString("type"));
            JSONObject names = place.optJSONObject("namedetails");
            String name = names != null ? names.optString("name", null) : null;
            // Both conditions are needed. A place with a mapped type but no name, or a name but an
            // unmapped type, falls back to an address result. For example, a mapped type with
            // namedetails.name "Cafe" gives a POI result with that single category and no further
            // attributes.
            if (category != null && name != null) {
                results.add(new PoiSearchResult(address, referenceLocation != null ? latLng.distanceTo(referenceLocation) : null,
                        relevance, attribution, name, Collections.singleton(category), Collections.emptySet()));
            } else {
                results.add(new AddressSearchResult(address,
                        referenceLocation != null ? latLng.distanceTo(referenceLocation) : null, relevance, attribution));
            }
        }
        return results;
    }
}
