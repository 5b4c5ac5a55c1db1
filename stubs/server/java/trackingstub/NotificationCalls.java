/*
 * Stand-in for the tracking server (not available here): notifications, push settings and
 * notification rules. REST GET ls/api/v1/notifications/all and POST ls/api/v1/notifications/read
 * (JWT), GET auth/me and POST auth/me/mobile_settings ("Bearer <SOAP sessionId>", as PushApi sends
 * it, or a JWT), SOAP getActiveNotificationRules and setDeviceIdToNotificationRules. Computed from
 * the "notifications" section of stubs/server/data.json (see its "_notifications_comment"); the
 * vehicles' places and names come from the "fuel" section through FuelCalls. What users change
 * (notifications read, pushEnabled, devices of rules) is kept in memory per login.
 * Registered by TrackingServer.registerCalls().
 */
package trackingstub;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;

import org.w3c.dom.Element;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

final class NotificationCalls {

    private static final long DAY = 24 * 3600;

    private final TrackingServer server;
    private final FuelCalls fuel;
    /** Ids of the notifications each login has read (beyond those read in the data). */
    private final Map<String, Set<Long>> read = new ConcurrentHashMap<>();
    /** pushEnabled ("1"/"0") each login saved. */
    private final Map<String, String> pushEnabled = new ConcurrentHashMap<>();
    /** login -> ruleId -> deviceId -> deviceTypeId. */
    private final Map<String, Map<Integer, Map<String, String>>> devices = new ConcurrentHashMap<>();

    NotificationCalls(TrackingServer server, FuelCalls fuel) {
        this.server = server;
        this.fuel = fuel;
    }

    private JsonObject section() {
        return server.data().getAsJsonObject("notifications");
    }

    // ---------------------------------------------------------------- REST calls

    /**
     * GET ls/api/v1/notifications/all -> NotificationsAllResponse {critical, service, unread,
     * notifications[]}: the items of the data that happened by now, newest first; critical and
     * service count the notifications of those types (notificationTypeId 2, 3), unread those the
     * login has not read.
     */
    MockResponse all(RecordedRequest request, Matcher path) {
        String login = server.authorizedLogin(request);
        if (login == null) {
            return TrackingServer.unauthorized();
        }
        long now = TrackingServer.nowSeconds();
        long today = Math.floorDiv(now, DAY) * DAY;
        List<JsonObject> listed = new ArrayList<>();
        int critical = 0;
        int service = 0;
        int unread = 0;
        for (JsonElement e : section().getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            long at = today - item.get("daysAgo").getAsLong() * DAY + clock(item.get("time").getAsString());
            if (at > now) {
                continue;
            }
            JsonObject n = notification(login, item, at);
            int type = n.get("notificationTypeId").getAsInt();
            critical += type == 2 ? 1 : 0;
            service += type == 3 ? 1 : 0;
            unread += n.get("readStatus").getAsBoolean() ? 0 : 1;
            listed.add(n);
        }
        listed.sort(Comparator.comparingLong((JsonObject n) -> -n.get("eventDate").getAsLong())
                .thenComparingLong(n -> n.get("notificationID").getAsLong()));
        JsonArray list = new JsonArray();
        listed.forEach(list::add);
        JsonObject answer = new JsonObject();
        answer.addProperty("critical", critical);
        answer.addProperty("service", service);
        answer.addProperty("unread", unread);
        answer.add("notifications", list);
        return TrackingServer.json(200, answer);
    }

    private JsonObject notification(String login, JsonObject item, long at) {
        long id = item.get("id").getAsLong();
        long vehicle = item.get("vehicleId").getAsLong();
        double[] place = fuel.position(vehicle, at);
        String vehicleName = fuel.name(vehicle);
        JsonObject message = new JsonObject();
        message.addProperty("vehicleName", vehicleName);
        message.add("address", item.get("address"));
        JsonObject n = new JsonObject();
        n.addProperty("notificationID", id);
        n.addProperty("createDatetime", at * 1000);
        n.addProperty("eventDate", at * 1000);
        n.addProperty("expiryDatetime", (at + 30 * DAY) * 1000);
        n.addProperty("delayed", false);
        n.add("notificationName", item.get("name"));
        n.add("details", item.get("details"));
        n.addProperty("messageBody", item.get("name").getAsString() + ": " + vehicleName);
        n.add("messageJson", message);
        n.add("eventTypeID", item.get("eventTypeId"));
        n.add("notificationTypeId", item.get("notificationTypeId"));
        n.addProperty("notificationType", new String[] {"", "normal", "critical", "service"}[item.get("notificationTypeId").getAsInt()]);
        n.add("ruleID", item.get("ruleId"));
        n.addProperty("readStatus", isRead(login, item));
        n.addProperty("vehicleID", vehicle);
        n.addProperty("vehicleName", vehicleName);
        n.addProperty("latitude", place == null ? 0 : place[0]);
        n.addProperty("longitude", place == null ? 0 : place[1]);
        n.addProperty("timezone", "UTC");
        n.addProperty("timezoneOffset", 0);
        n.add("emailShortList", new JsonArray());
        return n;
    }

    private boolean isRead(String login, JsonObject item) {
        return (item.has("read") && item.get("read").getAsBoolean())
                || read.getOrDefault(login, Collections.emptySet()).contains(item.get("id").getAsLong());
    }

    /** POST ls/api/v1/notifications/read (form ID) -> {"success":true}; 404 success=false for an unknown id. */
    MockResponse markRead(RecordedRequest request, Matcher path) {
        String login = server.authorizedLogin(request);
        if (login == null) {
            return TrackingServer.unauthorized();
        }
        Long id = null;
        for (String pair : request.getBody().clone().readUtf8().split("&")) {
            if (pair.startsWith("ID=")) {
                try {
                    id = Long.parseLong(pair.substring(3));
                } catch (NumberFormatException ignored) {
                    // answered below
                }
            }
        }
        if (id == null) {
            return TrackingServer.json(400, TrackingServer.error("ID (form field) is required"));
        }
        boolean known = false;
        for (JsonElement e : section().getAsJsonArray("items")) {
            known |= e.getAsJsonObject().get("id").getAsLong() == id;
        }
        if (known) {
            read.computeIfAbsent(login, k -> ConcurrentHashMap.newKeySet()).add(id);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", known);
        return TrackingServer.json(known ? 200 : 404, answer);
    }

    /** GET auth/me -> {login, name, mobile_settings{pushEnabled}}. */
    MockResponse me(RecordedRequest request, Matcher path) {
        String login = meLogin(request);
        return login == null ? TrackingServer.unauthorized() : TrackingServer.json(200, me(login));
    }

    /** POST auth/me/mobile_settings {"pushEnabled":"1"|"0"} -> auth/me's answer with the saved value. */
    MockResponse saveMobileSettings(RecordedRequest request, Matcher path) {
        String login = meLogin(request);
        if (login == null) {
            return TrackingServer.unauthorized();
        }
        String value;
        try {
            value = JsonParser.parseString(request.getBody().clone().readUtf8()).getAsJsonObject().get("pushEnabled").getAsString();
        } catch (RuntimeException e) {
            value = null;
        }
        if (!"1".equals(value) && !"0".equals(value)) {
            return TrackingServer.json(400, TrackingServer.error("pushEnabled must be \"1\" or \"0\""));
        }
        pushEnabled.put(login, value);
        return TrackingServer.json(200, me(login));
    }

    private JsonObject me(String login) {
        JsonObject defaults = section().getAsJsonObject("pushEnabled");
        JsonObject settings = new JsonObject();
        settings.addProperty("pushEnabled", pushEnabled.getOrDefault(login,
                defaults.has(login) ? defaults.get(login).getAsString() : "0"));
        JsonObject answer = new JsonObject();
        answer.addProperty("login", login);
        answer.add("name", server.user(login).get("name"));
        answer.add("mobile_settings", settings);
        return answer;
    }

    /** "Bearer <SOAP sessionId>" (PushApi) or "JWT <access token>". */
    private String meLogin(RecordedRequest request) {
        String header = request.getHeader("Authorization");
        if (header != null && header.startsWith("Bearer ")) {
            TrackingServer.Session session = server.liveSession(header.substring(7).trim());
            return session == null ? null : session.login;
        }
        return server.authorizedLogin(request);
    }

    // ---------------------------------------------------------------- SOAP calls

    /**
     * getActiveNotificationRules{sessionId} -> return{status, rules/rules*{ruleId, ruleName,
     * devices/devices*{deviceId, deviceTypeId}}}: the rules of the data, each with the devices the
     * user set for it.
     */
    Xml activeRules(Element operation) throws Exception {
        Map<Integer, Map<String, String>> mine = devicesOf(server.session(operation).login);
        Xml rules = Xml.el("rules");
        for (JsonElement e : section().getAsJsonArray("rules")) {
            JsonObject rule = e.getAsJsonObject();
            int id = rule.get("ruleId").getAsInt();
            Xml list = Xml.el("devices");
            synchronized (mine) {
                for (Map.Entry<String, String> d : mine.getOrDefault(id, Collections.emptyMap()).entrySet()) {
                    list.add(Xml.el("devices").add("deviceId", d.getKey()).add("deviceTypeId", d.getValue()));
                }
            }
            rules.add(Xml.el("rules").add("ruleId", id).add("ruleName", rule.get("ruleName").getAsString()).add(list));
        }
        return Xml.el("return").add("status", true).add(rules);
    }

    private Map<Integer, Map<String, String>> devicesOf(String login) {
        return devices.computeIfAbsent(login, k -> new LinkedHashMap<>());
    }

    /**
     * setDeviceIdToNotificationRules{sessionId, deviceId, deviceTypeId, rules/ruleId*} ->
     * return{status}: the device now belongs to exactly the listed rules of the user (none: to no
     * rule). status=false for a missing deviceId or an unknown rule.
     */
    Xml setDeviceRules(Element operation) throws Exception {
        String login = server.session(operation).login;
        String device = Xml.text(operation, "deviceId");
        String type = Xml.text(operation, "deviceTypeId");
        if (device == null || device.trim().isEmpty()) {
            throw new TrackingServer.SoapFailure("deviceId is required");
        }
        Set<Integer> known = new LinkedHashSet<>();
        for (JsonElement e : section().getAsJsonArray("rules")) {
            known.add(e.getAsJsonObject().get("ruleId").getAsInt());
        }
        Set<Integer> chosen = new LinkedHashSet<>();
        Element list = Xml.child(operation, "rules");
        for (Element id : list == null ? Collections.<Element>emptyList() : Xml.children(list)) {
            int rule = Integer.parseInt(id.getTextContent().trim());
            if (!known.contains(rule)) {
                throw new TrackingServer.SoapFailure("Unknown rule: " + rule);
            }
            chosen.add(rule);
        }
        Map<Integer, Map<String, String>> mine = devicesOf(login);
        synchronized (mine) {
            mine.values().forEach(d -> d.remove(device));
            for (int rule : chosen) {
                mine.computeIfAbsent(rule, k -> new LinkedHashMap<>()).put(device, type == null ? "" : type);
            }
        }
        return Xml.el("return").add("status", true);
    }

    /** "HH:MM" as seconds of the day. */
    private static long clock(String hm) {
        String[] parts = hm.split(":");
        return Long.parseLong(parts[0]) * 3600 + Long.parseLong(parts[1]) * 60;
    }
}
