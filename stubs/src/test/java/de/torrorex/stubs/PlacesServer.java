// Stands in for the places web service that solriTro/NearbySearchTask and PlaceDetailsTask ask
// (nearbysearch/json, details/json), which can't be had here. It answers from a small data file of
// places (stubs/places.json); the setting pref_places_address points the app at it.
package de.torrorex.stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Nearby search: the places whose keywords or name contain the keyword, nearest to "location"
 * first. Details: the place with the given "reference". Both need a "key" and answer in the JSON
 * form of the places service (status, results / result).
 */
public final class PlacesServer {
    private final HttpServer server;
    private final JSONArray places;

    public PlacesServer(File data) throws IOException, JSONException {
        places = new JSONArray(new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/nearbysearch/json", exchange -> answer(exchange, true));
        server.createContext("/details/json", exchange -> answer(exchange, false));
        server.start();
    }

    /** The address to store under pref_places_address. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange, boolean nearby) throws IOException {
        Map<String, String> query = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        JSONObject body;
        try {
            // Any non-empty key passes, while the Places API also answers REQUEST_DENIED for a key
            // it does not accept.
            if (query.get("key") == null || query.get("key").isEmpty()) {
                body = new JSONObject().put("status", "REQUEST_DENIED").put("results", new JSONArray());
            } else {
                body = nearby ? nearby(query) : details(query.get("reference"));
            }
        } catch (JSONException | RuntimeException e) {
            body = new JSONObject();
            try {
                body.put("status", "INVALID_REQUEST").put("results", new JSONArray());
            } catch (JSONException ignored) {
            }
        }
        byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Radius, rankby, type and pagetoken are ignored: every match comes back nearest first on one
     * page, while the Places API needs a radius or rankby=distance and pages twenty results at a
     * time.
     */
    private JSONObject nearby(Map<String, String> query) throws JSONException {
        String[] at = query.get("location").split(",");
        final double lat = Double.parseDouble(at[0]);
        final double lng = Double.parseDouble(at[1]);
        String keyword = query.containsKey("keyword") ? query.get("keyword").toLowerCase(Locale.ROOT) : "";
        List<JSONObject> found = new ArrayList<>();
        for (int i = 0; i < places.length(); i++) {
            JSONObject place = places.getJSONObject(i);
            boolean match = place.getString("name").toLowerCase(Locale.ROOT).contains(keyword);
            JSONArray keywords = place.optJSONArray("keywords");
            for (int k = 0; !match && keywords != null && k < keywords.length(); k++) {
                match = keywords.getString(k).toLowerCase(Locale.ROOT).contains(keyword);
            }
            if (match) found.add(place);
        }
        found.sort((a, b) -> Double.compare(distance(lat, lng, a), distance(lat, lng, b)));
        JSONArray results = new JSONArray();
        for (JSONObject place : found) {
            // Each result has fewer fields than the Places API sends, and place_id repeats
            // reference instead of being a separate identifier.
            results.put(new JSONObject()
                    .put("name", place.getString("name"))
                    .put("reference", place.getString("reference"))
                    .put("place_id", place.getString("reference"))
                    .put("vicinity", place.optString("address"))
                    .put("geometry", new JSONObject().put("location",
                            new JSONObject().put("lat", place.getDouble("lat")).put("lng", place.getDouble("lng")))));
        }
        return new JSONObject().put("status", found.isEmpty() ? "ZERO_RESULTS" : "OK").put("results", results);
    }

    private JSONObject details(String reference) throws JSONException {
        for (int i = 0; i < places.length(); i++) {
            JSONObject place = places.getJSONObject(i);
            if (!place.getString("reference").equals(reference)) continue;
            JSONObject result = new JSONObject()
                    .put("name", place.getString("name"))
                    .put("formatted_address", place.optString("address"))
                    .put("formatted_phone_number", place.optString("phone"));
            if (place.has("website")) result.put("website", place.getString("website"));
            // Opening hours give only open_now, from this machine's clock against one daily span,
            // and weekday_text, without the periods the Places API sends.
            if (place.has("open")) {
                String[] span = place.getString("open").split("-");
                int now = LocalTime.now().getHour() * 100 + LocalTime.now().getMinute();
                boolean open = now >= Integer.parseInt(span[0]) && now < Integer.parseInt(span[1]);
                result.put("opening_hours", new JSONObject().put("open_now", open)
                        .put("weekday_text", place.has("hours") ? place.getJSONArray("hours") : new JSONArray()));
            }
            return new JSONObject().put("status", "OK").put("result", result);
        }
        return new JSONObject().put("status", "NOT_FOUND");
    }

    /** Squared degrees, longitude scaled by the latitude: enough to rank nearby places. */
    private static double distance(double lat, double lng, JSONObject place) {
        double dLat = place.optDouble("lat") - lat;
        double dLng = (place.optDouble("lng") - lng) * Math.cos(Math.toRadians(lat));
        return dLat * dLat + dLng * dLng;
    }
}
