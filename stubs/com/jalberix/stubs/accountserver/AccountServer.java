/*
 * Stand-in for the account server (the real one can't be had here): a small HTTP server, JDK only,
 * on 127.0.0.1, for the app's WialonRemote and its web login pages. It keeps users with passwords
 * and their units, serves the login page, which sends the browser on to the page's redirect_uri
 * with an access_token it issued, opens sessions for tokens, lists a user's units with the port of
 * the tracking-server stand-in, creates units (handing each to that stand-in, so that it can log
 * in there) and deletes tokens.
 *
 * Web login: GET /login.html?redirect_uri=R shows a form; posting user and password to
 * /oauth.html redirects to R?access_token=TOKEN.
 * API: POST /api/SERVICE with form fields params (a flat JSON object) and sid; the answer is a JSON
 * object, {"error": reason} when refused ("Invalid session" for an unknown sid):
 *   token_login {token, app_id} gives {sid, user_id, hw_ip, base_url};
 *   units gives {units: [{name, uid, phone, password}], port};
 *   create_unit {user_id, name, uid, phone, password} gives {uid};
 *   token {h, callMode: "delete"} deletes token h.
 *
 * Start: java -cp <classes> com.jalberix.stubs.accountserver.AccountServer [port] [tracking port]
 * [user:password ...] also starts a tracking-server stand-in on the tracking port (default 20963).
 */
package com.jalberix.stubs.accountserver;

import com.jalberix.stubs.trackingserver.TrackingServer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AccountServer {

    public static class Unit {
        public final String name;
        public final String uid;
        public final String phone;
        public final String password;

        Unit(String name, String uid, String phone, String password) {
            this.name = name;
            this.uid = uid;
            this.phone = phone;
            this.password = password;
        }
    }

    private static class User {
        final long id;
        final String password;
        final List<Unit> units = new ArrayList<>();

        User(long id, String password) {
            this.id = id;
            this.password = password;
        }
    }

    private final TrackingServer trackingServer;
    private final int trackingPort;
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private final Map<String, User> sessions = new HashMap<>();
    private HttpServer server;

    /** Units it creates are added to trackingServer, which listens on trackingPort. */
    public AccountServer(TrackingServer trackingServer, int trackingPort) {
        this.trackingServer = trackingServer;
        this.trackingPort = trackingPort;
    }

    public synchronized AccountServer addUser(String name, String password) {
        users.put(name, new User(users.size() + 1, password));
        return this;
    }

    /** Adds a unit to the user's account, as create_unit does. */
    public synchronized AccountServer addUnit(String user, String name, String uid, String phone, String password) {
        users.get(user).units.add(new Unit(name, uid, phone, password));
        trackingServer.addUnit(uid, password);
        return this;
    }

    public synchronized List<Unit> units(String user) {
        return new ArrayList<>(users.get(user).units);
    }

    /** Issues a token for the user, as the login page does after a right password. */
    public synchronized String issueToken(String user) {
        String token = newId();
        tokens.put(token, users.get(user));
        return token;
    }

    public synchronized boolean hasToken(String token) {
        return tokens.containsKey(token);
    }

    /** Ends every session, so that the next call with an old sid is refused. */
    public synchronized void endSessions() {
        sessions.clear();
    }

    /** Listens on 127.0.0.1 (port 0 takes a free one) and returns the port. */
    public synchronized int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/login.html", exchange -> serve(exchange, this::loginPage));
        server.createContext("/oauth.html", exchange -> serve(exchange, this::signIn));
        server.createContext("/api/", exchange -> serve(exchange, this::api));
        server.start();
        return server.getAddress().getPort();
    }

    public synchronized void stop() {
        server.stop(0);
    }

    /** http://127.0.0.1:PORT */
    public synchronized String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private interface Page {
        /** Gives status, content type (or "Location" for a redirect) and body. */
        String[] answer(Map<String, String> fields);
    }

    private void serve(HttpExchange exchange, Page page) throws IOException {
        Map<String, String> fields = new HashMap<>();
        readForm(exchange.getRequestURI().getRawQuery(), fields);
        readForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), fields);
        fields.put("path", exchange.getRequestURI().getPath());
        String[] answer;
        synchronized (this) {
            answer = page.answer(fields);
        }
        byte[] body = answer[2].getBytes(StandardCharsets.UTF_8);
        if (answer[1].startsWith("Location:")) {
            exchange.getResponseHeaders().set("Location", answer[1].substring(9));
        } else {
            exchange.getResponseHeaders().set("Content-Type", answer[1] + "; charset=utf-8");
        }
        exchange.sendResponseHeaders(Integer.parseInt(answer[0]), body.length == 0 ? -1 : body.length);
        try (OutputStream output = exchange.getResponseBody()) {
            output.write(body);
        }
    }

    private String[] loginPage(Map<String, String> fields) {
        return loginPage(fields.getOrDefault("redirect_uri", ""), "");
    }

    private String[] loginPage(String redirectUri, String error) {
        String page = "<html><body><h3>Sign in</h3><p>" + error + "</p>"
                + "<form method=\"post\" action=\"oauth.html\">"
                + "<input type=\"hidden\" name=\"redirect_uri\" value=\"" + redirectUri.replace("\"", "&quot;") + "\">"
                + "<input name=\"user\" placeholder=\"User\"><input name=\"password\" type=\"password\" placeholder=\"Password\">"
                + "<input type=\"submit\" value=\"Sign in\"></form></body></html>";
        return new String[]{"200", "text/html", page};
    }

    private String[] signIn(Map<String, String> fields) {
        String redirectUri = fields.getOrDefault("redirect_uri", "");
        String name = fields.getOrDefault("user", "");
        User user = users.get(name);
        if (user == null || !user.password.equals(fields.get("password"))) {
            return loginPage(redirectUri, "Wrong user or password");
        }
        String location = redirectUri + (redirectUri.contains("?") ? "&" : "?") + "access_token=" + issueToken(name);
        return new String[]{"302", "Location:" + location, ""};
    }

    private String[] api(Map<String, String> fields) {
        String service = fields.get("path").substring("/api/".length());
        Map<String, String> params = parseJson(fields.getOrDefault("params", "{}"));
        String answer;
        if (service.equals("token_login")) {
            User user = tokens.get(params.get("token"));
            if (user == null) {
                answer = error("Invalid token");
            } else {
                String sid = newId();
                sessions.put(sid, user);
                answer = "{\"sid\":" + quote(sid) + ",\"user_id\":" + user.id
                        + ",\"hw_ip\":" + quote(InetAddress.getLoopbackAddress().getHostAddress())
                        + ",\"base_url\":" + quote(url()) + "}";
            }
        } else {
            User user = sessions.get(fields.get("sid"));
            if (user == null) {
                answer = error("Invalid session");
            } else {
                answer = sessionCall(service, user, params);
            }
        }
        return new String[]{"200", "application/json", answer};
    }

    private String sessionCall(String service, User user, Map<String, String> params) {
        switch (service) {
            case "units": {
                StringBuilder units = new StringBuilder();
                for (Unit unit : user.units) {
                    if (units.length() > 0) units.append(',');
                    units.append("{\"name\":").append(quote(unit.name)).append(",\"uid\":").append(quote(unit.uid))
                            .append(",\"phone\":").append(quote(unit.phone)).append(",\"password\":")
                            .append(quote(unit.password)).append('}');
                }
                return "{\"units\":[" + units + "],\"port\":" + trackingPort + "}";
            }
            case "create_unit": {
                String name = params.getOrDefault("name", "").trim();
                String uid = params.getOrDefault("uid", "").trim();
                if (!String.valueOf(user.id).equals(params.get("user_id"))) return error("Access denied");
                if (name.isEmpty() || uid.isEmpty()) return error("Name and unique ID are required");
                for (User other : users.values()) {
                    for (Unit unit : other.units) {
                        if (unit.uid.equals(uid)) return error("Unique ID is already in use");
                    }
                }
                user.units.add(new Unit(name, uid, params.getOrDefault("phone", ""), params.getOrDefault("password", "")));
                trackingServer.addUnit(uid, params.getOrDefault("password", ""));
                return "{\"uid\":" + quote(uid) + "}";
            }
            case "token": {
                if (!"delete".equals(params.get("callMode"))) return error("Unknown call mode");
                if (tokens.get(params.get("h")) != user) return error("Invalid token");
                tokens.remove(params.get("h"));
                return "{}";
            }
            default:
                return error("Unknown service");
        }
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    private static String error(String reason) {
        return "{\"error\":" + quote(reason) + "}";
    }

    private static String quote(String text) {
        StringBuilder quoted = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') quoted.append('\\').append(c);
            else if (c < ' ') quoted.append(String.format("\\u%04x", (int) c));
            else quoted.append(c);
        }
        return quoted.append('"').toString();
    }

    private static void readForm(String form, Map<String, String> fields) {
        if (form == null || form.isEmpty()) return;
        for (String pair : form.split("&")) {
            String[] parts = pair.split("=", 2);
            fields.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                    parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
        }
    }

    /** Reads a flat JSON object; every value as its text (null for null). */
    static Map<String, String> parseJson(String json) {
        Map<String, String> values = new HashMap<>();
        int[] at = {json.indexOf('{') + 1};
        while (true) {
            skipSpace(json, at);
            if (at[0] >= json.length() || json.charAt(at[0]) == '}') return values;
            String key = readString(json, at);
            skipSpace(json, at);
            at[0]++; // ':'
            skipSpace(json, at);
            String value;
            if (json.charAt(at[0]) == '"') {
                value = readString(json, at);
            } else {
                int end = at[0];
                while (end < json.length() && ",}".indexOf(json.charAt(end)) < 0) end++;
                value = json.substring(at[0], end).trim();
                if (value.equals("null")) value = null;
                at[0] = end;
            }
            values.put(key, value);
            skipSpace(json, at);
            if (at[0] < json.length() && json.charAt(at[0]) == ',') at[0]++;
        }
    }

    private static void skipSpace(String json, int[] at) {
        while (at[0] < json.length() && Character.isWhitespace(json.charAt(at[0]))) at[0]++;
    }

    private static String readString(String json, int[] at) {
        StringBuilder text = new StringBuilder();
        int i = at[0] + 1;
        for (char c; (c = json.charAt(i)) != '"'; i++) {
            if (c == '\\') {
                c = json.charAt(++i);
                if (c == 'u') {
                    c = (char) Integer.parseInt(json.substring(i + 1, i + 5), 16);
                    i += 4;
                } else if (c == 'n') {
                    c = '\n';
                } else if (c == 't') {
                    c = '\t';
                }
            }
            text.append(c);
        }
        at[0] = i + 1;
        return text.toString();
    }

    public static void main(String[] args) throws IOException {
        int trackingPort = args.length > 1 ? Integer.parseInt(args[1]) : 20963;
        TrackingServer trackingServer = new TrackingServer();
        trackingPort = trackingServer.start(trackingPort);
        AccountServer server = new AccountServer(trackingServer, trackingPort);
        for (int n = 2; n < args.length; n++) {
            String[] user = args[n].split(":", 2);
            server.addUser(user[0], user[1]);
        }
        server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Account server stand-in on " + server.url()
                + ", tracking server stand-in on 127.0.0.1:" + trackingPort);
    }
}
