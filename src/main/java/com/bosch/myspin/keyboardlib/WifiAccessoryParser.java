/*
 * Reads an XML pull parser to the end of the document and builds an AccessoryWhitelist from it.
 * Each wifi-accessory start tag (name matched ignoring case) adds one identification map built
 * from its manufacturer, model, version and vendor attributes. A null parser, or any IO or XML
 * parsing error, yields a freshly created whitelist, so entries collected before an error are
 * lost.
 */
package com.bosch.myspin.keyboardlib;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import com.bosch.myspin.serverimpl.connection.detector.AccessoryWhitelist;

/**
 * Wifi Accessory Parser reads the Wi-Fi accessory filter from XML.
 */
public class WifiAccessoryParser {

    private static final Logger2.LogCategory logCategory = Logger2.LogCategory.LauncherSDK;

    public static AccessoryWhitelist parseFilter(final XmlPullParser parser) {
        AccessoryWhitelist result = new AccessoryWhitelist();
        // Returns a fresh whitelist without reading anything.
        if (parser == null) {
            Logger2.logWarning(logCategory, "MS-LL:WifiAccessoryParser/Problem with parsing the "
                    + "Wifi-Accessory filter information. The given parser object is null.");
            return result;
        }
        try {
            int eventType;
            do {
                // next() is called before the first check, so the event at the parser's current
                // position is never inspected; the loop ends once END_DOCUMENT is read.
                eventType = parser.next();
                if (eventType == XmlPullParser.START_TAG
                        && "wifi-accessory".equalsIgnoreCase(parser.getName())) {
                    Map<AccessoryWhitelist.IdentificationKey, List<String>> identification = new HashMap<>();
                    int attributeCount = parser.getAttributeCount();
                    for (int i = 0; i < attributeCount; i++) {
                        String name = parser.getAttributeName(i);
                        String value = parser.getAttributeValue(i);
                        // Attributes with a null or empty name or value are skipped, and names
                        // other than the four known ones are ignored.
                        if (name == null || name.isEmpty() || value == null || value.isEmpty()) {
                            continue;
                        }
                        List<String> values;
                        // Each key maps to a one-element list; names that differ only in case,
                        // such as Model and model, map to the same key, and the later one replaces
                        // the earlier.
                        if ("manufacturer".equalsIgnoreCase(name)) {
                            values = new ArrayList<String>();
                            values.add(value);
                            identification.put(AccessoryWhitelist.IdentificationKey.MANUFACTURER, values);
                        } else if ("model".equalsIgnoreCase(name)) {
                            values = new ArrayList<String>();
                            values.add(value);
                            identification.put(AccessoryWhitelist.IdentificationKey.MODEL, values);
                        } else if ("version".equalsIgnoreCase(name)) {
                            values = new ArrayList<String>();
                            values.add(value);
                            identification.put(AccessoryWhitelist.IdentificationKey.VERSION, values);
                        } else if ("vendor".equalsIgnoreCase(name)) {
                            values = new ArrayList<String>();
                            values.add(value);
                            identification.put(AccessoryWhitelist.IdentificationKey.VENDOR, values);
                        }
                    }
                    // A tag with none of the four attributes adds nothing.
                    if (!identification.isEmpty()) {
                        result.addIdentification(identification);
                    }
                }
            } while (eventType != XmlPullParser.END_DOCUMENT);
        } catch (IOException | XmlPullParserException e) {
            Logger2.logError(logCategory,
                    "MS-LL:WifiAccessoryParser/Exception during parsing the Wifi-Accessory filter information.",
                    e);
            // Replaces the partly filled whitelist, discarding identifications added before the
            // failure.
            result = new AccessoryWhitelist();
        }
        return result;
    }
}
