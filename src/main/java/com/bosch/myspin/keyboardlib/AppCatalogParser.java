/*
 * Reads a whitelist JSON document from a UTF-8 stream into a WhitelistResponse using
 * android.util.JsonReader's streaming API. parse walks the root object and hands each known key to
 * a private helper. Each helper reads exactly that value from the shared reader and leaves it at
 * the next name, and helpers nest the same way down to apps, categories, regions, localized texts,
 * OAuth providers and web-app properties. Every object parser accepts keys in any order, skips
 * unknown keys with skipValue, and uses defaults for missing ones. parse closes the reader whether
 * or not parsing succeeds.
 */
package com.bosch.myspin.keyboardlib;

import android.util.JsonReader;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Parser for the app whitelist.
 */
public class AppCatalogParser {

    /**
     * Reads one JSON object whose values are all strings into a HashMap; a repeated name
     * overwrites the earlier value, and an empty object yields an empty map.
     */
    private static Map<String, String> parseStringMap(JsonReader reader) throws IOException {
        Map<String, String> out = new HashMap();
        reader.beginObject();
        while (reader.hasNext()) {
            out.put(reader.nextName(), reader.nextString());
        }
        reader.endObject();
        return out;
    }

    /**
     * Parses one allowed-vehicle-data object. Missing fields keep their defaults, so {} becomes
     * key 0 and urgent false, while {"key":42,"urgent":3} gives key 42 and urgent true, because
     * any nonzero integer counts as true.
     */
    private static AllowedVehicleData parseKeyEntry(JsonReader reader) throws IOException {
        long key = 0L;
        boolean urgent = false;
        reader.beginObject();
        while (reader.hasNext()) {
            String name = reader.nextName();
            int c = -1;
            // The hashCode switch only narrows the name to a candidate and equals confirms it; an
            // unmatched name leaves c at -1, so its value is skipped.
            switch (name.hashCode()) {
                case 106079:
                    if (name.equals("key")) {
                        c = 0;
                        break;
                    }
                    break;
                case -836906175:
                    if (name.equals("urgent")) {
                        c = 1;
                        break;
                    }
                    break;
            }
            switch (c) {
                case 0:
                    key = reader.nextLong();
                    break;
                case 1:
                    urgent = reader.nextInt() != 0;
                    break;
                default:
                    // Skipping is required, because leaving an unknown value unread would make the
                    // next nextName call fail.
                    reader.skipValue();
                    break;
            }
        }
        reader.endObject();
        return new AllowedVehicleData(key, urgent);
    }

    /**
     * Collects key entries in a HashSet, so entries that compare equal under AllowedVehicleData's
     * equals and hashCode are kept once; an empty array gives an empty set, not null.
     */
    private static Set<AllowedVehicleData> parseKeyEntries(JsonReader reader) throws IOException {
        Set<AllowedVehicleData> out = new HashSet();
        reader.beginArray();
        while (reader.hasNext()) {
            out.add(parseKeyEntry(reader));
        }
        reader.endArray();
        return out;
    }

    /**
     * Builds an AppInfo from one app object. Plain strings default to the empty string, nested
     * objects and optional strings to null, and flags and numbers to false or 0. A name that
     * appears twice keeps its last value.
     */
    private static AppInfo parseApp(JsonReader reader) throws IOException {
        Set<AllowedVehicleData> allowedVehicleData = null;
        String appId = "";
        String name = "";
        String desc = "";
        String downloadIdentifier = "";
        String icon = "";
        String company = null;
        Set<OAuthProvider2> oAuthProvider = null;
        WebAppProperties webAppProperties = null;
        String tile = null;
        Set<TTextI18n> i18nDescriptions = null;
        Set<TTextI18n> i18nNames = null;
        String launchUrl = null;
        AppProperties properties = null;
        Set<String> unsupportedVersions = null;
        String osVersionBlacklist = null;
        // Boxed so that an absent textColor, iconId or tileId can be told apart from an explicit
        // 0; their setters run only when the key was present.
        Integer textColor = null;
        Integer iconId = null;
        Integer tileId = null;
        boolean integratedIcon = false;
        int id = 0;
        int appType = 0;
        reader.beginObject();
        while (reader.hasNext()) {
            switch (reader.nextName()) {
                case "id":
                    id = reader.nextInt();
                    break;
                case "appId":
                    appId = reader.nextString();
                    break;
                case "appType":
                    appType = reader.nextInt();
                    break;
                case "name":
                    name = reader.nextString();
                    break;
                case "desc":
                    desc = reader.nextString();
                    break;
                case "downloadIdentifier":
                    downloadIdentifier = reader.nextString();
                    break;
                case "icon":
                    icon = reader.nextString();
                    break;
                case "properties":
                    properties = parseAppProperties(reader);
                    break;
                case "company":
                    company = reader.nextString();
                    break;
                case "unsupportedVersions":
                    unsupportedVersions = parseStringSet(reader);
                    break;
                case "launchUrl":
                    launchUrl = reader.nextString();
                    break;
                case "i18nNames":
                    i18nNames = parseLocalizedTexts(reader);
                    break;
                case "i18nDescriptions":
                    i18nDescriptions = parseLocalizedTexts(reader);
                    break;
                case "integratedIcon":
                    integratedIcon = reader.nextInt() != 0;
                    break;
                case "allowedVehicleData":
                    allowedVehicleData = parseKeyEntries(reader);
                    break;
                case "osVersionBlacklist":
                    osVersionBlacklist = reader.nextString();
                    break;
                case "tile":
                    tile = reader.nextString();
                    break;
                case "textColor":
                    textColor = Integer.valueOf(reader.nextInt());
                    break;
                case "iconId":
                    iconId = Integer.valueOf(reader.nextInt());
                    break;
                case "tileId":
                    tileId = Integer.valueOf(reader.nextInt());
                    break;
                case "webAppProperties":
                    webAppProperties = parseWebAppProperties(reader);
                    break;
                case "oAuthProvider":
                    oAuthProvider = parseOAuthProviders(reader);
                    break;
                default:
                    reader.skipValue();
                    break;
            }
        }
        reader.endObject();
        // The six core fields go through the constructor and the rest are applied by setters after
        // the whole object has been read, so key order in the JSON does not matter.
        AppInfo appInfo = new AppInfo(id, appId, name, desc, downloadIdentifier, icon);
        // appType defaults to 0 when absent and is always passed through AppType.findByValue.
        appInfo.setAppType(AppType.findByValue(appType));
        appInfo.setAllowedVehicleData(allowedVehicleData);
        appInfo.setCompany(company);
        appInfo.setI18nDescriptions(i18nDescriptions);
        appInfo.setI18nNames(i18nNames);
        appInfo.setIntegratedIcon(integratedIcon);
        appInfo.setLaunchUrl(launchUrl);
        appInfo.setProperties(properties);
        appInfo.setUnsupportedVersions(unsupportedVersions);
        appInfo.setOsVersionBlacklist(osVersionBlacklist);
        appInfo.setTile(tile);
        if (textColor != null) {
            appInfo.setTextColor(textColor.intValue());
        }
        if (iconId != null) {
            appInfo.setIconId(iconId.intValue());
        }
        if (tileId != null) {
            appInfo.setTileId(tileId.intValue());
        }
        appInfo.setWebAppProperties(webAppProperties);
        appInfo.setOAuthProvider(oAuthProvider);
        return appInfo;
    }

    /**
     * Reads three flags encoded as integers, each false unless present and nonzero; for example
     * {"navigation":1} gives whileMoving false, virtualApp false and navigation true.
     */
    private static AppProperties parseAppProperties(JsonReader reader) throws IOException {
        boolean whileMoving = false;
        boolean virtualApp = false;
        boolean navigation = false;
        reader.beginObject();
        while (reader.hasNext()) {
            String nextName = reader.nextName();
            int c = -1;
            // Same hash-then-equals dispatch as parseKeyEntry; only an exact name match sets c.
            int hashCode = nextName.hashCode();
            if (hashCode != 1862666772) {
                if (hashCode != 1907655446) {
                    if (hashCode == 2143516383 && nextName.equals("whileMoving")) {
                        c = 0;
                    }
                } else if (nextName.equals("virtualApp")) {
                    c = 1;
                }
            } else if (nextName.equals("navigation")) {
                c = 2;
            }
            // c stays -1 for unknown names, which reaches skipValue; the final else is the c == 2
            // case, navigation.
            if (c == 0) {
                whileMoving = reader.nextInt() != 0;
            } else if (c == 1) {
                virtualApp = reader.nextInt() != 0;
            } else if (c != 2) {
                reader.skipValue();
            } else {
                navigation = reader.nextInt() != 0;
            }
        }
        reader.endObject();
        return new AppProperties(whileMoving, virtualApp, navigation);
    }

    /**
     * Parses the categories array into a HashSet of AppCategory; an empty array yields an empty
     * set.
     */
    private static Set<AppCategory> parseCategories(JsonReader reader, RequestHeader unusedHeader)
            throws IOException {
        Set<AppCategory> out = new HashSet();
        reader.beginArray();
        while (reader.hasNext()) {
            out.add(parseCategory(reader));
        }
        reader.endArray();
        return out;
    }

    /**
     * Reads one category: name defaults to "", i18nNames to null and apps to an empty set.
     */
    private static AppCategory parseCategory(JsonReader reader) throws IOException {
        String name = "";
        Set<Integer> apps = new HashSet();
        Set<TTextI18n> i18nNames = null;
        reader.beginObject();
        while (reader.hasNext()) {
            String nextName = reader.nextName();
            int c = -1;
            int hashCode = nextName.hashCode();
            if (hashCode != 3000946) {
                if (hashCode != 3373707) {
                    if (hashCode == 79040458 && nextName.equals("i18nNames")) {
                        c = 1;
                    }
                } else if (nextName.equals("name")) {
                    c = 0;
                }
            } else if (nextName.equals("apps")) {
                c = 2;
            }
            if (c == 0) {
                name = reader.nextString();
            } else if (c == 1) {
                i18nNames = parseLocalizedTexts(reader);
            } else if (c != 2) {
                reader.skipValue();
            } else {
                // addAll merges ids, so a repeated apps key accumulates instead of replacing, and
                // duplicate ids collapse, as [3,3,5] leaves {3,5}.
                apps.addAll(parseIntList(reader));
            }
        }
        reader.endObject();
        AppCategory category = new AppCategory(name);
        category.setApps(apps);
        category.setI18nNames(i18nNames);
        return category;
    }

    /**
     * Wraps one updated-app entry. If appInfo is absent, ClientApp is built with null, and
     * availableSince defaults to 0.
     */
    private static ClientApp parseAvailableApp(JsonReader reader) throws IOException {
        AppInfo appInfo = null;
        long availableSince = 0;
        reader.beginObject();
        while (reader.hasNext()) {
            String nextName = reader.nextName();
            int c = -1;
            int hashCode = nextName.hashCode();
            if (hashCode != -2065314319) {
                if (hashCode == -794273169 && nextName.equals("appInfo")) {
                    c = 0;
                }
            } else if (nextName.equals("availableSince")) {
                c = 1;
            }
            if (c == 0) {
                // parseApp reads the whole nested object, which keeps the reader aligned for the
                // next name.
                appInfo = parseApp(reader);
            } else if (c != 1) {
                reader.skipValue();
            } else {
                availableSince = reader.nextLong();
            }
        }
        reader.endObject();
        ClientApp app = new ClientApp(appInfo);
        app.setAvailableSince(availableSince);
        return app;
    }

    /**
     * Reads an array of localized texts into a HashSet; an empty array gives an empty set.
     */
    private static Set<TTextI18n> parseLocalizedTexts(JsonReader reader) throws IOException {
        Set<TTextI18n> out = new HashSet();
        reader.beginArray();
        while (reader.hasNext()) {
            out.add(parseLocalizedText(reader));
        }
        reader.endArray();
        return out;
    }

    /**
     * code, text and variant all default to the empty string, so setVariant always receives a
     * non-null value.
     */
    private static TTextI18n parseLocalizedText(JsonReader reader) throws IOException {
        String code = "";
        String text = "";
        String variant = "";
        reader.beginObject();
        while (reader.hasNext()) {
            String nextName = reader.nextName();
            int c = -1;
            int hashCode = nextName.hashCode();
            if (hashCode != 3059181) {
                if (hashCode != 3556653) {
                    if (hashCode == 236785797 && nextName.equals("variant")) {
                        c = 2;
                    }
                } else if (nextName.equals("text")) {
                    c = 1;
                }
            } else if (nextName.equals("code")) {
                c = 0;
            }
            // 0 is code, 1 is text, the final else is variant (c == 2), and -1 means the value is
            // skipped.
            if (c == 0) {
                code = reader.nextString();
            } else if (c == 1) {
                text = reader.nextString();
            } else if (c != 2) {
                reader.skipValue();
            } else {
                variant = reader.nextString();
            }
        }
        reader.endObject();
        TTextI18n out = new TTextI18n(code, text);
        out.setVariant(variant);
        return out;
    }

    /**
     * Reads an array of integers in order and keeps duplicates; an element that is not a number
     * makes nextInt throw.
     */
    private static List<Integer> parseIntList(JsonReader reader) throws IOException {
        List<Integer> out = new ArrayList();
        reader.beginArray();
        while (reader.hasNext()) {
            out.add(Integer.valueOf(reader.nextInt()));
        }
        reader.endArray();
        return out;
    }

    /**
     * Public entry point. The stream is decoded as UTF-8 and must hold a single JSON object at its
     * root; any other top-level value makes beginObject throw.
     */
    public static WhitelistResponse parse(InputStream inputStream) throws IOException {
        JsonReader reader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));
        try {
            reader.beginObject();
            RequestHeader requestHeader = null;
            ResponseInformation responseInformation = null;
            Set<ClientApp> updatedApps = null;
            Set<RegionList> regionLists = null;
            long lastUpdated = 0;
            Set<AppCategory> categories = null;
            String whitelistName = null;
            String customer = null;
            while (reader.hasNext()) {
                switch (reader.nextName()) {
                    case "structInfo":
                        // The later helpers receive requestHeader as it stands when their key is
                        // reached, so it is still null if structInfo comes after them in the
                        // document.
                        requestHeader = parseStructInfo(reader);
                        break;
                    case "responseInfo":
                        responseInformation = parseResponseInfo(reader, requestHeader);
                        break;
                    case "updatedApps":
                        updatedApps = parseUpdatedApps(reader, requestHeader);
                        break;
                    case "regionLists":
                        regionLists = parseRegionLists(reader, requestHeader);
                        break;
                    case "lastUpdated":
                        lastUpdated = reader.nextLong();
                        break;
                    case "categories":
                        categories = parseCategories(reader, requestHeader);
                        break;
                    case "whitelistName":
                        whitelistName = reader.nextString();
                        break;
                    case "customer":
                        customer = reader.nextString();
                        break;
                    default:
                        reader.skipValue();
                        break;
                }
            }
            // Sections absent from the JSON stay null on the response, except lastUpdated, which
            // stays 0.
            reader.endObject();
            WhitelistResponse whitelist = new WhitelistResponse(requestHeader);
            whitelist.setResponseInfo(responseInformation);
            whitelist.setUpdatedApps(updatedApps);
            whitelist.setRegionLists(regionLists);
            whitelist.setLastUpdated(lastUpdated);
            whitelist.setCategories(categories);
            whitelist.setWhitelistName(whitelistName);
            whitelist.setCustomer(customer);
            return whitelist;
        } finally {
            // Closing in finally releases the reader, and with it the wrapped InputStreamReader
            // and stream, even when parsing throws.
            reader.close();
        }
    }

    /**
     * Parses one OAuth provider; each string field defaults to null.
     */
    private static OAuthProvider2 parseOAuthProvider(JsonReader reader) throws IOException {
        String name = null;
        String authorizeUrl = null;
        String accessTokenUrl = null;
        String revokeTokenUrl = null;
        String scope = null;
        Map<String, String> properties = new HashMap();
        reader.beginObject();
        while (reader.hasNext()) {
            String nextName = reader.nextName();
            int c = -1;
            switch (nextName) {
                case "accessTokenURL":
                    c = 2;
                    break;
                case "properties":
                    c = 5;
                    break;
                case "name":
                    c = 0;
                    break;
                case "scope":
                    c = 4;
                    break;
                case "revokeTokenURL":
                    c = 3;
                    break;
                case "authorizeURL":
                    c = 1;
                    break;
                default:
                    break;
            }
            if (c == 0) {
                name = reader.nextString();
            } else if (c == 1) {
                authorizeUrl = reader.nextString();
            } else if (c == 2) {
                accessTokenUrl = reader.nextString();
            } else if (c == 3) {
                revokeTokenUrl = reader.nextString();
            } else if (c == 4) {
                scope = reader.nextString();
            } else if (c != 5) {
                reader.skipValue();
            } else {
                // putAll merges every properties object into one map, so repeated properties keys
                // combine and a later value wins for a shared name.
                properties.putAll(parseStringMap(reader));
            }
        }
        reader.endObject();
        OAuthProvider2 authProvider = new OAuthProvider2();
        authProvider.setName(name);
        authProvider.setAuthorizeURL(authorizeUrl);
        authProvider.setAccessTokenURL(accessTokenUrl);
        authProvider.setRevokeTokenURL(revokeTokenUrl);
        authProvider.setScope(scope);
        // An absent or empty properties object is stored as null rather than as an empty map.
        authProvider.setProperties(!properties.isEmpty()?properties:null);
        return authProvider;
    }

    /**
     * Reads an array of providers into a HashSet; an empty array gives an empty set.
     */
    private static Set<OAuthProvider2> parseOAuthProviders(JsonReader reader) throws IOException {
        Set<OAuthProvider2> providers = new HashSet();
        reader.beginArray();
        while (reader.hasNext()) {
            providers.add(parseOAuthProvider(reader));
        }
        reader.endArray();
        return providers;
    }

    /**
     * Reads one region: code defaults to "" and apps to an empty list.
     */
    private static RegionList parseRegion(JsonReader reader) throws IOException {
        String code = "";
        List<Integer> apps = new ArrayList();
        reader.beginObject();
        while (reader.hasNext()) {
            String nextName = reader.nextName();
            int c = -1;
            int hashCode = nextName.hashCode();
            if (hashCode != 3000946) {
                if (hashCode == 3059181 && nextName.equals("code")) {
                    c = 0;
                }
            } else if (nextName.equals("apps")) {
                c = 1;
            }
            if (c == 0) {
                code = reader.nextString();
            } else if (c != 1) {
                reader.skipValue();
            } else {
                // Assignment replaces the list, so with a repeated apps key only the last array
                // survives, unlike parseCategory, which merges.
                apps = parseIntList(reader);
            }
        }
        reader.endObject();
        RegionList reg = new RegionList(code);
        reg.setApps(apps);
        return reg;
    }

    private static Set<RegionList> parseRegionLists(JsonReader reader, RequestHeader unusedHeader)
            throws IOException {
        Set<RegionList> out = new HashSet();
        reader.beginArray();
        while (reader.hasNext()) {
            out.add(parseRegion(reader));
        }
        reader.endArray();
        return out;
    }

    /**
     * Reads statusId, default 0, and an optional statusText.
     */
    private static ResponseInformation parseResponseInfo(JsonReader reader, RequestHeader unusedHeader)
            throws IOException {
        String statusText = null;
        int statusId = 0;
        reader.beginObject();
        while (reader.hasNext()) {
            String nextName = reader.nextName();
            int c = -1;
            int hashCode = nextName.hashCode();
            if (hashCode != 248004671) {
                if (hashCode == 1318692013 && nextName.equals("statusId")) {
                    c = 0;
                }
            } else if (nextName.equals("statusText")) {
                c = 1;
            }
            if (c == 0) {
                statusId = reader.nextInt();
            } else if (c != 1) {
                reader.skipValue();
            } else {
                statusText = reader.nextString();
            }
        }
        reader.endObject();
        ResponseInformation info = new ResponseInformation(statusId);
        // setStatusText runs only when the key was present, so otherwise ResponseInformation keeps
        // its own value.
        if (statusText != null) {
            info.setStatusText(statusText);
        }
        return info;
    }

    /**
     * Builds the request header from majorVersion and minorVersion, each 0 when missing;
     * {"majorVersion":2} gives 2 and 0.
     */
    private static RequestHeader parseStructInfo(JsonReader reader) throws IOException {
        int majorVersion = 0;
        int minorVersion = 0;
        reader.beginObject();
        while (reader.hasNext()) {
            String nextName = reader.nextName();
            int c = -1;
            int hashCode = nextName.hashCode();
            if (hashCode != -606876449) {
                if (hashCode == 1411327843 && nextName.equals("minorVersion")) {
                    c = 1;
                }
            } else if (nextName.equals("majorVersion")) {
                c = 0;
            }
            if (c == 0) {
                majorVersion = reader.nextInt();
            } else if (c != 1) {
                reader.skipValue();
            } else {
                minorVersion = reader.nextInt();
            }
        }
        reader.endObject();
        return new RequestHeader(majorVersion, minorVersion);
    }

    /**
     * Reads an array of strings into a HashSet, so ["a","a","b"] yields {a, b}.
     */
    private static Set<String> parseStringSet(JsonReader reader) throws IOException {
        Set<String> out = new HashSet();
        reader.beginArray();
        while (reader.hasNext()) {
            out.add(reader.nextString());
        }
        reader.endArray();
        return out;
    }

    /**
     * Parses the updatedApps array into a HashSet of ClientApp, one per element via
     * parseAvailableApp.
     */
    private static Set<ClientApp> parseUpdatedApps(JsonReader reader, RequestHeader unusedHeader)
            throws IOException {
        Set<ClientApp> out = new HashSet();
        reader.beginArray();
        while (reader.hasNext()) {
            out.add(parseAvailableApp(reader));
        }
        reader.endArray();
        return out;
    }

    /**
     * Reads up to four string fields; any missing one stays null and is still passed to its
     * setter.
     */
    private static WebAppProperties parseWebAppProperties(JsonReader reader) throws IOException {
        String appUrl = null;
        String username = null;
        String password = null;
        String nativeId = null;
        reader.beginObject();
        while (reader.hasNext()) {
            String nextName = reader.nextName();
            int c = -1;
            switch (nextName) {
                case "appUrl":
                    c = 0;
                    break;
                case "username":
                    c = 1;
                    break;
                case "password":
                    c = 2;
                    break;
                case "nativeId":
                    c = 3;
                    break;
                default:
                    break;
            }
            if (c == 0) {
                appUrl = reader.nextString();
            } else if (c == 1) {
                username = reader.nextString();
            } else if (c == 2) {
                password = reader.nextString();
            } else if (c != 3) {
                reader.skipValue();
            } else {
                nativeId = reader.nextString();
            }
        }
        reader.endObject();
        WebAppProperties properties = new WebAppProperties();
        properties.setAppUrl(appUrl);
        properties.setUsername(username);
        properties.setPassword(password);
        properties.setNativeId(nativeId);
        return properties;
    }
}
