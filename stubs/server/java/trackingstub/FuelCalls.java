/*
 * Stand-in for the tracking server (not available here): the fuel SOAP calls (getFuelLevelsByPeriod,
 * getSmoothedFuelLevelsByPeriod, getRefuelingsAndDrainsByPeriod) and getTracksByPeriod, computed
 * from the "fuel" section of stubs/server/data.json (see its "_fuel_comment") for the requested
 * period and vehicles. Registered by TrackingServer.registerCalls().
 */
package trackingstub;

import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Element;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

final class FuelCalls {

    private static final long DAY = 24 * 3600;
    /** Samples this far around a period are read too, to find refuels and drains at its edges. */
    private static final long EVENT_MARGIN = 6 * 3600;

    private final TrackingServer server;

    FuelCalls(TrackingServer server) {
        this.server = server;
    }

    // ---------------------------------------------------------------- SOAP calls

    /** getFuelLevelsByPeriod{sessionId, timeBegin, timeEnd, vehicleAndTankIds, reduce}: raw samples. */
    Xml fuelLevels(Element operation) throws Exception {
        return levels(operation, false);
    }

    /** getSmoothedFuelLevelsByPeriod: the same, levels smoothed by a centred moving average. */
    Xml smoothedFuelLevels(Element operation) throws Exception {
        return levels(operation, true);
    }

    /**
     * return{status, fuelDataSet{fuelData}}: fuelData of the first vehicleAndTankId (the app asks for
     * one vehicle and one tank at a time); no fuelData when that vehicle has no such tank; empty lists
     * when it has no samples in the period.
     */
    private Xml levels(Element operation, boolean smoothed) throws Exception {
        server.session(operation);
        long begin = seconds(operation, "timeBegin", null);
        long end = seconds(operation, "timeEnd", begin);
        checkPeriod(begin, end);
        List<long[]> ids = vehicleAndTankIds(operation);
        Xml set = Xml.el("fuelDataSet");
        if (!ids.isEmpty()) {
            long vehicle = ids.get(0)[0];
            int tankNumber = (int) ids.get(0)[1];
            Vehicle v = vehicle(vehicle);
            Tank tank = v == null ? null : v.tanks.get(tankNumber);
            if (tank != null || (tankNumber == 1 && known(vehicle))) {
                set.add(fuelData(v, tank, tankNumber, begin, end, smoothed));
            }
        }
        return Xml.el("return").add("status", true).add(set);
    }

    private Xml fuelData(Vehicle v, Tank tank, int tankNumber, long begin, long end, boolean smoothed) {
        Xml levels = Xml.el("fuelLevels");
        Xml activity = Xml.el("activityPeriods");
        Xml on = Xml.el("ignitionOnList");
        Xml off = Xml.el("ignitionOffList");
        Xml failures = Xml.el("llsFailurePeriods");
        long from = Math.max(begin, fuel().from);
        long to = Math.min(end, TrackingServer.nowSeconds());
        if (tank != null && from <= to) {
            List<long[]> samples = smoothed ? tank.smoothed(from, to) : tank.raw(from, to);
            for (long[] s : samples) {
                levels.add(Xml.el("fuelLevel").add("timeStamp", s[0]).add("level", tenths(Double.longBitsToDouble(s[1]))));
            }
            for (long[] p : daily(v.ignition, from, to)) {
                activity.add(Xml.el("activityPeriod").add("item", p[0]).add("item", p[1]));
                if (p[2] == 1) {
                    on.add("item", p[0]);
                }
                if (p[3] == 1) {
                    off.add("item", p[1]);
                }
            }
            for (long[] p : daily(tank.failures, from, to)) {
                failures.add(Xml.el("failurePeriod").add("item", p[0]).add("item", p[1]));
            }
        }
        return Xml.el("fuelData").add("tankNumber", tankNumber)
                .add(levels).add(activity).add(on).add(off).add(failures);
    }

    /**
     * getRefuelingsAndDrainsByPeriod{sessionId, timeBegin, timeEnd, vehicleAndTankIds} ->
     * return{status, objects/object[@id, @name]/refuelingsAndDrains/refuelingsAndDrainsData*}: one
     * object a requested vehicle, its events of all requested tanks by start time.
     */
    Xml refuelingsAndDrains(Element operation) throws Exception {
        server.session(operation);
        long begin = seconds(operation, "timeBegin", null);
        long end = seconds(operation, "timeEnd", begin);
        checkPeriod(begin, end);
        Map<Long, Set<Integer>> tanks = new LinkedHashMap<>();
        for (long[] id : vehicleAndTankIds(operation)) {
            tanks.computeIfAbsent(id[0], k -> new LinkedHashSet<>()).add((int) id[1]);
        }
        Xml objects = Xml.el("objects");
        for (Map.Entry<Long, Set<Integer>> e : tanks.entrySet()) {
            Vehicle v = vehicle(e.getKey());
            List<long[]> events = new ArrayList<>();
            if (v != null) {
                for (int number : e.getValue()) {
                    Tank tank = v.tanks.get(number);
                    if (tank != null) {
                        events.addAll(tank.events(begin, end));
                    }
                }
            }
            events.sort((a, b) -> Long.compare(a[1], b[1]));
            Xml list = Xml.el("refuelingsAndDrains");
            for (long[] event : events) {
                list.add(Xml.el("refuelingsAndDrainsData").add("eventType", event[0]).add("volume", tenths(Double.longBitsToDouble(event[3])))
                        .add("timeBegin", event[1]).add("timeEnd", event[2]));
            }
            objects.add(Xml.el("object").attr("id", e.getKey()).attr("name", name(e.getKey())).add(list));
        }
        return Xml.el("return").add("status", true).add(objects);
    }

    /**
     * getTracksByPeriod{sessionId, timeBegin, timeEnd, vehicles/vehicleId*, reduce} -> return{status,
     * timeBegin, timeEnd, trackDataSet/trackData*(one a vehicle)/trackPointData*}; status=false with
     * "Data not found" when no vehicle has a point in the period.
     */
    Xml tracks(Element operation) throws Exception {
        server.session(operation);
        long begin = seconds(operation, "timeBegin", null);
        long end = seconds(operation, "timeEnd", begin);
        checkPeriod(begin, end);
        Set<Long> vehicles = new LinkedHashSet<>();
        Element list = Xml.child(operation, "vehicles");
        if (list != null) {
            for (Element id : Xml.children(list)) {
                vehicles.add(Long.parseLong(id.getTextContent().trim()));
            }
        }
        long from = Math.max(begin, fuel().from);
        long to = Math.min(end, TrackingServer.nowSeconds());
        Xml set = Xml.el("trackDataSet");
        int points = 0;
        for (long id : vehicles) {
            Vehicle v = vehicle(id);
            if (v == null || v.route.length == 0 || from > to) {
                continue;
            }
            Xml data = Xml.el("trackData").add("vehicleId", id);
            Tank tank = v.tanks.get(1);
            long step = fuel().step;
            for (long t = ceil(from, step); t <= to; t += step) {
                double[] here = v.position(t);
                double[] next = v.position(t + step);
                double km = distanceKm(here, next);
                Double level = tank == null ? null : tank.rawAt(t);
                data.add(Xml.el("trackPointData")
                        .add("timeStamp", t)
                        .add("latitude", Math.round(here[0] * 1e7))
                        .add("longitude", Math.round(here[1] * 1e7))
                        .add("direction", km == 0 ? 0 : Math.round(bearing(here, next)))
                        .add("fuelVolume", level == null ? 0 : Math.round(level * 10))
                        .add("speed", Math.round(km / step * 3600 * 10) / 10.0)
                        .add("mileage", Math.round(v.mileage(t) * 10) / 10.0));
                points++;
            }
            set.add(data);
        }
        if (points == 0) {
            throw new TrackingServer.SoapFailure("Data not found");
        }
        return Xml.el("return").add("status", true).add("timeBegin", begin).add("timeEnd", end).add(set);
    }

    // ---------------------------------------------------------------- request helpers

    private static long seconds(Element operation, String name, Long fallback) throws TrackingServer.SoapFailure {
        String text = Xml.text(operation, name);
        if (text == null || text.isEmpty()) {
            if (fallback == null) {
                throw new TrackingServer.SoapFailure(name + " is required");
            }
            return fallback;
        }
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException e) {
            throw new TrackingServer.SoapFailure("Bad " + name + ": " + text);
        }
    }

    /** status=false for a period that ends before it begins or is longer than fuel.maxPeriodDays. */
    private void checkPeriod(long begin, long end) throws TrackingServer.SoapFailure {
        if (end < begin) {
            throw new TrackingServer.SoapFailure("timeEnd is before timeBegin");
        }
        if (end - begin > fuel().maxPeriodDays * DAY) {
            throw new TrackingServer.SoapFailure("The period is longer than " + fuel().maxPeriodDays + " days");
        }
    }

    /** [vehicleId, tankNumber (default 1)] of each child of vehicleAndTankIds. */
    private static List<long[]> vehicleAndTankIds(Element operation) throws TrackingServer.SoapFailure {
        List<long[]> result = new ArrayList<>();
        Element list = Xml.child(operation, "vehicleAndTankIds");
        if (list == null) {
            return result;
        }
        for (Element item : Xml.children(list)) {
            String vehicle = Xml.text(item, "vehicleId");
            String tank = Xml.text(item, "tankNumber");
            try {
                result.add(new long[] {Long.parseLong(vehicle), tank == null ? 1 : Long.parseLong(tank)});
            } catch (NumberFormatException | NullPointerException e) {
                throw new TrackingServer.SoapFailure("Bad vehicleAndTankId: " + vehicle + "/" + tank);
            }
        }
        return result;
    }

    private static String tenths(double value) {
        return String.valueOf(Math.round(value * 10) / 10.0);
    }

    static long ceil(long t, long step) {
        return Math.floorDiv(t + step - 1, step) * step;
    }

    // ---------------------------------------------------------------- the data

    private Fuel fuelData;

    synchronized Fuel fuel() {
        if (fuelData == null) {
            fuelData = new Fuel(server.data().getAsJsonObject("fuel"));
        }
        return fuelData;
    }

    Vehicle vehicle(long id) {
        return fuel().vehicles.get(id);
    }

    /** A vehicle of the fuel data or of the "vehicles" section (terminal_id), if the data has one. */
    private boolean known(long id) {
        return vehicle(id) != null || listedName(id) != null;
    }

    String name(long id) {
        Vehicle v = vehicle(id);
        if (v != null) {
            return v.name;
        }
        String listed = listedName(id);
        return listed != null ? listed : String.valueOf(id);
    }

    private String listedName(long id) {
        JsonElement vehicles = server.data().get("vehicles");
        if (vehicles != null && vehicles.isJsonArray()) {
            for (JsonElement e : vehicles.getAsJsonArray()) {
                JsonObject o = e.getAsJsonObject();
                if (o.has("terminal_id") && o.get("terminal_id").getAsLong() == id && o.has("name")) {
                    return o.get("name").getAsString();
                }
            }
        }
        return null;
    }

    /** "HH:MM" as seconds of the day ("24:00" is the day's end). */
    private static long clock(JsonElement e) {
        String[] hm = e.getAsString().split(":");
        return Long.parseLong(hm[0]) * 3600 + Long.parseLong(hm[1]) * 60;
    }

    /** Daily [from, to] periods (seconds of the day) as they repeat over the days of [from, to]. */
    private List<long[]> daily(List<long[]> periods, long from, long to) {
        List<long[]> result = new ArrayList<>();
        for (long day = Math.floorDiv(from, DAY) * DAY; day <= to; day += DAY) {
            for (long[] p : periods) {
                long a = day + p[0];
                long b = day + p[1];
                if (b < from || a > to) {
                    continue;
                }
                // [start, end, 1 when the start lies in the range, 1 when the end does]
                result.add(new long[] {Math.max(a, from), Math.min(b, to), a >= from ? 1 : 0, b <= to ? 1 : 0});
            }
        }
        return result;
    }

    private static double[][] points(JsonArray array, int columns) {
        double[][] result = new double[array.size()][];
        for (int i = 0; i < array.size(); i++) {
            JsonArray row = array.get(i).getAsJsonArray();
            result[i] = new double[columns];
            result[i][0] = clock(row.get(0));
            for (int c = 1; c < columns; c++) {
                result[i][c] = row.get(c).getAsDouble();
            }
        }
        return result;
    }

    private static List<long[]> periods(JsonArray array) {
        List<long[]> result = new ArrayList<>();
        if (array != null) {
            for (JsonElement e : array) {
                result.add(new long[] {clock(e.getAsJsonArray().get(0)), clock(e.getAsJsonArray().get(1))});
            }
        }
        return result;
    }

    /** Column c of the daily profile at second s of the day, linear between the points. */
    private static double interpolate(double[][] profile, long s, int c) {
        for (int i = 1; i < profile.length; i++) {
            if (s <= profile[i][0]) {
                double[] a = profile[i - 1];
                double[] b = profile[i];
                return b[0] == a[0] ? b[c] : a[c] + (b[c] - a[c]) * (s - a[0]) / (b[0] - a[0]);
            }
        }
        return profile[profile.length - 1][c];
    }

    static boolean within(List<long[]> periods, long t) {
        long s = Math.floorMod(t, DAY);
        for (long[] p : periods) {
            if (s >= p[0] && s < p[1]) {
                return true;
            }
        }
        return false;
    }

    static double distanceKm(double[] a, double[] b) {
        double lat1 = Math.toRadians(a[0]);
        double lat2 = Math.toRadians(b[0]);
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians(b[1] - a[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * 6371.0 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    static double bearing(double[] a, double[] b) {
        double lat1 = Math.toRadians(a[0]);
        double lat2 = Math.toRadians(b[0]);
        double dLon = Math.toRadians(b[1] - a[1]);
        double y = Math.sin(dLon) * Math.cos(lat2);
        double x = Math.cos(lat1) * Math.sin(lat2) - Math.sin(lat1) * Math.cos(lat2) * Math.cos(dLon);
        return (Math.toDegrees(Math.atan2(y, x)) + 360) % 360;
    }

    static final class Fuel {
        final long from;
        final long step;
        final int window;
        final double eventRate;
        final double eventVolume;
        final long maxPeriodDays;
        final Map<Long, Vehicle> vehicles = new LinkedHashMap<>();

        Fuel(JsonObject json) {
            from = json == null ? Long.MAX_VALUE : Instant.parse(json.get("from").getAsString()).getEpochSecond();
            step = json == null ? 300 : json.get("stepSeconds").getAsLong();
            window = json == null ? 1 : json.get("smoothWindow").getAsInt();
            eventRate = json == null ? 0 : json.get("eventRatePerMinute").getAsDouble();
            eventVolume = json == null ? 0 : json.get("eventMinVolume").getAsDouble();
            maxPeriodDays = json == null || !json.has("maxPeriodDays") ? Long.MAX_VALUE / DAY : json.get("maxPeriodDays").getAsLong();
            if (json != null) {
                for (Map.Entry<String, JsonElement> e : json.getAsJsonObject("vehicles").entrySet()) {
                    long id = Long.parseLong(e.getKey());
                    vehicles.put(id, new Vehicle(this, id, e.getValue().getAsJsonObject()));
                }
            }
        }
    }

    static final class Vehicle {
        final String name;
        final List<long[]> ignition;
        final double[][] route;
        final Map<Integer, Tank> tanks = new LinkedHashMap<>();

        Vehicle(Fuel fuel, long id, JsonObject json) {
            name = json.get("name").getAsString();
            ignition = periods(json.getAsJsonArray("ignition"));
            route = json.has("route") ? points(json.getAsJsonArray("route"), 3) : new double[0][];
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject("tanks").entrySet()) {
                int number = Integer.parseInt(e.getKey());
                tanks.put(number, new Tank(fuel, id, number, e.getValue().getAsJsonObject()));
            }
        }

        double[] position(long t) {
            long s = Math.floorMod(t, DAY);
            return new double[] {interpolate(route, s, 1), interpolate(route, s, 2)};
        }

        /** Kilometres driven since the data's start of day (days since 1970 times a day's route). */
        double mileage(long t) {
            long day = Math.floorDiv(t, DAY);
            return day * routeKm(DAY) + routeKm(Math.floorMod(t, DAY));
        }

        private double routeKm(long untilSecond) {
            double km = 0;
            for (int i = 1; i < route.length && route[i - 1][0] < untilSecond; i++) {
                double[] a = {route[i - 1][1], route[i - 1][2]};
                long end = Math.min((long) route[i][0], untilSecond);
                double[] b = {interpolate(route, end, 1), interpolate(route, end, 2)};
                km += distanceKm(a, b);
            }
            return km;
        }
    }

    static final class Tank {
        final Fuel fuel;
        final long seed;
        final double[][] levels;
        final double noise;
        final List<long[]> failures;

        Tank(Fuel fuel, long vehicle, int number, JsonObject json) {
            this.fuel = fuel;
            this.seed = vehicle * 31 + number;
            levels = points(json.getAsJsonArray("levels"), 2);
            noise = json.has("noise") ? json.get("noise").getAsDouble() : 0;
            failures = periods(json.getAsJsonArray("llsFailures"));
        }

        /** The sensor's sample at t (the profile plus its noise), or null outside the data or in a failure. */
        Double rawAt(long t) {
            if (t < fuel.from || t > TrackingServer.nowSeconds() || within(failures, t)) {
                return null;
            }
            long h = (t / fuel.step) * 0x9E3779B97F4A7C15L + seed * 0xC2B2AE3D27D4EB4FL;
            h ^= h >>> 31;
            h *= 0xBF58476D1CE4E5B9L;
            h ^= h >>> 29;
            double unit = (h >>> 11) / (double) (1L << 53); // 0..1
            return interpolate(levels, Math.floorMod(t, DAY), 1) + (unit * 2 - 1) * noise;
        }

        /** Centred moving average of smoothWindow raw samples (those there are) around t. */
        Double smoothedAt(long t) {
            if (rawAt(t) == null) {
                return null;
            }
            int half = fuel.window / 2;
            double sum = 0;
            int n = 0;
            for (int k = -half; k <= half; k++) {
                Double r = rawAt(t + k * fuel.step);
                if (r != null) {
                    sum += r;
                    n++;
                }
            }
            return sum / n;
        }

        /** [timeStamp, level as double bits] of each sample in [from, to]. */
        List<long[]> raw(long from, long to) {
            return samples(from, to, false);
        }

        List<long[]> smoothed(long from, long to) {
            return samples(from, to, true);
        }

        private List<long[]> samples(long from, long to, boolean smoothed) {
            List<long[]> result = new ArrayList<>();
            for (long t = ceil(from, fuel.step); t <= to; t += fuel.step) {
                Double level = smoothed ? smoothedAt(t) : rawAt(t);
                if (level != null) {
                    result.add(new long[] {t, Double.doubleToLongBits(level)});
                }
            }
            return result;
        }

        /**
         * Refuels (1) and drains (2) whose start lies in [begin, end]: runs of the smoothed level
         * changing faster than eventRatePerMinute between neighbouring samples, in one direction, by
         * at least eventMinVolume (the change of the smoothed level over the run). [type, timeBegin,
         * timeEnd, volume bits].
         */
        List<long[]> events(long begin, long end) {
            List<long[]> result = new ArrayList<>();
            long t0 = ceil(begin - EVENT_MARGIN, fuel.step);
            long runStart = -1;
            int runSign = 0;
            Double startLevel = null;
            Double previous = smoothedAt(t0);
            long previousTime = t0;
            for (long t = t0 + fuel.step; t <= end + EVENT_MARGIN; t += fuel.step) {
                Double level = smoothedAt(t);
                int sign = 0;
                if (level != null && previous != null) {
                    double rate = (level - previous) / (fuel.step / 60.0);
                    sign = rate > fuel.eventRate ? 1 : rate < -fuel.eventRate ? -1 : 0;
                }
                if (runSign != 0 && sign != runSign) {
                    addEvent(result, runSign, runStart, previousTime, startLevel, previous, begin, end);
                    runSign = 0;
                }
                if (sign != 0 && runSign == 0) {
                    runSign = sign;
                    runStart = previousTime;
                    startLevel = previous;
                }
                previous = level;
                previousTime = t;
            }
            return result;
        }

        private void addEvent(List<long[]> result, int sign, long runFrom, long runTo, Double a, Double b, long begin, long end) {
            // the centred average starts changing half a window before the level does and stops half
            // a window after it: the event itself is the run narrowed by that much on both sides
            long half = (fuel.window / 2) * fuel.step;
            long from = Math.min(runFrom + half, (runFrom + runTo) / 2);
            long to = Math.max(runTo - half, from);
            if (a == null || b == null || from < begin || from > end) {
                return;
            }
            double volume = Math.abs(b - a);
            if (volume >= fuel.eventVolume) {
                result.add(new long[] {sign > 0 ? 1 : 2, from, to, Double.doubleToLongBits(volume)});
            }
        }
    }
}
