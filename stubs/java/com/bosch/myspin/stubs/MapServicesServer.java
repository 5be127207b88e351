/*
 * Stand-in for the route and place-search web services (OSRM directions, Nominatim search), which
 * can't be reached here: a small local HTTP server answering the requests of the two clients.
 * Routes are computed from the requested coordinates (straight lines, haversine distance, a fixed
 * speed); places are matched against its own data file (stubs/data/places.tsv).
 * Point the settings MySpinRouteCalculator.PREF_ROUTE_SERVICE_URL and
 * PlaceSearcher.PREF_SEARCH_SERVICE_URL at getBaseUrl().
 */
package com.bosch.myspin.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MapServicesServer {
    /** Speed of the computed routes, in meters per second (50 km/h). */
    private static final double SPEED = 50 / 3.6;
    private static final List<String> EXCLUDES = Arrays.asList("ferry", "motorways", "toll");

    private final HttpServer server;
    private final List<String[]> places = new ArrayList<>();

    /** Starts the server on a free port of the loopback address. */
    public MapServicesServer(File placesFile) throws IOException {
        for (String line : Files.readAllLines(placesFile.toPath(), StandardCharsets.UTF_8)) {
            if (!line.startsWith("#") && !line.trim().isEmpty()) {
                places.add(line.split("\t", -1));
            }
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = parseQuery(exchange.getRequestURI().getRawQuery());
        int status = 200;
        String body;
        try {
            if (path.startsWith("/route/v1/")) {
                body = route(path.substring("/route/v1/".length()), query).toString();
            } else if (path.endsWith("/search")) {
                body = search(query).toString();
            } else {
                status = 400;
                body = error("InvalidUrl", "URL not supported: " + path);
            }
        } catch (IllegalArgumentException e) {
            status = 400;
            body = error(e.getMessage().startsWith("exclude") ? "InvalidValue" : "InvalidQuery", e.getMessage());
        } catch (JSONException e) {
            status = 500;
            body = error("Error", e.getMessage());
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String error(String code, String message) {
        return "{\"code\":\"" + code + "\",\"message\":" + JSONObject.quote(message) + "}";
    }

    private static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new LinkedHashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return query;
    }

    // ---- OSRM: GET /route/v1/{profile}/{lon,lat;lon,lat...}?waypoints=0;2&exclude=...

    private JSONObject route(String profileAndCoordinates, Map<String, String> query) throws JSONException {
        // The profile before the first slash is never read, so every profile gives the same route,
        // unlike OSRM, which routes with the road data of its profile.
        int slash = profileAndCoordinates.indexOf('/');
        if (slash < 0) {
            throw new IllegalArgumentException("Query string malformed: no coordinates");
        }
        List<double[]> points = new ArrayList<>();
        for (String pair : profileAndCoordinates.substring(slash + 1).split(";")) {
            String[] lonLat = pair.split(",");
            double lon;
            double lat;
            try {
                lon = Double.parseDouble(lonLat[0]);
                lat = Double.parseDouble(lonLat[1]);
            } catch (RuntimeException e) {
                throw new IllegalArgumentException("Query string malformed close to position " + pair);
            }
            if (lonLat.length != 2 || Math.abs(lat) > 90 || Math.abs(lon) > 180) {
                throw new IllegalArgumentException("Query string malformed close to position " + pair);
            }
            points.add(new double[] {lat, lon});
        }
        if (points.size() < 2) {
            throw new IllegalArgumentException("Number of coordinates needs to be at least two");
        }
        // Excluded classes are only checked by name and never change the route, while OSRM routes
        // around the roads of an excluded class.
        String exclude = query.get("exclude");
        if (exclude != null) {
            for (String name : exclude.split(",")) {
                if (!EXCLUDES.contains(name.trim())) {
                    throw new IllegalArgumentException("exclude: unknown class " + name.trim());
                }
            }
        }
        List<Integer> stops = new ArrayList<>();
        if (query.containsKey("waypoints")) {
            for (String index : query.get("waypoints").split(";")) {
                stops.add(Integer.parseInt(index));
            }
        } else {
            stops.add(0);
            stops.add(points.size() - 1);
        }
        JSONArray legs = new JSONArray();
        double total = 0;
        for (int s = 0; s + 1 < stops.size(); s++) {
            List<double[]> legPoints = points.subList(stops.get(s), stops.get(s + 1) + 1);
            // Each leg runs along straight great-circle segments between the given coordinates,
            // where OSRM snaps them to roads and follows the road network.
            double distance = length(legPoints);
            total += distance;
            JSONArray steps = new JSONArray();
            // Steps are always filled here, one depart and one arrive step with empty names,
            // whereas OSRM returns empty step lists unless steps=true is requested.
            steps.put(step("depart", legPoints, distance));
            steps.put(step("arrive", Arrays.asList(legPoints.get(legPoints.size() - 1), legPoints.get(legPoints.size() - 1)), 0));
            legs.put(new JSONObject().put("distance", distance).put("duration", distance / SPEED).put("steps", steps).put("summary", ""));
        }
        JSONObject route = new JSONObject().put("distance", total).put("duration", total / SPEED)
                .put("geometry", encode(points)).put("legs", legs).put("weight", total / SPEED);
        // The waypoints array stays empty here, unlike OSRM, which returns one snapped waypoint
        // object per waypoint.
        return new JSONObject().put("code", "Ok").put("routes", new JSONArray().put(route)).put("waypoints", new JSONArray());
    }

    private static JSONObject step(String type, List<double[]> points, double distance) throws JSONException {
        double[] at = "depart".equals(type) ? points.get(0) : points.get(points.size() - 1);
        JSONObject maneuver = new JSONObject().put("type", type)
                .put("location", new JSONArray().put(at[1]).put(at[0]));
        return new JSONObject().put("distance", distance).put("duration", distance / SPEED).put("geometry", encode(points))
                .put("name", "").put("driving_side", "right").put("maneuver", maneuver);
    }

    private static double length(List<double[]> points) {
        double sum = 0;
        for (int i = 1; i < points.size(); i++) {
            double[] a = points.get(i - 1);
            double[] b = points.get(i);
            double dLat = Math.toRadians(b[0] - a[0]);
            double dLon = Math.toRadians(b[1] - a[1]);
            double h = Math.pow(Math.sin(dLat / 2), 2)
                    + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.pow(Math.sin(dLon / 2), 2);
            sum += 2 * 6371008.8 * Math.asin(Math.sqrt(h));
        }
        return sum;
    }

    /** Encodes points as a polyline with precision 5. */
    private static String encode(List<double[]> points) {
        StringBuilder out = new StringBuilder();
        long lastLat = 0;
        long lastLon = 0;
        for (double[] point : points) {
            long lat = Math.round(point[0] * 1e5);
            long lon = Math.round(point[1] * 1e5);
            encodeValue(lat - lastLat, out);
            encodeValue(lon - lastLon, out);
            lastLat = lat;
            lastLon = lon;
        }
        return out.toString();
    }

    private static void encodeValue(long value, StringBuilder out) {
        long v = value < 0 ? ~(value << 1) : value << 1;
        while (v >= 0x20) {
            out.append((char) ((0x20 | (v & 0x1f)) + 63));
            v >>= 5;
        }
        out.append((char) (v + 63));
    }

    // ---- Nominatim: GET .../search?q=...&format=json&limit=...

    private JSONArray search(Map<String, String> query) throws JSONException {
        String q = query.getOrDefault("q", "").trim().toLowerCase(Locale.ROOT);
        int limit = query.containsKey("limit") ? Integer.parseInt(query.get("limit")) : 10;
        // Every word must occur as a substring of the place's fields, with a trailing number taken
        // as house number, instead of Nominatim's ranked search over its own index; the format
        // parameter is never read, so the answer is always a JSON array.
        List<String> words = new ArrayList<>(Arrays.asList(q.split("[\\s,]+")));
        String houseNumber = null;
        if (!words.isEmpty() && words.get(words.size() - 1).matches("\\d+[a-z]?")) {
            houseNumber = words.remove(words.size() - 1);
        }
        JSONArray results = new JSONArray();
        for (String[] place : places) {
            String text = (place[2] + " " + place[3] + " " + place[4] + " " + place[5] + " " + place[6]).toLowerCase(Locale.ROOT);
            boolean matches = !words.isEmpty() && !words.get(0).isEmpty();
            for (String word : words) {
                matches &= text.contains(word);
            }
            if (matches && results.length() < limit) {
                results.put(result(place, place[4].isEmpty() ? houseNumber : place[4]));
            }
        }
        return results;
    }

    private static JSONObject result(String[] place, String houseNumber) throws JSONException {
        // The address object and namedetails are always added here, while Nominatim adds them only
        // for addressdetails=1 and namedetails=1; importance is a fixed 0.5 rather than a ranking
        // value.
        JSONObject address = new JSONObject().put("road", place[3]).put("postcode", place[5]).put("city", place[6])
                .put("country_code", place[7]).put("country", place[8]);
        if (houseNumber != null) {
            address.put("house_number", houseNumber);
        }
        String street = place[3] + (houseNumber != null ? " " + houseNumber : "");
        String displayName = (place[2].isEmpty() ? "" : place[2] + ", ") + street + ", " + place[5] + " " + place[6] + ", " + place[8];
        JSONObject result = new JSONObject()
                .put("licence", "Data \u00a9 OpenStreetMap contributors, ODbL 1.0. https://osm.org/copyright")
                .put("lat", place[9]).put("lon", place[10]).put("display_name", displayName)
                .put("class", place[0]).put("type", place[1]).put("importance", 0.5).put("address", address);
        if (!place[2].isEmpty()) {
            result.put("namedetails", new JSONObject().put("name", place[2]));
        }
        return result;
    }
}
