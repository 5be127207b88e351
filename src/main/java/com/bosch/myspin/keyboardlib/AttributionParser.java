package com.bosch.myspin.keyboardlib;

import kotlin.jvm.internal.Intrinsics;
import com.bosch.softtec.components.midgard.core.search.models.results.SearchResultAttribution;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parser for search attributions of json objects into Java object.
 */
public final class AttributionParser {

    /**
     * Creates a {@link SearchResultAttribution} object from a {@link JSONObject}.
     *
     * @param jsonObject The {@link JSONObject} containing the attributions from which the {@link SearchResultAttribution} object should be created.
     * @return The {@link SearchResultAttribution} object based on the JSON object.
     * @throws JSONException If something in the attribution is missing.
     */
    public final SearchResultAttribution parse(final JSONObject jsonObject) throws JSONException {
        Intrinsics.checkNotNullParameter(jsonObject, "jsonObject");

        // org.json getString throws JSONException when "licence" is absent.
        String attributionHtml = jsonObject.getString("licence");
        Intrinsics.checkNotNullExpressionValue(attributionHtml, "attributionHtml");

        // The licence text becomes the attribution HTML; the second argument is always null here.
        return new SearchResultAttribution(attributionHtml, null);
    }

}
