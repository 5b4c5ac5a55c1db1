/*
 * Stand-in for the tracking server (not available here): SOAP getEvents, the events report's call.
 * A vehicle's events are found from its data in the "fuel" section of stubs/server/data.json (the
 * vehicle model of FuelCalls): ignition on (5, with the seconds the ignition stays on) and off (6) at
 * the ends of its ignition periods, refuelling start/end (1/2) and draining start/end (3/4) at the
 * ends of the refuels and drains that getRefuelingsAndDrainsByPeriod gives, and fuel sensor failure
 * start/end (26/27) at the ends of its tanks' llsFailures. All of them fall on sample times, so each
 * lies on the vehicle's track of getTracksByPeriod, at the vehicle's position then. No eventAddress
 * is sent: the app finds the address itself. Registered by TrackingServer.registerCalls().
 */
package trackingstub;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;

final class EventCalls {

    private static final long DAY = 24 * 3600;

    private final TrackingServer server;
    private final FuelCalls fuel;

    EventCalls(TrackingServer server, FuelCalls fuel) {
        this.server = server;
        this.fuel = fuel;
    }

    /**
     * getEvents{sessionId, objectId?, timeBegin, timeEnd} -> return{status, timeBegin, timeEnd,
     * objects/object[@id]/objectEvent*{timeStamp, type, latitude, longitude, parameters/value*}}:
     * the object of objectId, or of every vehicle of the data without it; its events in the period
     * (both ends included) by time.
     */
    Xml events(Element operation) throws Exception {
        server.session(operation);
        long begin = seconds(operation, "timeBegin", null);
        long end = seconds(operation, "timeEnd", begin);
        if (end < begin) {
            throw new TrackingServer.SoapFailure("timeEnd is before timeBegin");
        }
        List<Long> ids = new ArrayList<>();
        String objectId = Xml.text(operation, "objectId");
        if (objectId != null && !objectId.trim().isEmpty()) {
            ids.add(Long.parseLong(objectId.trim()));
        } else {
            ids.addAll(fuel.fuel().vehicles.keySet());
        }
        Xml objects = Xml.el("objects");
        for (long id : ids) {
            Xml object = Xml.el("object").attr("id", id);
            FuelCalls.Vehicle v = fuel.vehicle(id);
            if (v != null) {
                for (long[] e : events(v, begin, end)) {
                    Xml event = Xml.el("objectEvent").add("timeStamp", e[0]).add("type", e[1]);
                    double[] at = v.position(e[0]);
                    event.add("latitude", at[0]).add("longitude", at[1]);
                    Xml parameters = Xml.el("parameters");
                    for (int i = 2; i < e.length; i++) {
                        parameters.add("value", e[i]);
                    }
                    object.add(event.add(parameters));
                }
            }
            objects.add(object);
        }
        return Xml.el("return").add("status", true).add("timeBegin", begin).add("timeEnd", end).add(objects);
    }

    /** [timeStamp, type, parameters...] of the vehicle's events in [begin, end] up to now, by time. */
    private List<long[]> events(FuelCalls.Vehicle v, long begin, long end) {
        FuelCalls.Fuel data = fuel.fuel();
        long from = Math.max(begin, data.from);
        long to = Math.min(end, TrackingServer.nowSeconds());
        List<long[]> all = new ArrayList<>();
        if (from > to) {
            return all;
        }
        for (long day = Math.floorDiv(from, DAY) * DAY; day <= to; day += DAY) {
            for (long[] p : v.ignition) {
                all.add(new long[] {day + p[0], 5, p[1] - p[0]});
                all.add(new long[] {day + p[1], 6});
            }
            for (FuelCalls.Tank tank : v.tanks.values()) {
                for (long[] p : tank.failures) {
                    all.add(new long[] {day + p[0], 26});
                    all.add(new long[] {day + p[1], 27});
                }
            }
        }
        for (FuelCalls.Tank tank : v.tanks.values()) {
            // [type 1 refuel / 2 drain, timeBegin, timeEnd, volume]; those starting a day before
            // the period may end in it
            for (long[] e : tank.events(from - DAY, to)) {
                all.add(new long[] {e[1], e[0] == 1 ? 1 : 3});
                all.add(new long[] {e[2], e[0] == 1 ? 2 : 4});
            }
        }
        List<long[]> result = new ArrayList<>();
        for (long[] e : all) {
            if (e[0] >= from && e[0] <= to) {
                result.add(e);
            }
        }
        result.sort((a, b) -> a[0] != b[0] ? Long.compare(a[0], b[0]) : Long.compare(a[1], b[1]));
        return result;
    }

    private static long seconds(Element operation, String name, Long fallback) throws TrackingServer.SoapFailure {
        String text = Xml.text(operation, name);
        if (text == null || text.trim().isEmpty()) {
            if (fallback == null) {
                throw new TrackingServer.SoapFailure(name + " is required");
            }
            return fallback;
        }
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            throw new TrackingServer.SoapFailure("Bad " + name + ": " + text);
        }
    }
}
