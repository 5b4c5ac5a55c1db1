/*
 * Stand-in for the tracking server (not available here): a vehicle's state (GET
 * /ls/api/v1/vehicles/{id}/state), its track with events (GET /ls/api/v1/reports/track) and the live
 * locations of the WebSocket wss://tracking.test/ws/location, computed for the request moment from
 * FuelCalls' vehicle model (the "fuel" section of stubs/server/data.json: route, ignition, tanks),
 * the vehicles and geozones sections and the "location" section (see its "_location_comment").
 * Registered by TrackingServer.registerCalls().
 */
package trackingstub;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

public final class VehicleCalls {

    /** Event codes of a track point's "e" (the app's EventMapModule). */
    static final int EVENT_REFUEL = 1;
    static final int EVENT_DRAIN = 3;
    static final int EVENT_IGNITION_ON = 5;
    static final int EVENT_IGNITION_OFF = 6;
    static final int EVENT_SPEEDING = 12;
    static final int EVENT_PARKING = 13;
    static final int EVENT_STOP = 43;

    private static final long DAY = 24 * 3600;
    private static final String CLOSE_UNAUTHORIZED = "Unauthorized";

    private static final ScheduledExecutorService PUSHER = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread thread = new Thread(r, "tracking-stand-in-ws");
        thread.setDaemon(true);
        return thread;
    });

    /** Frames sent over the ws/location socket that last asked for rooms, oldest first. */
    private static volatile List<JsonArray> latestFrames = new CopyOnWriteArrayList<>();

    private final TrackingServer server;
    private final FuelCalls fuel;

    VehicleCalls(TrackingServer server, FuelCalls fuel) {
        this.server = server;
        this.fuel = fuel;
    }

    /** The GPS_LOCATION_UPDATE frames pushed to the socket that last sent refresh-rooms (for tests). */
    public static List<JsonArray> getLatestSocketFrames() {
        return new ArrayList<>(latestFrames);
    }

    // ---------------------------------------------------------------- the model

    private JsonObject location() {
        return server.data().getAsJsonObject("location");
    }

    private int speedLimit() {
        return location().get("speedLimitKmh").getAsInt();
    }

    /**
     * The moment of a vehicle's latest data at now: now less its lastDataMinutesAgo (vehicles
     * section; 0 when it is not listed there), or null when it has no data (no fuel entry, never
     * sent any, or before fuel.from).
     */
    private Long lastData(long id, long now) {
        FuelCalls.Vehicle v = fuel.vehicle(id);
        if (v == null || v.route.length == 0) {
            return null;
        }
        long last = now;
        for (JsonElement e : server.data().getAsJsonArray("vehicles")) {
            JsonObject listed = e.getAsJsonObject();
            if (listed.get("terminal_id").getAsLong() == id) {
                Long seconds = TrackingServer.lastDataSeconds(listed, now);
                if (seconds == null) {
                    return null;
                }
                last = seconds;
            }
        }
        return last < fuel.fuel().from ? null : last;
    }

    /** km/h between t and t + seconds along the route. */
    private static double speed(FuelCalls.Vehicle v, long t, long seconds) {
        return Math.round(FuelCalls.distanceKm(v.position(t), v.position(t + seconds)) / seconds * 3600 * 10) / 10.0;
    }

    /** Degrees of travel between t and t + seconds; when standing, that of the last movement before t (0: none that day). */
    private static int direction(FuelCalls.Vehicle v, long t, long seconds) {
        for (long a = t; a > t - DAY; a -= seconds) {
            double[] here = v.position(a);
            double[] next = v.position(a + seconds);
            if (FuelCalls.distanceKm(here, next) > 0) {
                return (int) Math.round(FuelCalls.bearing(here, next)) % 360;
            }
        }
        return 0;
    }

    private static boolean ignition(FuelCalls.Vehicle v, long t) {
        return FuelCalls.within(v.ignition, t);
    }

    /** Level of a tank at t in litres, or null (no such tank, sensor failure). */
    private static Double level(FuelCalls.Vehicle v, int tank, long t) {
        FuelCalls.Tank k = v.tanks.get(tank);
        return k == null ? null : k.rawAt(t);
    }

    /**
     * The address of a point: the name of the geozone it lies in, else its coordinates with the
     * distance to the nearest geozone (by its mean point).
     */
    String address(double[] p) {
        String nearest = null;
        double nearestKm = Double.MAX_VALUE;
        for (JsonElement e : server.data().getAsJsonArray("geozones")) {
            JsonObject geozone = e.getAsJsonObject();
            JsonArray points = geozone.getAsJsonArray("points");
            if (points.size() == 0) {
                continue;
            }
            if (inside(points, p)) {
                return geozone.get("name").getAsString();
            }
            double lat = 0;
            double lon = 0;
            for (JsonElement point : points) {
                lat += point.getAsJsonArray().get(0).getAsDouble();
                lon += point.getAsJsonArray().get(1).getAsDouble();
            }
            double km = FuelCalls.distanceKm(p, new double[] {lat / points.size(), lon / points.size()});
            if (km < nearestKm) {
                nearestKm = km;
                nearest = geozone.get("name").getAsString();
            }
        }
        String coordinates = String.format(Locale.ROOT, "%.5f, %.5f", p[0], p[1]);
        return nearest == null ? coordinates
                : String.format(Locale.ROOT, "%s, %.1f km from %s", coordinates, nearestKm, nearest);
    }

    /** Ray casting over the polygon's [latitude, longitude] points. */
    private static boolean inside(JsonArray polygon, double[] p) {
        boolean in = false;
        for (int i = 0, j = polygon.size() - 1; i < polygon.size(); j = i++) {
            double yi = polygon.get(i).getAsJsonArray().get(0).getAsDouble();
            double xi = polygon.get(i).getAsJsonArray().get(1).getAsDouble();
            double yj = polygon.get(j).getAsJsonArray().get(0).getAsDouble();
            double xj = polygon.get(j).getAsJsonArray().get(1).getAsDouble();
            if ((yi > p[0]) != (yj > p[0]) && p[1] < (xj - xi) * (p[0] - yi) / (yj - yi) + xi) {
                in = !in;
            }
        }
        return in;
    }

    // ---------------------------------------------------------------- GET vehicles/{id}/state

    /**
     * GET /ls/api/v1/vehicles/{id}/state?locale= -> State at the vehicle's latest data (lastDataDate,
     * epoch s): position, direction, speed, ignition, fuel of tank 1 (-1 without a level), address,
     * speedExceed over location.speedLimitKmh, status (data within the last hour), voltage by
     * ignition. 404 for a vehicle without data.
     */
    MockResponse state(RecordedRequest request, Matcher path) {
        if (server.authorizedLogin(request) == null) {
            return TrackingServer.unauthorized();
        }
        long id = Long.parseLong(path.group(1));
        long now = TrackingServer.nowSeconds();
        Long last = lastData(id, now);
        if (last == null) {
            return TrackingServer.json(404, TrackingServer.error("No data for the vehicle " + id));
        }
        FuelCalls.Vehicle v = fuel.vehicle(id);
        double[] p = v.position(last);
        double speed = speed(v, last, 60);
        boolean ignition = ignition(v, last);
        Double level = level(v, 1, last);
        JsonObject voltage = location().getAsJsonObject("voltage");

        JsonObject gps = new JsonObject();
        gps.addProperty("latitude", p[0]);
        gps.addProperty("longitude", p[1]);
        JsonObject state = new JsonObject();
        state.addProperty("address", address(p));
        state.addProperty("currentFuel", level == null ? -1 : Math.round(level * 10) / 10.0);
        state.addProperty("currentIgn", ignition);
        state.addProperty("currentSpeed", speed);
        state.addProperty("lastDataDate", last);
        state.add("lastGPS", gps);
        state.addProperty("lastGPSDir", direction(v, last, 60));
        state.addProperty("speedExceed", speed > speedLimit());
        state.addProperty("status", now - last <= TrackingServer.RECENT_SECONDS);
        state.addProperty("checkVoltage", voltage.get("type").getAsInt());
        state.add("voltage", voltage.get(ignition ? "ignitionOn" : "ignitionOff"));
        return TrackingServer.json(200, state);
    }

    // ---------------------------------------------------------------- GET reports/track

    /**
     * GET /ls/api/v1/reports/track?vehicles=[id,..]&fromDatetime=&toDatetime= (epoch ms)
     * [&gpsfDist= (m)&gpsfAngle= (deg)&gpsfWidth=&events=] -> {status{code, message}, data:[one entry
     * a requested vehicle: vehicleId, registrationNumber (its name), maximalSpeed (the speed limit),
     * track, unis]}. Points every fuel.stepSeconds of the period up to the vehicle's latest data:
     * lt, lg, d (deg), s (km/h to the next point), m (km), v (1: valid fix), ed (epoch s),
     * p [tank 1 level, tank 2 level (tenths of litres, 0 without), ignition 1/0], e: the events at
     * the point, each [code]: 12 speeding starts, 13 parking (ignition off) or
     * 43 stop (ignition on) at the point where standing ends, 1 refuel / 3 drain at their start,
     * 5/6 ignition on/off (last).
     * With gpsfDist/gpsfAngle a point is kept when it lies that far from the last kept one, turns
     * by that angle, or has events (the first and last always); gpsfWidth is accepted and unused.
     * events=false sends every e empty. A vehicle without data has an empty track; code 1 for a
     * period longer than fuel.maxPeriodDays or ending before it begins.
     */
    MockResponse track(RecordedRequest request, Matcher path) {
        if (server.authorizedLogin(request) == null) {
            return TrackingServer.unauthorized();
        }
        HttpUrl url = request.getRequestUrl();
        List<Long> ids = new ArrayList<>();
        long begin;
        long end;
        int gpsfDist;
        int gpsfAngle;
        try {
            String list = url.queryParameter("vehicles").trim();
            if (list.startsWith("[") && list.endsWith("]")) {
                list = list.substring(1, list.length() - 1);
            }
            for (String item : list.split(",")) {
                if (!item.trim().isEmpty()) {
                    ids.add(Long.parseLong(item.trim()));
                }
            }
            begin = Long.parseLong(url.queryParameter("fromDatetime")) / 1000;
            end = Long.parseLong(url.queryParameter("toDatetime")) / 1000;
            gpsfDist = intParameter(url, "gpsfDist");
            gpsfAngle = intParameter(url, "gpsfAngle");
        } catch (RuntimeException e) {
            return TrackingServer.json(400, TrackingServer.error("vehicles=[..], fromDatetime and toDatetime (ms) are required"));
        }
        boolean events = !"false".equals(url.queryParameter("events"));
        JsonObject answer = new JsonObject();
        JsonObject status = new JsonObject();
        long maxDays = fuel.fuel().maxPeriodDays;
        if (end < begin || end - begin > maxDays * DAY) {
            status.addProperty("code", 1);
            status.addProperty("message", end < begin ? "toDatetime is before fromDatetime"
                    : "The period is longer than " + maxDays + " days");
            answer.add("status", status);
            return TrackingServer.json(200, answer);
        }
        long now = TrackingServer.nowSeconds();
        JsonArray data = new JsonArray();
        for (long id : ids) {
            JsonObject entry = new JsonObject();
            entry.addProperty("vehicleId", id);
            entry.addProperty("registrationNumber", fuel.name(id));
            entry.addProperty("maximalSpeed", speedLimit());
            Long last = lastData(id, now);
            List<JsonObject> points = last == null ? new ArrayList<>()
                    : points(fuel.vehicle(id), Math.max(begin, fuel.fuel().from), Math.min(end, last), events);
            entry.add("track", thin(points, gpsfDist, gpsfAngle));
            entry.add("unis", new JsonArray());
            data.add(entry);
        }
        status.addProperty("code", 0);
        status.addProperty("message", "OK");
        answer.add("status", status);
        answer.add("data", data);
        return TrackingServer.json(200, answer);
    }

    private static int intParameter(HttpUrl url, String name) {
        String value = url.queryParameter(name);
        return value == null ? 0 : Integer.parseInt(value);
    }

    private List<JsonObject> points(FuelCalls.Vehicle v, long from, long to, boolean withEvents) {
        List<JsonObject> points = new ArrayList<>();
        if (from > to) {
            return points;
        }
        long step = fuel.fuel().step;
        int limit = speedLimit();
        Map<Long, List<Integer>> fuelEvents = new HashMap<>();
        FuelCalls.Tank tank = v.tanks.get(1);
        if (tank != null) {
            for (long[] event : tank.events(from, to)) {
                fuelEvents.computeIfAbsent(FuelCalls.ceil(event[1], step), k -> new ArrayList<>())
                        .add(event[0] == 1 ? EVENT_REFUEL : EVENT_DRAIN);
            }
        }
        for (long t = FuelCalls.ceil(from, step); t <= to; t += step) {
            double[] here = v.position(t);
            double speed = speed(v, t, step);
            double before = speed(v, t - step, step);
            boolean on = ignition(v, t);
            boolean wasOn = ignition(v, t - step);
            JsonArray e = new JsonArray();
            if (speed > limit && before <= limit) {
                e.add(code(EVENT_SPEEDING));
            }
            if (speed > 0 && before == 0 && speed(v, t - 2 * step, step) == 0) {
                e.add(code(wasOn ? EVENT_STOP : EVENT_PARKING));
            }
            for (int code : fuelEvents.getOrDefault(t, new ArrayList<>())) {
                e.add(code(code));
            }
            // last: the track report draws a point's first event only (e[0][0]) and has no ignition icon
            if (on != wasOn) {
                e.add(code(on ? EVENT_IGNITION_ON : EVENT_IGNITION_OFF));
            }
            JsonArray p = new JsonArray();
            p.add(tenths(level(v, 1, t)));
            p.add(tenths(level(v, 2, t)));
            p.add(on ? 1 : 0);
            JsonObject point = new JsonObject();
            point.addProperty("lt", here[0]);
            point.addProperty("lg", here[1]);
            point.addProperty("d", direction(v, t, step));
            point.addProperty("s", speed);
            point.addProperty("m", Math.round(v.mileage(t) * 10) / 10.0);
            point.addProperty("v", 1);
            point.addProperty("ed", t);
            point.add("p", p);
            point.add("e", withEvents ? e : new JsonArray());
            points.add(point);
        }
        return points;
    }

    private static JsonArray code(int code) {
        JsonArray event = new JsonArray();
        event.add(code);
        return event;
    }

    private static long tenths(Double litres) {
        return litres == null ? 0 : Math.round(litres * 10);
    }

    private static JsonArray thin(List<JsonObject> points, int meters, int degrees) {
        JsonArray kept = new JsonArray();
        JsonObject last = null;
        for (int i = 0; i < points.size(); i++) {
            JsonObject point = points.get(i);
            boolean keep = last == null || i == points.size() - 1 || (meters <= 0 && degrees <= 0)
                    || point.getAsJsonArray("e").size() > 0;
            if (!keep && meters > 0) {
                double[] a = {last.get("lt").getAsDouble(), last.get("lg").getAsDouble()};
                double[] b = {point.get("lt").getAsDouble(), point.get("lg").getAsDouble()};
                keep = FuelCalls.distanceKm(a, b) * 1000 >= meters;
            }
            if (!keep && degrees > 0) {
                int turn = Math.abs(point.get("d").getAsInt() - last.get("d").getAsInt()) % 360;
                keep = Math.min(turn, 360 - turn) >= degrees;
            }
            if (keep) {
                kept.add(point);
                last = point;
            }
        }
        return kept;
    }

    // ---------------------------------------------------------------- WebSocket ws/location

    /**
     * GET /ws/location, upgraded to a WebSocket. The client sends ["init",{"token":jwt}] (a valid
     * access token, else the socket closes with 4001) and ["refresh-rooms",{"vehicleIds":[..]}]
     * (replaces the watched vehicles). For each watched vehicle with data the server then pushes
     * ["message",{"messageType":"GPS_LOCATION_UPDATE","data":{vehicleID, eventDate, actualDate
     * (epoch s), speed, ignition, latitude, longitude, direction, gpsDataValid}}]: after
     * location.firstPushMillis its last recorded sample (on the fuel.stepSeconds grid, at or before
     * its latest data), then every location.pushSeconds its position at its latest data when that is
     * newer than what the socket last got for it.
     */
    MockResponse webSocket(RecordedRequest request, Matcher path) {
        return new MockResponse().withWebSocketUpgrade(new LocationSocket());
    }

    private final class LocationSocket extends WebSocketListener {
        private volatile boolean authorized;
        private volatile List<Long> rooms = new ArrayList<>();
        private final Map<Long, Long> lastSent = new ConcurrentHashMap<>();
        private final List<JsonArray> frames = new CopyOnWriteArrayList<>();
        private ScheduledFuture<?> first;
        private ScheduledFuture<?> live;

        @Override
        public void onMessage(WebSocket socket, String text) {
            JsonArray message;
            try {
                message = JsonParser.parseString(text).getAsJsonArray();
            } catch (RuntimeException e) {
                return;
            }
            if (message.size() < 2 || !message.get(1).isJsonObject()) {
                return;
            }
            JsonObject body = message.get(1).getAsJsonObject();
            String type = message.get(0).getAsString();
            if ("init".equals(type)) {
                JsonElement token = body.get("token");
                authorized = token != null && token.isJsonPrimitive() && server.tokenLogin(token.getAsString()) != null;
                if (!authorized) {
                    stop();
                    socket.close(4001, CLOSE_UNAUTHORIZED);
                }
            } else if ("refresh-rooms".equals(type)) {
                if (!authorized) {
                    socket.close(4001, CLOSE_UNAUTHORIZED);
                    return;
                }
                List<Long> ids = new ArrayList<>();
                JsonElement list = body.get("vehicleIds");
                if (list != null && list.isJsonArray()) {
                    for (JsonElement id : list.getAsJsonArray()) {
                        ids.add(id.getAsLong());
                    }
                }
                rooms = ids;
                lastSent.clear();
                latestFrames = frames;
                schedule(socket);
            }
        }

        private synchronized void schedule(WebSocket socket) {
            stop();
            JsonObject location = location();
            first = PUSHER.schedule(() -> push(socket, true),
                    location.get("firstPushMillis").getAsLong(), TimeUnit.MILLISECONDS);
            long period = location.get("pushSeconds").getAsLong() * 1000;
            live = PUSHER.scheduleAtFixedRate(() -> push(socket, false),
                    location.get("firstPushMillis").getAsLong() + period, period, TimeUnit.MILLISECONDS);
        }

        private void push(WebSocket socket, boolean recorded) {
            long now = TrackingServer.nowSeconds();
            for (long id : rooms) {
                Long last = lastData(id, now);
                if (last == null) {
                    continue;
                }
                long t = recorded ? Math.floorDiv(last, fuel.fuel().step) * fuel.fuel().step : last;
                Long sent = lastSent.get(id);
                if (t < fuel.fuel().from || (sent != null && t <= sent)) {
                    continue;
                }
                FuelCalls.Vehicle v = fuel.vehicle(id);
                double[] p = v.position(t);
                JsonObject data = new JsonObject();
                data.addProperty("vehicleID", id);
                data.addProperty("eventDate", t);
                data.addProperty("actualDate", now);
                data.addProperty("speed", speed(v, t, 60));
                data.addProperty("ignition", ignition(v, t));
                data.addProperty("latitude", p[0]);
                data.addProperty("longitude", p[1]);
                data.addProperty("direction", direction(v, t, 60));
                data.addProperty("gpsDataValid", true);
                JsonObject update = new JsonObject();
                update.addProperty("messageType", "GPS_LOCATION_UPDATE");
                update.add("data", data);
                JsonArray frame = new JsonArray();
                frame.add("message");
                frame.add(update);
                if (socket.send(frame.toString())) {
                    lastSent.put(id, t);
                    frames.add(frame);
                }
            }
        }

        private synchronized void stop() {
            if (first != null) {
                first.cancel(false);
            }
            if (live != null) {
                live.cancel(false);
            }
        }

        @Override
        public void onClosing(WebSocket socket, int code, String reason) {
            stop();
            socket.close(1000, null);
        }

        @Override
        public void onClosed(WebSocket socket, int code, String reason) {
            stop();
        }

        @Override
        public void onFailure(WebSocket socket, Throwable t, Response response) {
            stop();
        }
    }
}
