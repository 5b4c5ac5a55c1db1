/*
 * Stand-in for the tracking server (not available here), for tests and runs on this machine. It
 * serves the calls of /work/shared/PROTOCOL.md on 127.0.0.1, port 80 (HTTP) and port 443 (TLS with
 * the test certificate stubs/server/tracking-test.p12), both with the same dispatcher. Host names
 * tracking.test and geo.example reach it through -Djdk.net.hosts.file=stubs/server/hosts; the client
 * JVM trusts it through -Djavax.net.ssl.trustStore=stubs/server/tracking-test-trust.p12 (changeit).
 * Every answer is computed from stubs/server/data.json and the request; sessions and tokens are kept
 * in memory.
 *
 * Adding a call: one handler method, registered in registerCalls() with rest(...) or soap(...).
 */
package trackingstub;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.w3c.dom.Element;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public final class TrackingServer {

    /** Where the SOAP route points (serviceUrl of /apiroute); already carries the version "v1". */
    static final String SOAP_PATH = "/soap/v1/";
    private static final String STORE_PASSWORD = "changeit";

    /** errorCode values of /apiroute; 0 is success. */
    private static final int ROUTE_UNKNOWN_LOGIN = 1;
    private static final int ROUTE_UNSUPPORTED_SERVICE = 2;

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final SecureRandom RANDOM = new SecureRandom();

    private static TrackingServer instance;
    private static volatile long sessionLifetimeSeconds = 3600;
    private static volatile long jwtLifetimeSeconds = 3600;
    private static volatile long refreshLifetimeSeconds = 30L * 24 * 3600;
    private static final AtomicInteger signOutCount = new AtomicInteger();
    private static final List<JsonObject> supportMessages = new ArrayList<>();

    private final Path dir;
    private final JsonObject data;
    private final Map<String, JsonObject> users = new LinkedHashMap<>();
    private final MockWebServer http = new MockWebServer();
    private final MockWebServer https = new MockWebServer();
    private final List<RestRoute> routes = new ArrayList<>();
    private final Map<String, SoapHandler> soapOperations = new HashMap<>();
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private final Set<String> refreshTokenIds = ConcurrentHashMap.newKeySet();
    private final Jwt jwt;

    // ---------------------------------------------------------------- lifecycle

    /** Starts the one server of this JVM; does nothing when it already runs. */
    public static synchronized void start() {
        if (instance != null) {
            return;
        }
        TrackingServer server = new TrackingServer(findDir());
        try {
            server.listen();
        } catch (Exception e) {
            server.shutdown();
            throw new IllegalStateException("Tracking stand-in could not start on 127.0.0.1:80/443", e);
        }
        instance = server;
    }

    /** Stops the server (sessions and tokens are forgotten); does nothing when it is not running. */
    public static synchronized void stop() {
        if (instance != null) {
            instance.shutdown();
            instance = null;
        }
    }

    public static void main(String[] args) throws InterruptedException {
        start();
        Runtime.getRuntime().addShutdownHook(new Thread(TrackingServer::stop));
        System.out.println("Tracking stand-in: http://127.0.0.1:80 and https://127.0.0.1:443 (tracking.test), data "
                + instance.dir.resolve("data.json"));
        new CountDownLatch(1).await();
    }

    /** SOAP session lifetime for sessions opened from now on (dateTimeEnd = now + seconds). */
    public static void setSessionLifetimeSeconds(long seconds) {
        sessionLifetimeSeconds = seconds;
    }

    /** Lifetime of JWT access tokens issued from now on. */
    public static void setJwtLifetimeSeconds(long seconds) {
        jwtLifetimeSeconds = seconds;
    }

    /** Support messages received (POST ls/api/v1/support/send), oldest first, each the JSON body. */
    public static List<JsonObject> getSupportMessages() {
        synchronized (supportMessages) {
            return new ArrayList<>(supportMessages);
        }
    }

    /** Successful SOAP signOut calls since this JVM loaded the class. */
    public static int getSignOutCount() {
        return signOutCount.get();
    }

    private TrackingServer(Path dir) {
        this.dir = dir;
        try {
            this.data = JsonParser.parseString(
                    new String(Files.readAllBytes(dir.resolve("data.json")), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read " + dir.resolve("data.json"), e);
        }
        for (JsonElement u : data.getAsJsonArray("users")) {
            JsonObject user = u.getAsJsonObject();
            users.put(user.get("login").getAsString(), user);
        }
        byte[] secret = new byte[32];
        RANDOM.nextBytes(secret);
        this.jwt = new Jwt(secret);
        registerCalls();
    }

    private void listen() throws Exception {
        Dispatcher dispatcher = new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return TrackingServer.this.dispatch(request);
            }
        };
        InetAddress loopback = InetAddress.getByAddress(new byte[] {127, 0, 0, 1});

        http.setDispatcher(dispatcher);
        http.start(loopback, 80);

        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(dir.resolve("tracking-test.p12"))) {
            keyStore.load(in, STORE_PASSWORD.toCharArray());
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, STORE_PASSWORD.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);
        https.useHttps(tls.getSocketFactory(), false);
        // HTTP/1.1 only: the app shows status lines ("HTTP 404 Not Found"), which HTTP/2 lacks.
        https.setProtocolNegotiationEnabled(false);
        https.setDispatcher(dispatcher);
        https.start(loopback, 443);
    }

    private void shutdown() {
        for (MockWebServer server : new MockWebServer[] {http, https}) {
            try {
                server.shutdown();
            } catch (IOException | RuntimeException ignored) {
                // not started or already closed
            }
        }
    }

    /** -Dtrackingstub.dir, else stubs/server under the working directory or above the class files. */
    private static Path findDir() {
        String configured = System.getProperty("trackingstub.dir");
        if (configured != null) {
            return Paths.get(configured);
        }
        Path relative = Paths.get("stubs", "server");
        if (Files.isRegularFile(relative.resolve("data.json"))) {
            return relative;
        }
        try {
            Path p = Paths.get(TrackingServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            for (; p != null; p = p.getParent()) {
                if (Files.isRegularFile(p.resolve(relative).resolve("data.json"))) {
                    return p.resolve(relative);
                }
            }
        } catch (Exception ignored) {
            // fall through
        }
        throw new IllegalStateException("stubs/server/data.json not found: set -Dtrackingstub.dir");
    }

    // ---------------------------------------------------------------- dispatch

    private interface RestHandler {
        /** path holds the groups of the route's path pattern. */
        MockResponse handle(RecordedRequest request, Matcher path) throws Exception;
    }

    private interface SoapHandler {
        /** The {@code <return>} element of {op}Response; throw SoapFailure for status=false. */
        Xml handle(Element operation) throws Exception;
    }

    /** Answered as return{status=false, error=message}, which the app reports as a server error. */
    static final class SoapFailure extends Exception {
        private static final long serialVersionUID = 1L;

        SoapFailure(String message) {
            super(message);
        }
    }

    private static final class RestRoute {
        final String method;
        final Pattern path;
        final RestHandler handler;

        RestRoute(String method, Pattern path, RestHandler handler) {
            this.method = method;
            this.path = path;
            this.handler = handler;
        }
    }

    private void registerCalls() {
        rest("GET", "/apiroute", this::apiRoute);
        rest("POST", "/auth/login", this::authLogin);
        rest("GET", "/auth/refresh", this::authRefresh);
        rest("GET", "/ls/api/v1/reports/statistics", this::reportsStatistics);
        rest("POST", "/ls/api/v1/support/send", this::supportSend);

        soap("signIn", this::signIn);
        soap("signOut", this::signOut);

        // vehicles and geozones: the vehicle and geozone filters, the report screen's geozones
        rest("GET", "/ls/api/v2/tree/vehicle", this::treeVehicle);
        rest("GET", "/ls/api/v2/activity/vehicles", this::activityVehicles);
        rest("GET", "/ls/api/v1/tree/geozone", this::treeGeozone);
        rest("GET", "/api/service/geozones/geozones", this::geozonesPage);
        FuelCalls fuel = new FuelCalls(this);
        soap("getFuelLevelsByPeriod", fuel::fuelLevels);
        soap("getSmoothedFuelLevelsByPeriod", fuel::smoothedFuelLevels);
        soap("getRefuelingsAndDrainsByPeriod", fuel::refuelingsAndDrains);
        soap("getTracksByPeriod", fuel::tracks);
        // notifications, push settings and notification rules
        NotificationCalls notifications = new NotificationCalls(this, fuel);
        rest("GET", "/ls/api/v1/notifications/all", notifications::all);
        rest("POST", "/ls/api/v1/notifications/read", notifications::markRead);
        rest("GET", "/auth/me", notifications::me);
        rest("POST", "/auth/me/mobile_settings", notifications::saveMobileSettings);
        soap("getActiveNotificationRules", notifications::activeRules);
        soap("setDeviceIdToNotificationRules", notifications::setDeviceRules);
        // vehicle state, tracks with events, live locations: the map, monitoring and track reports
        VehicleCalls vehicles = new VehicleCalls(this, fuel);
        rest("GET", "/ls/api/v1/vehicles/(\\d+)/state", vehicles::state);
        rest("GET", "/ls/api/v1/reports/track", vehicles::track);
        rest("GET", "/ws/location", vehicles::webSocket);
        // events report: getEvents from the fuel section's vehicles
        soap("getEvents", new EventCalls(this, fuel)::events);
        // the reverse geocoder (http://geo.example/reverse): track addresses
        rest("GET", "/reverse", new GeoCalls(vehicles)::reverse);
    }

    /** pathRegex is matched against the whole encoded path, e.g. "/ls/api/v1/vehicles/(\\d+)/state". */
    private void rest(String method, String pathRegex, RestHandler handler) {
        routes.add(new RestRoute(method, Pattern.compile(pathRegex), handler));
    }

    private void soap(String operation, SoapHandler handler) {
        soapOperations.put(operation, handler);
    }

    private MockResponse dispatch(RecordedRequest request) {
        try {
            HttpUrl url = request.getRequestUrl();
            String path = url == null ? "" : url.encodedPath();
            if ("POST".equals(request.getMethod()) && SOAP_PATH.equals(path)) {
                return soapCall(request);
            }
            boolean pathKnown = false;
            for (RestRoute route : routes) {
                Matcher matcher = route.path.matcher(path);
                if (matcher.matches()) {
                    pathKnown = true;
                    if (route.method.equals(request.getMethod())) {
                        return route.handler.handle(request, matcher);
                    }
                }
            }
            return pathKnown ? json(405, error("Method not allowed")) : json(404, error("Not found: " + path));
        } catch (Exception e) {
            e.printStackTrace();
            return json(500, error(String.valueOf(e)));
        }
    }

    private MockResponse soapCall(RecordedRequest request) {
        Element operation;
        try {
            Element body = Xml.child(Xml.parse(request.getBody().clone().readUtf8()), "Body");
            operation = body == null || Xml.children(body).isEmpty() ? null : Xml.children(body).get(0);
        } catch (Exception e) {
            return soapFault("Client", "Malformed SOAP request: " + e.getMessage());
        }
        if (operation == null) {
            return soapFault("Client", "SOAP Body without an operation");
        }
        String name = Xml.localName(operation);
        SoapHandler handler = soapOperations.get(name);
        if (handler == null) {
            return soapFault("Server", "Unknown operation: " + name);
        }
        Xml result;
        try {
            result = handler.handle(operation);
        } catch (SoapFailure failure) {
            result = Xml.el("return").add("status", false).add("error", failure.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            return soapFault("Server", String.valueOf(e));
        }
        return xml(200, Xml.envelope(Xml.el(name + "Response").add(result)));
    }

    private static MockResponse soapFault(String code, String message) {
        return xml(500, Xml.envelope(Xml.el("soap:Fault")
                .add("faultcode", "soap:" + code)
                .add("faultstring", message)));
    }

    // ---------------------------------------------------------------- helpers for handlers

    static final class Session {
        final String id;
        final String login;
        final long endSeconds;

        Session(String id, String login, long endSeconds) {
            this.id = id;
            this.login = login;
            this.endSeconds = endSeconds;
        }

        boolean isExpired() {
            return nowSeconds() >= endSeconds;
        }
    }

    static long nowSeconds() {
        return System.currentTimeMillis() / 1000;
    }

    /** The whole data file, for the sections later calls read (vehicles, geozones, tracks...). */
    JsonObject data() {
        return data;
    }

    JsonObject user(String login) {
        return login == null ? null : users.get(login);
    }

    private JsonObject userWithPassword(String login, String password) {
        JsonObject user = user(login);
        if (user == null || password == null) {
            return null;
        }
        byte[] expected = user.get("password").getAsString().getBytes(StandardCharsets.UTF_8);
        return MessageDigest.isEqual(expected, password.getBytes(StandardCharsets.UTF_8)) ? user : null;
    }

    /** The live session named by the operation's sessionId child (for the SOAP calls after signIn). */
    Session session(Element operation) throws SoapFailure {
        String id = Xml.text(operation, "sessionId");
        Session session = id == null ? null : sessions.get(id.trim());
        if (session == null || session.isExpired()) {
            throw new SoapFailure("Session not found or expired");
        }
        return session;
    }

    /** The live session of this id, or null. */
    Session liveSession(String id) {
        Session session = sessions.get(id);
        return session == null || session.isExpired() ? null : session;
    }

    /** Login of a valid "Authorization: JWT <access token>", or null (answer unauthorized()). */
    String authorizedLogin(RecordedRequest request) {
        JsonObject payload = bearer(request, "access");
        return payload == null || user(payload.get("login").getAsString()) == null
                ? null : payload.get("login").getAsString();
    }

    /** Login of a valid JWT access token given without the header (the WebSocket's init message), or null. */
    String tokenLogin(String token) {
        JsonObject payload = jwt.verify(token, nowSeconds());
        return payload == null || !payload.has("type") || !"access".equals(payload.get("type").getAsString())
                || !payload.has("login") || user(payload.get("login").getAsString()) == null
                ? null : payload.get("login").getAsString();
    }

    private JsonObject bearer(RecordedRequest request, String type) {
        String header = request.getHeader("Authorization");
        if (header == null || !header.startsWith("JWT ")) {
            return null;
        }
        JsonObject payload = jwt.verify(header.substring(4), nowSeconds());
        return payload != null && payload.has("type") && type.equals(payload.get("type").getAsString())
                && payload.has("login") ? payload : null;
    }

    static MockResponse unauthorized() {
        return json(401, error("Unauthorized")).setHeader("WWW-Authenticate", "JWT");
    }

    /** MockResponse's own status lines say "Client Error"; the app compares "HTTP 404 Not Found". */
    static MockResponse response(int code) {
        String reason;
        switch (code) {
            case 200: reason = "OK"; break;
            case 400: reason = "Bad Request"; break;
            case 401: reason = "Unauthorized"; break;
            case 403: reason = "Forbidden"; break;
            case 404: reason = "Not Found"; break;
            case 405: reason = "Method Not Allowed"; break;
            case 500: reason = "Internal Server Error"; break;
            default: reason = code < 400 ? "OK" : code < 500 ? "Client Error" : "Server Error";
        }
        return new MockResponse().setStatus("HTTP/1.1 " + code + " " + reason);
    }

    static MockResponse json(int code, Object body) {
        return response(code)
                .setHeader("Content-Type", "application/json; charset=utf-8")
                .setBody(GSON.toJson(body));
    }

    static MockResponse xml(int code, String body) {
        return response(code)
                .setHeader("Content-Type", "text/xml; charset=utf-8")
                .setBody(body);
    }

    static JsonObject error(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("error", message);
        return error;
    }

    private static String string(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || !value.isJsonPrimitive() ? null : value.getAsString();
    }

    private static String randomId() {
        byte[] bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** scheme://host/ as the client addressed this server (Host header). */
    private static String requestBase(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        String host = request.getHeader("Host");
        if (host == null || host.isEmpty()) {
            host = url.host() + ":" + url.port();
        }
        return url.scheme() + "://" + host + "/";
    }

    // ---------------------------------------------------------------- REST calls

    /** GET /apiroute?login=&serviceID=SOAP&serviceVersionID=1 -> {"apiRouteResponse":{errorCode, serviceUrl}}. */
    private MockResponse apiRoute(RecordedRequest request, Matcher path) {
        HttpUrl url = request.getRequestUrl();
        String login = url.queryParameter("login");
        if (login == null || login.isEmpty()) {
            return json(400, error("login is required"));
        }
        JsonObject route = new JsonObject();
        if (user(login) == null) {
            route.addProperty("errorCode", ROUTE_UNKNOWN_LOGIN);
        } else if (!"SOAP".equals(url.queryParameter("serviceID"))
                || !"1".equals(url.queryParameter("serviceVersionID"))) {
            route.addProperty("errorCode", ROUTE_UNSUPPORTED_SERVICE);
        } else {
            route.addProperty("errorCode", 0);
            // a user's "soapPath" (data.json) may leave out the version, which the app then inserts
            String soapPath = string(user(login), "soapPath");
            route.addProperty("serviceUrl", requestBase(request) + (soapPath != null ? soapPath : SOAP_PATH.substring(1)));
        }
        JsonObject response = new JsonObject();
        response.add("apiRouteResponse", route);
        return json(200, response);
    }

    /** POST /auth/login?jwt=1 {"login","password"} -> {"jwt","refresh"}; 401 for wrong credentials. */
    private MockResponse authLogin(RecordedRequest request, Matcher path) {
        if (!"1".equals(request.getRequestUrl().queryParameter("jwt"))) {
            return json(400, error("Only jwt=1 logins are supported"));
        }
        JsonObject body;
        try {
            body = JsonParser.parseString(request.getBody().clone().readUtf8()).getAsJsonObject();
        } catch (RuntimeException e) {
            return json(400, error("JSON body expected"));
        }
        JsonObject user = userWithPassword(string(body, "login"), string(body, "password"));
        if (user == null) {
            return json(401, error("Invalid login or password"));
        }
        return json(200, issueTokens(user));
    }

    /** GET /auth/refresh with "Authorization: JWT <refresh>" -> a new pair; the old refresh token ends. */
    private MockResponse authRefresh(RecordedRequest request, Matcher path) {
        JsonObject payload = bearer(request, "refresh");
        if (payload == null || !payload.has("jti") || !refreshTokenIds.remove(payload.get("jti").getAsString())) {
            return unauthorized();
        }
        JsonObject user = user(payload.get("login").getAsString());
        return user == null ? unauthorized() : json(200, issueTokens(user));
    }

    private JsonObject issueTokens(JsonObject user) {
        long now = nowSeconds();
        String login = user.get("login").getAsString();

        JsonObject access = new JsonObject();
        access.addProperty("type", "access");
        access.addProperty("login", login);
        access.addProperty("name", user.get("name").getAsString());
        access.add("permissions", user.get("permissions").deepCopy());
        access.addProperty("iat", now);
        access.addProperty("exp", now + jwtLifetimeSeconds);
        access.addProperty("jti", randomId());

        String refreshId = randomId();
        JsonObject refresh = new JsonObject();
        refresh.addProperty("type", "refresh");
        refresh.addProperty("login", login);
        refresh.addProperty("iat", now);
        refresh.addProperty("exp", now + refreshLifetimeSeconds);
        refresh.addProperty("jti", refreshId);
        refreshTokenIds.add(refreshId);

        JsonObject pair = new JsonObject();
        pair.addProperty("jwt", jwt.sign(access));
        pair.addProperty("refresh", jwt.sign(refresh));
        return pair;
    }

    /**
     * POST ls/api/v1/support/send (no login needed: the login-failed screen writes here) {message, login, server, os, device, app, email, send, attachment}
     * -> 200 {"success":true}; the message is stored. 400 when the message or the sender's address is missing.
     */
    private MockResponse supportSend(RecordedRequest request, Matcher path) {
        JsonObject body;
        try {
            body = JsonParser.parseString(request.getBody().clone().readUtf8()).getAsJsonObject();
        } catch (RuntimeException e) {
            return json(400, error("JSON body expected"));
        }
        String message = string(body, "message");
        String from = string(body, "send");
        if (message == null || message.trim().isEmpty() || from == null || from.trim().isEmpty()) {
            return json(400, error("message and send (the sender's e-mail) are required"));
        }
        synchronized (supportMessages) {
            supportMessages.add(body);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        return json(200, answer);
    }

    // ---------------------------------------------------------------- SOAP calls

    /** signIn{login, password} -> return{status, sessionId, dateTimeEnd (epoch s)}. */
    private Xml signIn(Element operation) throws SoapFailure {
        String login = Xml.text(operation, "login");
        JsonObject user = userWithPassword(login, Xml.text(operation, "password"));
        if (user == null) {
            throw new SoapFailure("Invalid login or password");
        }
        sessions.values().removeIf(Session::isExpired);
        String id = randomId();
        long end = nowSeconds() + sessionLifetimeSeconds;
        sessions.put(id, new Session(id, login, end));
        return Xml.el("return").add("status", true).add("sessionId", id).add("dateTimeEnd", end);
    }

    /** signOut{sessionId} -> return{status, sessionId}; the session ends. */
    private Xml signOut(Element operation) throws SoapFailure {
        String id = Xml.text(operation, "sessionId");
        Session session = id == null ? null : sessions.remove(id.trim());
        if (session == null || session.isExpired()) {
            throw new SoapFailure("Session not found or expired");
        }
        signOutCount.incrementAndGet();
        return Xml.el("return").add("status", true).add("sessionId", session.id);
    }

    // ---------------------------------------------------------------- vehicles and geozones

    /** Activity status (ActivityVehicle.status) from the age of a vehicle's latest data. */
    static final int STATUS_NO_DATA = 0;
    static final int STATUS_RECENT = 1;
    static final int STATUS_TODAY = 2;
    static final int STATUS_OLD = 3;
    static final long RECENT_SECONDS = 3600;
    static final long TODAY_SECONDS = 24 * 3600;
    static final int DEFAULT_PAGE_SIZE = 50;
    static final int MAX_PAGE_SIZE = 1000;

    /** The vehicles of data.json by terminal_id, in file order. */
    private Map<Integer, JsonObject> vehiclesById() {
        Map<Integer, JsonObject> byId = new LinkedHashMap<>();
        for (JsonElement v : data.getAsJsonArray("vehicles")) {
            byId.put(v.getAsJsonObject().get("terminal_id").getAsInt(), v.getAsJsonObject());
        }
        return byId;
    }

    /** Epoch seconds of the vehicle's latest data, or null when it never sent any. */
    static Long lastDataSeconds(JsonObject vehicle, long now) {
        JsonElement ago = vehicle.get("lastDataMinutesAgo");
        return ago == null || ago.isJsonNull() ? null : now - ago.getAsLong() * 60;
    }

    /** GET ls/api/v2/tree/vehicle -> TreeGroup{autocheck_id, id, name, children[], objects[]}. */
    private MockResponse treeVehicle(RecordedRequest request, Matcher path) {
        if (authorizedLogin(request) == null) {
            return unauthorized();
        }
        return json(200, vehicleGroup(data.getAsJsonObject("vehicleTree"), vehiclesById()));
    }

    private static JsonObject vehicleGroup(JsonObject group, Map<Integer, JsonObject> vehicles) {
        JsonObject out = new JsonObject();
        out.add("autocheck_id", group.get("autocheck_id"));
        out.add("id", group.get("id"));
        out.add("name", group.get("name"));
        JsonArray children = new JsonArray();
        for (JsonElement child : group.getAsJsonArray("children")) {
            children.add(vehicleGroup(child.getAsJsonObject(), vehicles));
        }
        out.add("children", children);
        JsonArray objects = new JsonArray();
        for (JsonElement id : group.getAsJsonArray("vehicles")) {
            JsonObject vehicle = vehicles.get(id.getAsInt());
            JsonObject leaf = new JsonObject();
            leaf.add("name", vehicle.get("name"));
            leaf.add("terminal_id", vehicle.get("terminal_id"));
            leaf.add("terminal_type", vehicle.get("terminal_type"));
            leaf.add("uuid", vehicle.get("uuid"));
            objects.add(leaf);
        }
        out.add("objects", objects);
        return out;
    }

    /**
     * GET ls/api/v2/activity/vehicles -> [{dateID (epoch s of the latest data, 0: none), id, uuid, status}];
     * status: 1 data within the last hour, 2 within a day, 3 older, 0 never.
     */
    private MockResponse activityVehicles(RecordedRequest request, Matcher path) {
        if (authorizedLogin(request) == null) {
            return unauthorized();
        }
        long now = nowSeconds();
        JsonArray list = new JsonArray();
        for (JsonObject vehicle : vehiclesById().values()) {
            Long last = lastDataSeconds(vehicle, now);
            int status = last == null ? STATUS_NO_DATA
                    : now - last <= RECENT_SECONDS ? STATUS_RECENT
                    : now - last <= TODAY_SECONDS ? STATUS_TODAY : STATUS_OLD;
            JsonObject activity = new JsonObject();
            activity.addProperty("dateID", last == null ? 0 : last);
            activity.add("id", vehicle.get("terminal_id"));
            activity.add("uuid", vehicle.get("uuid"));
            activity.addProperty("status", status);
            list.add(activity);
        }
        return json(200, list);
    }

    /** The geozones of data.json by id, in file order. */
    private Map<Integer, JsonObject> geozonesById() {
        Map<Integer, JsonObject> byId = new LinkedHashMap<>();
        for (JsonElement g : data.getAsJsonArray("geozones")) {
            byId.put(g.getAsJsonObject().get("id").getAsInt(), g.getAsJsonObject());
        }
        return byId;
    }

    /** GET ls/api/v1/tree/geozone -> TreeGroupGeozone; a leaf's autocheck_id is the geozone's id. */
    private MockResponse treeGeozone(RecordedRequest request, Matcher path) {
        if (authorizedLogin(request) == null) {
            return unauthorized();
        }
        JsonObject root = data.getAsJsonObject("geozoneTree");
        return json(200, geozoneGroup(root, root.get("id").getAsString(),
                request.getRequestUrl().host(), geozonesById()));
    }

    private static JsonObject geozoneGroup(JsonObject group, String mapUuid, String server,
            Map<Integer, JsonObject> geozones) {
        JsonObject out = new JsonObject();
        out.add("autocheck_id", group.get("autocheck_id"));
        out.add("id", group.get("id"));
        out.add("name", group.get("name"));
        JsonArray children = new JsonArray();
        for (JsonElement child : group.getAsJsonArray("children")) {
            children.add(geozoneGroup(child.getAsJsonObject(), mapUuid, server, geozones));
        }
        out.add("children", children);
        JsonArray objects = new JsonArray();
        for (JsonElement id : group.getAsJsonArray("geozones")) {
            JsonObject geozone = geozones.get(id.getAsInt());
            JsonObject leaf = new JsonObject();
            leaf.add("name", geozone.get("name"));
            leaf.add("id", geozone.get("uuid"));
            leaf.add("autocheck_id", geozone.get("id"));
            leaf.addProperty("server_name", server);
            leaf.add("updated_at", geozone.get("updated_at"));
            leaf.add("created_at", geozone.get("created_at"));
            leaf.addProperty("usermap_uuid", mapUuid);
            objects.add(leaf);
        }
        out.add("objects", objects);
        return out;
    }

    /**
     * GET /api/service/geozones/geozones?page=&pageSize= -> {total, page, pageSize, rows:[Geozone]}:
     * geozones ordered by id, page counted from 1 (default 1), pageSize default 50; a page past
     * the end has no rows. Every geozone here is a polygon: latitude/longitude are the mean of
     * its points.
     */
    private MockResponse geozonesPage(RecordedRequest request, Matcher path) {
        if (authorizedLogin(request) == null) {
            return unauthorized();
        }
        int page;
        int pageSize;
        try {
            String p = request.getRequestUrl().queryParameter("page");
            String s = request.getRequestUrl().queryParameter("pageSize");
            page = p == null ? 1 : Integer.parseInt(p);
            pageSize = s == null ? DEFAULT_PAGE_SIZE : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return json(400, error("page and pageSize must be integers"));
        }
        if (page < 1 || pageSize < 1 || pageSize > MAX_PAGE_SIZE) {
            return json(400, error("page must be >= 1 and pageSize 1.." + MAX_PAGE_SIZE));
        }
        List<Integer> ids = new ArrayList<>(geozonesById().keySet());
        Collections.sort(ids);
        Map<Integer, JsonObject> geozones = geozonesById();
        int rootGroup = data.getAsJsonObject("geozoneTree").get("autocheck_id").getAsInt();
        JsonArray rows = new JsonArray();
        long from = (long) (page - 1) * pageSize;
        for (long i = from; i < ids.size() && i < from + pageSize; i++) {
            rows.add(geozoneRow(geozones.get(ids.get((int) i)), rootGroup));
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("total", ids.size());
        answer.addProperty("page", page);
        answer.addProperty("pageSize", pageSize);
        answer.add("rows", rows);
        return json(200, answer);
    }

    private static JsonObject geozoneRow(JsonObject geozone, int rootGroup) {
        JsonArray points = new JsonArray();
        double latitude = 0;
        double longitude = 0;
        JsonArray source = geozone.getAsJsonArray("points");
        for (int i = 0; i < source.size(); i++) {
            JsonArray p = source.get(i).getAsJsonArray();
            JsonObject point = new JsonObject();
            point.addProperty("pointId", i + 1);
            point.add("latitude", p.get(0));
            point.add("longitude", p.get(1));
            points.add(point);
            latitude += p.get(0).getAsDouble();
            longitude += p.get(1).getAsDouble();
        }
        JsonObject row = new JsonObject();
        row.add("name", geozone.get("name"));
        row.addProperty("geozoneTypeName", "Geozone");
        row.addProperty("geometryTypeName", "Polygon");
        row.addProperty("statusName", "Active");
        row.add("uuid", geozone.get("uuid"));
        row.add("color", geozone.get("color"));
        row.add("id", geozone.get("id"));
        row.addProperty("rootGroupId", rootGroup);
        row.addProperty("geozoneTypeId", 1);
        row.addProperty("transparency", 50);
        row.addProperty("geometryTypeId", 1);
        row.addProperty("lineWidth", 2);
        row.addProperty("status", 1);
        row.addProperty("countPoints", source.size());
        row.addProperty("radius", 0.0);
        row.addProperty("latitude", source.size() == 0 ? 0 : latitude / source.size());
        row.addProperty("longitude", source.size() == 0 ? 0 : longitude / source.size());
        row.add("points", points);
        return row;
    }

    // ---------------------------------------------------------------- statistics

    private Statistics statistics;

    /**
     * GET /ls/api/v1/reports/statistics?timeBegin=&timeEnd= (epoch s)&dataGroups=[mw, fuel, ...]
     * &vehicles=[id,...] -> {"code":0,"message","data":{vehicleDataList, totalMw, totalFuel, ...}},
     * computed by Statistics from the "statistics" section; code 1 when none of the vehicles has
     * statistics data (the app then shows nothing).
     */
    private MockResponse reportsStatistics(RecordedRequest request, Matcher path) {
        if (authorizedLogin(request) == null) {
            return unauthorized();
        }
        HttpUrl url = request.getRequestUrl();
        long begin;
        long end;
        List<String> groups;
        List<Long> vehicles = new ArrayList<>();
        try {
            begin = Long.parseLong(url.queryParameter("timeBegin"));
            end = Long.parseLong(url.queryParameter("timeEnd"));
            groups = bracketList(url.queryParameter("dataGroups"));
            for (String id : bracketList(url.queryParameter("vehicles"))) {
                vehicles.add(Long.parseLong(id));
            }
        } catch (RuntimeException e) {
            return json(400, error("timeBegin, timeEnd, dataGroups=[..] and vehicles=[..] are required"));
        }
        if (begin >= end) {
            return json(400, error("timeBegin must be before timeEnd"));
        }
        synchronized (this) {
            if (statistics == null) {
                statistics = new Statistics(data().getAsJsonObject("statistics"));
            }
        }
        JsonObject answer = new JsonObject();
        if (vehicles.stream().noneMatch(statistics::knows)) {
            answer.addProperty("code", 1);
            answer.addProperty("message", "No statistics for the vehicles " + vehicles);
            answer.add("data", new JsonObject());
        } else {
            answer.addProperty("code", 0);
            answer.addProperty("message", "OK");
            answer.add("data", statistics.compute(begin, end, nowSeconds(), groups, vehicles));
        }
        return json(200, answer);
    }

    /** "[a, b,c]" -> [a, b, c]; a value without brackets is one item. */
    private static List<String> bracketList(String value) {
        String inner = value.trim();
        if (inner.startsWith("[") && inner.endsWith("]")) {
            inner = inner.substring(1, inner.length() - 1);
        }
        List<String> items = new ArrayList<>();
        for (String item : inner.split(",")) {
            if (!item.trim().isEmpty()) {
                items.add(item.trim());
            }
        }
        return items;
    }
}
