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
        rest("GET", "/api/service/geozones/geozones", this::geozones);
        rest("POST", "/ls/api/v1/support/send", this::supportSend);

        soap("signIn", this::signIn);
        soap("signOut", this::signOut);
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

    /** Login of a valid "Authorization: JWT <access token>", or null (answer unauthorized()). */
    String authorizedLogin(RecordedRequest request) {
        JsonObject payload = bearer(request, "access");
        return payload == null || user(payload.get("login").getAsString()) == null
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
            route.addProperty("serviceUrl", requestBase(request) + SOAP_PATH.substring(1));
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
     * GET /api/service/geozones/geozones?page=&pageSize= (JWT) -> {total, page, pageSize, rows}: one page
     * (1-based; defaults page 1, pageSize 50) of data.json "geozones".
     */
    private MockResponse geozones(RecordedRequest request, Matcher path) {
        if (authorizedLogin(request) == null) {
            return unauthorized();
        }
        HttpUrl url = request.getRequestUrl();
        int page;
        int pageSize;
        try {
            page = url.queryParameter("page") == null ? 1 : Integer.parseInt(url.queryParameter("page"));
            pageSize = url.queryParameter("pageSize") == null ? 50 : Integer.parseInt(url.queryParameter("pageSize"));
        } catch (NumberFormatException e) {
            return json(400, error("page and pageSize must be numbers"));
        }
        if (page < 1 || pageSize < 1) {
            return json(400, error("page and pageSize start at 1"));
        }
        JsonArray all = data.has("geozones") ? data.getAsJsonArray("geozones") : new JsonArray();
        JsonArray rows = new JsonArray();
        for (long i = (long) (page - 1) * pageSize; i < Math.min(all.size(), (long) page * pageSize); i++) {
            rows.add(all.get((int) i).deepCopy());
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("total", all.size());
        answer.addProperty("page", page);
        answer.addProperty("pageSize", pageSize);
        answer.add("rows", rows);
        return json(200, answer);
    }

    /**
     * POST ls/api/v1/support/send (JWT) {message, login, server, os, device, app, email, send, attachment}
     * -> 200 {"success":true}; the message is stored. 400 when the message or the sender's address is missing.
     */
    private MockResponse supportSend(RecordedRequest request, Matcher path) {
        String login = authorizedLogin(request);
        if (login == null) {
            return unauthorized();
        }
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
}
