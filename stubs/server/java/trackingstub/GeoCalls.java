/*
 * Stand-in for the tracking server (not available here): also stands in for the reverse geocoder
 * the app calls at http://geo.example/reverse?lat=..&lon=.. (GetAddressGeoUseCase, read by
 * GeocoderWrapper: the text of the first <result> is the address). The address is computed from
 * the "geozones" section of stubs/server/data.json: the name of the geozone whose polygon holds the
 * point, else the distance to the nearest geozone (by its centre), followed by the coordinates.
 * Registered by TrackingServer.registerCalls().
 */
package trackingstub;

import java.util.Locale;
import java.util.regex.Matcher;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

final class GeoCalls {

    private static final double EARTH_RADIUS_M = 6371008.8;

    private final TrackingServer server;

    GeoCalls(TrackingServer server) {
        this.server = server;
    }

    /** GET /reverse?lat=&lon= -> {@code <reversegeocode><result lat lon>address</result></reversegeocode>}. */
    MockResponse reverse(RecordedRequest request, Matcher path) {
        HttpUrl url = request.getRequestUrl();
        double lat;
        double lon;
        try {
            lat = Double.parseDouble(url.queryParameter("lat"));
            lon = Double.parseDouble(url.queryParameter("lon"));
        } catch (RuntimeException e) {
            return TrackingServer.xml(400, "<error>lat and lon are required</error>");
        }
        if (Math.abs(lat) > 90 || Math.abs(lon) > 180) {
            return TrackingServer.xml(400, "<error>Unable to geocode</error>");
        }
        Xml result = Xml.el("result").attr("lat", lat).attr("lon", lon).text(address(lat, lon));
        return TrackingServer.xml(200, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + write(Xml.el("reversegeocode").add(result)));
    }

    /** "Depot North (55.80000, 37.60000)" inside a geozone, "1.2 km from Depot North (...)" outside. */
    String address(double lat, double lon) {
        String coordinates = String.format(Locale.ROOT, "(%.5f, %.5f)", lat, lon);
        String nearest = null;
        double nearestMeters = Double.MAX_VALUE;
        for (JsonElement g : server.data().getAsJsonArray("geozones")) {
            JsonObject geozone = g.getAsJsonObject();
            JsonArray points = geozone.getAsJsonArray("points");
            String name = geozone.get("name").getAsString();
            if (contains(points, lat, lon)) {
                return name + " " + coordinates;
            }
            double cLat = 0;
            double cLon = 0;
            for (JsonElement p : points) {
                cLat += p.getAsJsonArray().get(0).getAsDouble();
                cLon += p.getAsJsonArray().get(1).getAsDouble();
            }
            double meters = meters(lat, lon, cLat / points.size(), cLon / points.size());
            if (meters < nearestMeters) {
                nearestMeters = meters;
                nearest = name;
            }
        }
        return nearest == null ? coordinates
                : String.format(Locale.ROOT, "%.1f km from %s %s", nearestMeters / 1000, nearest, coordinates);
    }

    /** Ray casting on [latitude, longitude] vertices. */
    private static boolean contains(JsonArray polygon, double lat, double lon) {
        boolean inside = false;
        for (int i = 0, j = polygon.size() - 1; i < polygon.size(); j = i++) {
            double yi = polygon.get(i).getAsJsonArray().get(0).getAsDouble();
            double xi = polygon.get(i).getAsJsonArray().get(1).getAsDouble();
            double yj = polygon.get(j).getAsJsonArray().get(0).getAsDouble();
            double xj = polygon.get(j).getAsJsonArray().get(1).getAsDouble();
            if ((yi > lat) != (yj > lat) && lon < (xj - xi) * (lat - yi) / (yj - yi) + xi) {
                inside = !inside;
            }
        }
        return inside;
    }

    private static double meters(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.sqrt(a));
    }

    private static String write(Xml xml) {
        StringBuilder out = new StringBuilder();
        xml.write(out);
        return out.toString();
    }
}
