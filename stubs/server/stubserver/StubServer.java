// Stand-in for the app's API server (POST V6/Api) and its subtitle files (GET File): a JDK
// HttpServer on the host and port of Constants.BASE_URL_SERVER, working on an in-memory copy of
// data.json.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.norlevo.constants.Constants;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.galsalix.hdmovies.api.ApiConst;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;

import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {

    private static final String[] ACCOUNT_FIELDS = {"UserID", "UserKey", "View", "Email"};
    private static final String[] MOVIE_FIELDS = {"IdMovies", "Title", "SmallThumb", "LargeThumb", "Country",
            "Introdution", "Cast", "TotalEp", "CurrentEp"};

    private final HttpServer http;
    private final JsonObject data;
    private final Random random = new Random();
    private final Map<String, Integer> captchas = new HashMap<>();
    private final List<Map<String, String>> reports = new ArrayList<>();
    private final List<Map<String, String>> movieErrors = new ArrayList<>();
    private final List<Map<String, String>> adClicks = new ArrayList<>();
    private final List<String> images = new ArrayList<>();
    private final List<String> pages = new ArrayList<>();

    private StubServer() throws IOException {
        InputStream in = StubServer.class.getResourceAsStream("/stubserver/data.json");
        try (InputStreamReader reader = new InputStreamReader(in, UTF_8)) {
            data = JsonParser.parseReader(reader).getAsJsonObject();
        }
        URI base = URI.create(Constants.BASE_URL_SERVER);
        http = HttpServer.create(new InetSocketAddress(base.getHost(), base.getPort()), 0);
        http.createContext("/V6/Api", this::api);
        http.createContext("/File", this::file);
        http.createContext("/img", this::image);
        http.start();
    }

    /** Binds the address of Constants.BASE_URL_SERVER with a fresh copy of the data file. */
    public static StubServer start() {
        try {
            return new StubServer();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public void stop() {
        http.stop(0);
    }

    // Recorded requests (their parameters) and state, for tests.
    public synchronized List<Map<String, String>> reports() {
        return new ArrayList<>(reports);
    }

    public synchronized List<Map<String, String>> movieErrors() {
        return new ArrayList<>(movieErrors);
    }

    public synchronized List<Map<String, String>> adClicks() {
        return new ArrayList<>(adClicks);
    }

    /** The paths of the image requests (GET /img/NAME, answered 404: the data has no images). */
    public synchronized List<String> images() {
        return new ArrayList<>(images);
    }

    /** The movie list pages asked, as "category:page", in order. */
    public synchronized List<String> pages() {
        return new ArrayList<>(pages);
    }

    public synchronized int totalView(String movieId) {
        return movie(movieId).get("TotalView").getAsInt();
    }

    /** The stored user (UserID, UserKey, View, Email, DeviceID, GcmId), or null. */
    public synchronized JsonObject user(int userId) {
        JsonObject u = find(data.getAsJsonArray("users"), "UserID", String.valueOf(userId));
        return u == null ? null : u.deepCopy();
    }

    /** Sets a config entry (as RequestGetConfig serves it), for tests. */
    public synchronized void config(String name, String value) {
        data.getAsJsonObject("config").addProperty(name, value);
    }

    /** Sets a field of a stored movie (e.g. its Trailer), or removes it when value is null, for tests. */
    public synchronized void movie(String movieId, String field, String value) {
        if (value == null) movie(movieId).remove(field);
        else movie(movieId).addProperty(field, value);
    }

    private synchronized void api(HttpExchange ex) throws IOException {
        Map<String, String> form = fields(new String(ex.getRequestBody().readAllBytes(), UTF_8), "&", true);
        Map<String, String> p = fields(form.getOrDefault("parameters", ""), ";", false);
        JsonObject answer;
        try {
            answer = handle(Integer.parseInt(form.getOrDefault("requestType", "0")), p, form);
        } catch (RuntimeException e) {
            answer = status(0, "Bad request: " + e);
        }
        send(ex, 200, answer.toString(), "application/json; charset=utf-8");
    }

    private JsonObject handle(int type, Map<String, String> p, Map<String, String> form) {
        JsonArray users = data.getAsJsonArray("users");
        String deviceID = p.get("deviceID");
        switch (type) {
            case ApiConst.REQUEST_ACCOUNT_INFO:
                return account(find(users, "DeviceID", deviceID), "Unknown device");
            case ApiConst.REQUEST_CREATE_ACCOUNT: {
                int id = 1;
                for (JsonElement e : users) id = Math.max(id, e.getAsJsonObject().get("UserID").getAsInt() + 1);
                JsonObject u = new JsonObject();
                u.addProperty("UserID", id);
                u.addProperty("UserKey", newKey());
                u.addProperty("View", data.get("startViews").getAsInt());
                u.addProperty("Email", p.getOrDefault("email", ""));
                u.addProperty("DeviceID", deviceID);
                users.add(u);
                return account(u, null);
            }
            case ApiConst.REQUEST_RESTORE_ACCOUNT: {
                JsonObject u = find(users, "Email", p.get("email"));
                if (u == null || !u.get("UserKey").getAsString().equals(p.get("userKey"))) return status(0, "Wrong email or key");
                u.addProperty("DeviceID", deviceID);
                return account(u, null);
            }
            case ApiConst.REQUEST_ACCOUNT_COMBINE: {
                // The device's account takes the email, or joins (views added) the account that has it.
                JsonObject u = find(users, "DeviceID", deviceID);
                String email = p.get("email");
                if (u != null && email != null) {
                    JsonObject other = find(users, "Email", email);
                    if (other != null && other != u) {
                        other.addProperty("View", other.get("View").getAsInt() + u.get("View").getAsInt());
                        other.addProperty("DeviceID", deviceID);
                        users.remove(u);
                        u = other;
                    } else {
                        u.addProperty("Email", email);
                    }
                }
                return account(u, "Unknown device");
            }
            case ApiConst.REQUEST_GET_DIC_ENTRIES_ENCODE: {
                JsonObject config = data.getAsJsonObject("config"), picked = new JsonObject();
                for (String name : p.getOrDefault("entries", "").split(",")) {
                    if (config.has(name.trim())) picked.add(name.trim(), config.get(name.trim()));
                }
                return ok(picked);
            }
            case ApiConst.REQUEST_REPORT:
                reports.add(p);
                return ok(null);
        }
        JsonObject user = find(users, "UserID", p.get("userID"));
        if (user == null || !user.get("UserKey").getAsString().equals(p.get("userKey"))) return status(0, "Wrong user");
        switch (type) {
            case ApiConst.REQUEST_UPDATE_EMAIL:
                user.addProperty("Email", p.get("email"));
                return account(user, null);
            case ApiConst.REQUEST_UPDATE_GCM_ID:
                user.addProperty("GcmId", form.get("key"));
                return ok(null);
            case ApiConst.REQUEST_DESCREASE_SET:
                user.addProperty("View", Math.max(0, user.get("View").getAsInt() - Integer.parseInt(p.get("viewNumber"))));
                return account(user, null);
            case ApiConst.REQUEST_GET_CATE_LIST:
                return ok(data.get("categories"));
            case ApiConst.REQUEST_GET_MOVIE_LIST:
                pages.add(p.get("category") + ":" + p.get("page"));
                return ok(page(m -> m.getAsJsonArray("Cates").contains(new JsonPrimitive(p.get("category"))), p.get("page")));
            case ApiConst.REQUEST_MOVIE_SEARCH: {
                String key = p.getOrDefault("key", "").toLowerCase();
                return ok(page(m -> m.get("Title").getAsString().toLowerCase().contains(key), p.get("page")));
            }
            case ApiConst.REQUEST_GET_SHOWCASE:
            case ApiConst.REQUEST_GET_SHOWCASE2: {
                JsonArray list = new JsonArray();
                for (JsonElement id : data.getAsJsonArray(type == ApiConst.REQUEST_GET_SHOWCASE ? "showcase" : "showcase2")) {
                    list.add(listItem(movie(id.getAsString())));
                }
                return ok(list);
            }
            case ApiConst.REQUEST_CLICK_AD:
                adClicks.add(p);
                return ok(null);
            case ApiConst.REQUEST_CAPTRA:
                return captcha();
        }
        if (type != ApiConst.REQUEST_GET_MOVIE_DETAIL && type != ApiConst.REQUEST_INCREASE_TOTALVIEW
                && type != ApiConst.REQUEST_ERROR_MV && type != ApiConst.REQUEST_PARSING_ENCODE) return status(0, "Unknown request type " + type);
        JsonObject movie = movie(p.get("movieId"));
        if (movie == null) return status(0, "Movie not found");
        switch (type) {
            case ApiConst.REQUEST_GET_MOVIE_DETAIL:
                return ok(detail(movie));
            case ApiConst.REQUEST_INCREASE_TOTALVIEW:
                movie.addProperty("TotalView", movie.get("TotalView").getAsInt() + 1);
                return ok(movie.get("TotalView"));
            case ApiConst.REQUEST_ERROR_MV:
                movieErrors.add(p);
                return ok(null);
            default:
                return parse(p, form);
        }
    }

    private JsonObject detail(JsonObject movie) {
        JsonObject d = new JsonObject();
        for (String k : new String[]{"Description", "Trailer", "Subscene"}) d.add(k, movie.get(k));
        if (!movie.has("Servers")) return d;
        JsonArray servers = new JsonArray();
        for (JsonElement e : movie.getAsJsonArray("Servers")) {
            JsonObject s = e.getAsJsonObject(), out = new JsonObject();
            out.add("provider", s.get("provider"));
            out.addProperty("url", encode(s.getAsJsonArray("chapters"), "<n>"));
            out.addProperty("sub", encode(s.getAsJsonArray("subs"), " "));
            servers.add(out);
        }
        d.add("Servers", servers);
        return d;
    }

    private JsonObject parse(Map<String, String> p, Map<String, String> form) {
        String path = new String(Base64.getDecoder().decode(p.get("url")), UTF_8).split(";", 2)[0];
        String ck = fields(form.getOrDefault("extra", ""), ";", false).get("ck");
        if (ck != null) {
            Integer answer = captchas.remove(ck);
            if (answer == null || !answer.toString().equals(p.get("cd"))) return status(0, "Wrong captcha");
        }
        JsonArray qualities = data.getAsJsonObject("qualities").getAsJsonArray(path);
        if (qualities == null) return status(0, data.getAsJsonObject("config").get("hd.msg.movie.parse.error").getAsString());
        return ok(qualities);
    }

    private JsonObject captcha() {
        int a = 1 + random.nextInt(9), b = 1 + random.nextInt(9);
        String key = newKey();
        captchas.put(key, a + b);
        JsonObject c = new JsonObject();
        c.addProperty("k", key);
        c.addProperty("p", a + " + " + b + " = ?");
        c.addProperty("mn", "Type the result as a number");
        return ok(c);
    }

    /** A random hex key (user keys, captcha keys). */
    private String newKey() {
        return Long.toHexString(random.nextLong() & Long.MAX_VALUE);
    }

    private synchronized void file(HttpExchange ex) throws IOException {
        Map<String, String> q = fields(ex.getRequestURI().getRawQuery() == null ? "" : ex.getRequestURI().getRawQuery(), "&", true);
        JsonElement srt = "Subtitles".equals(q.get("type")) ? data.getAsJsonObject("subtitles").get(q.getOrDefault("path", "")) : null;
        if (srt == null) send(ex, 404, "Not found", "text/plain");
        else send(ex, 200, srt.getAsString(), "text/plain; charset=utf-8");
    }

    private synchronized void image(HttpExchange ex) throws IOException {
        images.add(ex.getRequestURI().getPath());
        send(ex, 404, "Not found", "text/plain");
    }

    private JsonArray page(Predicate<JsonObject> match, String page) {
        int size = data.get("pageSize").getAsInt(), skip = Integer.parseInt(page) * size;
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("movies")) {
            if (match.test(e.getAsJsonObject()) && skip-- <= 0 && out.size() < size) out.add(listItem(e.getAsJsonObject()));
        }
        return out;
    }

    private static JsonObject listItem(JsonObject movie) {
        JsonObject item = new JsonObject();
        for (String k : MOVIE_FIELDS) item.add(k, movie.get(k));
        return item;
    }

    private JsonObject movie(String id) {
        return find(data.getAsJsonArray("movies"), "IdMovies", id);
    }

    private static JsonObject find(JsonArray list, String field, String value) {
        for (JsonElement e : list) {
            JsonElement v = e.getAsJsonObject().get(field);
            if (value != null && v != null && value.equals(v.getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    private static String encode(JsonArray parts, String separator) {
        List<String> list = new ArrayList<>();
        for (JsonElement e : parts) list.add(e.getAsString());
        return Base64.getEncoder().encodeToString(String.join(separator, list).getBytes(UTF_8));
    }

    private static JsonObject account(JsonObject user, String missing) {
        if (user == null) return status(0, missing);
        JsonObject a = new JsonObject();
        for (String k : ACCOUNT_FIELDS) a.add(k, user.get(k));
        return ok(a);
    }

    private static JsonObject ok(JsonElement payload) {
        JsonObject o = status(1, "OK");
        if (payload != null) o.add("Data", payload);
        return o;
    }

    private static JsonObject status(int status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("Status", status);
        o.addProperty("Message", message);
        return o;
    }

    private static Map<String, String> fields(String text, String separator, boolean urlEncoded) {
        Map<String, String> map = new HashMap<>();
        for (String part : text.split(separator)) {
            int i = part.indexOf('=');
            if (i <= 0) continue;
            String k = part.substring(0, i), v = part.substring(i + 1);
            map.put(urlEncoded ? URLDecoder.decode(k, UTF_8) : k, urlEncoded ? URLDecoder.decode(v, UTF_8) : v);
        }
        return map;
    }

    private static void send(HttpExchange ex, int code, String body, String type) throws IOException {
        byte[] bytes = body.getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }
}
