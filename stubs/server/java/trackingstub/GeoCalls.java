/*
 * Stand-in for the tracking server (not available here): also stands in for the reverse geocoder
 * the app calls at http://geo.example/reverse?lat=..&lon=.. (GetAddressGeoUseCase, read by
 * GeocoderWrapper: the text of the first <result> is the address). The address is the one the
 * vehicle state gives (VehicleCalls.address, from the "geozones" section of stubs/server/data.json).
 * Registered by TrackingServer.registerCalls().
 */
package trackingstub;

import java.util.regex.Matcher;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

final class GeoCalls {

    private final VehicleCalls vehicles;

    GeoCalls(VehicleCalls vehicles) {
        this.vehicles = vehicles;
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
        Xml result = Xml.el("result").attr("lat", lat).attr("lon", lon).text(vehicles.address(new double[] {lat, lon}));
        return TrackingServer.xml(200, "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
                + write(Xml.el("reversegeocode").add(result)));
    }

    private static String write(Xml xml) {
        StringBuilder out = new StringBuilder();
        xml.write(out);
        return out.toString();
    }
}
