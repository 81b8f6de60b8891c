/*
 * Stand-in for the app's server (the API under Core/APIConstants, described in ../shared/API.md): a
 * small HTTP server on 127.0.0.1 answering the 21 endpoints under /api/V1/ from an in-memory store
 * (ApiStore) loaded from stubs/server-data.json. The tests and the start run it; the app finds it
 * through the system property entitymanagement.api.url.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Start it with {@link #start(String)} before any app class reads APIConstants. Bearer endpoints
 * accept only tokens handed out by Account/Login (or {@link #issueToken(String)}) and answer 401
 * otherwise; errors are a StatusResult JSON with a Description.
 */
public final class ApiServer {

    /** The system property Core/APIConstants reads its base URL from, once, at class load. */
    public static final String URL_PROPERTY = "entitymanagement.api.url";

    private static final String ROOT = "/api/V1/";

    private final HttpServer server;
    private final ApiStore store;
    private final String baseUrl;
    private final List<Route> routes = new ArrayList<>();
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private ApiServer(HttpServer server, ApiStore store) {
        this.server = server;
        this.store = store;
        this.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + ROOT;
        addRoutes();
    }

    /**
     * Loads the data file, starts the server on a free port of 127.0.0.1 and points the app at it
     * (system property {@value #URL_PROPERTY}).
     */
    public static ApiServer start(String dataFile) {
        try {
            ApiStore store = new ApiStore(dataFile);
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            ApiServer apiServer = new ApiServer(http, store);
            http.createContext(ROOT, apiServer::handle);
            http.start();
            System.setProperty(URL_PROPERTY, apiServer.baseUrl);
            return apiServer;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        server.stop(0);
        if (baseUrl.equals(System.getProperty(URL_PROPERTY))) {
            System.clearProperty(URL_PROPERTY);
        }
    }

    /** "http://127.0.0.1:PORT/api/V1/". */
    public String baseUrl() {
        return baseUrl;
    }

    /** Reloads the data file: every change and every handed-out token is forgotten. */
    public void reset() {
        try {
            store.load();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** A valid Bearer token for the user with this e-mail, as a Login would give; null if unknown. */
    public String issueToken(String email) {
        return store.issueToken(email);
    }

    /** Makes Global/AcceptableVersion and the Login check accept only these Android versions, until reset(). */
    public void setAcceptableVersions(String... android) {
        store.setAndroidVersions(Arrays.asList(android));
    }

    /** Gives the user with this e-mail only these capabilities at a location, until reset(). */
    public void setAccess(String email, long locationId, Long... capabilities) {
        store.setAccess(email, locationId, Arrays.asList(capabilities));
    }

    /**
     * A copy of a stored record as the store keeps it, e.g. find("ClientUser", 42) (with "Password"
     * and "CloudToken"), find("EntityGrievance", 7026) (with "EntityGrievanceNote"); null if absent.
     */
    public JsonObject find(String table, long id) {
        return store.copyOf(table, id);
    }

    // ---------------------------------------------------------------------------------------------

    private void addRoutes() {
        post("Account/Login", false, 0, (p, q, b, u) -> store.login(b));
        post("Account/ForgotPassword", false, 0, (p, q, b, u) -> store.forgotPassword(b));
        post("Account/ChangePassword", true, 0, (p, q, b, u) -> store.changePassword(b, u));
        post("Account/UpdateCloudToken", false, 0, (p, q, b, u) -> store.updateCloudToken(b));

        get("Global/AcceptableVersion", false, 0, (p, q, b, u) -> store.acceptableVersion());
        get("Global/ClientLocationVendors", true, 1, (p, q, b, u) -> store.globalList("ClientLocationVendor", id(p[0], "id")));
        get("Global/ClientEntityCategories", true, 1, (p, q, b, u) -> store.globalList("ClientEntityCategory", id(p[0], "id")));
        get("Global/ClientEntityGrievanceCategories", true, 1, (p, q, b, u) -> store.globalList("ClientEntityGrievanceCategory", id(p[0], "id")));
        get("Global/ClientGrievanceStatus", true, 1, (p, q, b, u) -> store.globalList("ClientGrievanceStatus", id(p[0], "id")));
        get("Global/ClientGrievancePriority", true, 1, (p, q, b, u) -> store.globalList("ClientGrievancePriority", id(p[0], "id")));
        get("Global/ClientPayment", true, 1, (p, q, b, u) -> store.globalList("ClientPayment", id(p[0], "id")));

        get("Client/ClientUserRegionLocation", true, 1, (p, q, b, u) -> store.userRegionLocation(id(p[0], "id")));

        get("ClientLocation/Entities", true, 1, (p, q, b, u) -> store.locationEntities(p[0]));
        get("ClientLocation/EntityGrievances", true, 1, (p, q, b, u) -> store.locationGrievances(p[0], q));

        get("Entity/Entity", true, 2, (p, q, b, u) -> store.entity(id(p[0], "id"), id(p[1], "spareid")));
        post("Entity/Update", true, 0, (p, q, b, u) -> store.updateEntity(b, u));
        get("Entity/Incidents", true, 2, (p, q, b, u) -> store.entityIncidents(id(p[0], "id"), id(p[1], "spareid"), q));

        get("EntityGrievance/EntityGrievance", true, 2, (p, q, b, u) -> store.grievance(id(p[0], "id"), id(p[1], "spareid"), u));
        post("EntityGrievance/Update", true, 0, (p, q, b, u) -> store.updateGrievance(b, u));
        post("EntityGrievance/UpdateNote", true, 0, (p, q, b, u) -> store.updateNote(b, u));

        get("EntityIncident/EntityIncident", true, 2, (p, q, b, u) -> store.incident(id(p[0], "id")));
        post("EntityIncident/Update", true, 0, (p, q, b, u) -> store.updateIncident(b, u));
    }

    private void get(String name, boolean bearer, int parameters, Action action) {
        routes.add(new Route("GET", name, bearer, parameters, action));
    }

    private void post(String name, boolean bearer, int parameters, Action action) {
        routes.add(new Route("POST", name, bearer, parameters, action));
    }

    private void handle(HttpExchange exchange) throws IOException {
        int status = 200;
        JsonObject reply;
        try {
            reply = dispatch(exchange);
        } catch (ApiStore.ApiException e) {
            status = e.status;
            reply = statusResult(e.status, e.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            reply = statusResult(500, "Server error: " + e);
            e.printStackTrace();
        }
        byte[] bytes = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
        exchange.close();
    }

    private JsonObject dispatch(HttpExchange exchange) throws IOException {
        String rawPath = exchange.getRequestURI().getRawPath();
        List<String> segments = new ArrayList<>();
        for (String raw : rawPath.substring(ROOT.length()).split("/")) {
            if (!raw.isEmpty()) {
                segments.add(decode(raw.replace("+", "%2B")));
            }
        }
        boolean pathKnown = false;
        for (Route route : routes) {
            if (!route.matches(segments)) {
                continue;
            }
            pathKnown = true;
            if (!route.method.equalsIgnoreCase(exchange.getRequestMethod())) {
                continue;
            }
            long userId = -1;
            if (route.bearer) {
                Long user = store.userOfToken(bearerToken(exchange));
                if (user == null) {
                    throw new ApiStore.ApiException(401, "Authorization has been denied for this request.");
                }
                userId = user;
            }
            String[] parameters = segments.subList(route.name.length, segments.size()).toArray(new String[0]);
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            JsonObject body = "POST".equals(route.method) ? body(exchange.getRequestBody()) : new JsonObject();
            return route.action.run(parameters, query, body, userId);
        }
        if (pathKnown) {
            throw new ApiStore.ApiException(405, "The requested resource does not support http method '" + exchange.getRequestMethod() + "'.");
        }
        throw new ApiStore.ApiException(404, "No HTTP resource was found that matches the request URI '" + rawPath + "'.");
    }

    private static String bearerToken(HttpExchange exchange) {
        String header = exchange.getRequestHeaders().getFirst("Authorization");
        if (header == null || !header.regionMatches(true, 0, "Bearer ", 0, 7)) {
            return null;
        }
        return header.substring(7).trim();
    }

    /** A JSON object, or a form-encoded body turned into one with string values. */
    private static JsonObject body(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buffer.write(chunk, 0, n);
        }
        String text = new String(buffer.toByteArray(), StandardCharsets.UTF_8).trim();
        if (text.isEmpty()) {
            return new JsonObject();
        }
        if (text.startsWith("{")) {
            try {
                return JsonParser.parseString(text).getAsJsonObject();
            } catch (JsonParseException | IllegalStateException e) {
                throw new ApiStore.ApiException(400, "The request body is not valid JSON.");
            }
        }
        JsonObject form = new JsonObject();
        for (Map.Entry<String, String> pair : query(text).entrySet()) {
            form.addProperty(pair.getKey(), pair.getValue());
        }
        return form;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> values = new HashMap<>();
        if (raw == null) {
            return values;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            values.put(key, eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return values;
    }

    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            throw new ApiStore.ApiException(400, "Malformed URL encoding: " + value);
        }
    }

    private static long id(String value, String name) {
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            throw new ApiStore.ApiException(400, name + " must be a number, not \"" + value + "\".");
        }
    }

    private static JsonObject statusResult(int status, String description) {
        JsonObject result = new JsonObject();
        result.addProperty("StatusCode", status);
        result.addProperty("Name", reason(status));
        result.addProperty("Description", description);
        result.addProperty("Value", 0);
        return result;
    }

    private static String reason(int status) {
        switch (status) {
            case 400: return "BadRequest";
            case 401: return "Unauthorized";
            case 404: return "NotFound";
            case 405: return "MethodNotAllowed";
            case 426: return "UpgradeRequired";
            default: return "InternalServerError";
        }
    }

    /** An endpoint: its parameters are the path segments after the name, then the query and the body. */
    private interface Action {
        JsonObject run(String[] parameters, Map<String, String> query, JsonObject body, long userId);
    }

    private static final class Route {
        final String method;
        final String[] name;
        final boolean bearer;
        final int parameters;
        final Action action;

        Route(String method, String name, boolean bearer, int parameters, Action action) {
            this.method = method;
            this.name = name.split("/");
            this.bearer = bearer;
            this.parameters = parameters;
            this.action = action;
        }

        boolean matches(List<String> segments) {
            if (segments.size() != name.length + parameters) {
                return false;
            }
            for (int i = 0; i < name.length; i++) {
                if (!name[i].equalsIgnoreCase(segments.get(i))) {
                    return false;
                }
            }
            return true;
        }
    }
}
