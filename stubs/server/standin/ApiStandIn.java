/*
 * Stand-in for the IPTV service behind the string resource LoginAPI, which can't be had here. A small
 * working replacement on this machine: it serves the endpoints the app calls from stubs/api-data.json
 * and computes every answer from the request. Started by the tests and by the README's start command.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class ApiStandIn {
    /** The port that LoginAPI names. */
    public static final int PORT = 8765;
    static final int PAGE_SIZE = 30;

    private static HttpServer server;
    private static JSONObject data;
    /** Login keys issued by &login, each to its account's user name. */
    private static final Map<String, String> loginKeys = new ConcurrentHashMap<>();
    /** Accounts that have paid. Only a test's own call to setPremium adds one. */
    private static final Set<String> paidAccounts = ConcurrentHashMap.newKeySet();

    private ApiStandIn() {
    }

    /** Reads the data file afresh, undoing what a test changed, and starts serving on localhost once. */
    public static synchronized void start() throws Exception {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs", "api-data.json")), StandardCharsets.UTF_8));
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT), 0);
        server.createContext("/api.php", ApiStandIn::handle);
        server.start();
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** For tests only: the data the answers are computed from, until the next start. */
    public static JSONObject data() {
        return data;
    }

    /** For tests only: marks an account paid or unpaid. No request, setting or data file can. */
    public static void setPremium(String username, boolean paid) {
        if (paid) {
            paidAccounts.add(username);
        } else {
            paidAccounts.remove(username);
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        String endpoint = "";
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : ((query == null ? "" : query) + "&" + body).split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            if (eq < 0) {
                endpoint = endpoint.isEmpty() ? pair : endpoint;
            } else {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        Object answer;
        try {
            answer = answer(endpoint, params);
        } catch (Exception e) {
            answer = "{\"error\": \"bad request\"}";
        }
        byte[] bytes = asciiJson(answer.toString()).getBytes(StandardCharsets.US_ASCII);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    static Object answer(String endpoint, Map<String, String> params) throws Exception {
        String param;
        switch (endpoint) {
            case "login":
                for (JSONObject account : items("accounts")) {
                    if (account.getString("username").equals(params.get("username"))
                            && account.getString("password").equals(params.get("password"))) {
                        String key = UUID.randomUUID().toString();
                        loginKeys.put(key, account.getString("username"));
                        return new JSONObject().put("login_successful", "1").put("login_key", key);
                    }
                }
                return new JSONObject().put("login_successful", "0");
            case "account": {
                String username = loginKeys.get(String.valueOf(params.get("login_key")));
                JSONObject account = find("accounts", "username", username);
                if (account == null) {
                    return new JSONObject().put("error", "unknown login key");
                }
                return new JSONObject().put("is_premium", paidAccounts.contains(username) ? "1" : "0")
                        .put("premium_date", account.getString("premium_date"));
            }
            case "channelCategory":
                return data.getJSONArray("channelCategories");
            case "channels":
                return data.getJSONArray("channels");
            case "epg":
                return guide(find("channels", "channel_id", params.get("channel_id")));
            case "movieCategory":
                return data.getJSONArray("movieCategories");
            case "movies": {
                JSONArray inCategory = new JSONArray();
                for (JSONObject movie : items("movies")) {
                    if (contains(movie.getJSONArray("category"), params.get("category"))) {
                        inCategory.put(movie);
                    }
                }
                return page(inCategory, params.get("page"));
            }
            case "series":
                return page(data.getJSONArray("series"), params.get("page"));
            case "vodSearch":
                return search(String.valueOf(params.get("search")).toLowerCase());
            case "episodes": {
                JSONArray episodes = data.getJSONObject("episodes").optJSONArray(String.valueOf(params.get("series_id")));
                return episodes == null ? new JSONArray() : episodes;
            }
            case "tvPlayer":
                param = "channel_id";
                return stream(params, "live", find("channels", param, params.get(param)) != null ? params.get(param) : null);
            case "vodPlayer":
                if (params.containsKey("episode_id")) {
                    return stream(params, "episode", episodeExists(params.get("episode_id")) ? params.get("episode_id") : null);
                }
                param = "movie_id";
                return stream(params, "movie", find("movies", param, params.get(param)) != null ? params.get(param) : null);
            default:
                return new JSONObject().put("error", "unknown request " + endpoint);
        }
    }

    /** A stream address for an item that exists, to a login key that was issued. */
    private static JSONObject stream(Map<String, String> params, String kind, String id) throws Exception {
        if (!loginKeys.containsKey(String.valueOf(params.get("login_key")))) {
            return new JSONObject().put("error", "invalid login key");
        }
        if (id == null) {
            return new JSONObject().put("error", "not found");
        }
        return new JSONObject().put("media", data.getJSONObject("streams").getString(kind).replace("{id}", id));
    }

    /** The day's guide of a channel: the programme list one after another from the start time. */
    private static JSONArray guide(JSONObject channel) throws Exception {
        JSONArray entries = new JSONArray();
        if (channel == null) {
            return entries;
        }
        JSONObject guide = data.getJSONObject("guide");
        String[] start = guide.getString("start").split(":");
        int minutes = Integer.parseInt(start[0]) * 60 + Integer.parseInt(start[1]);
        JSONArray programmes = guide.getJSONArray("programmes");
        for (int i = 0; i < programmes.length(); i++) {
            int length = programmes.getJSONArray(i).getInt(1);
            entries.put(new JSONObject().put("title", programmes.getJSONArray(i).getString(0))
                    .put("begin", clock(minutes)).put("end", clock(minutes + length))
                    .put("channel", channel.getString("name")));
            minutes += length;
        }
        return entries;
    }

    private static String clock(int minutes) {
        return String.format("%02d:%02d", minutes / 60 % 24, minutes % 60);
    }

    /** Movies and series whose title holds the text, in any letter case. */
    private static JSONArray search(String text) throws Exception {
        JSONArray found = new JSONArray();
        for (JSONObject movie : items("movies")) {
            if (movie.getString("title").toLowerCase().contains(text)) {
                found.put(new JSONObject(movie.toString()).put("type", "movie").put("categories", movie.getJSONArray("category")));
            }
        }
        for (JSONObject series : items("series")) {
            if (series.getString("title").toLowerCase().contains(text)) {
                found.put(new JSONObject(series.toString()).put("type", "series").put("categories", new JSONArray()));
            }
        }
        return found;
    }

    private static JSONArray page(JSONArray all, String page) {
        JSONArray result = new JSONArray();
        int first = (Integer.parseInt(page) - 1) * PAGE_SIZE;
        for (int i = Math.max(first, 0); i < Math.min(first + PAGE_SIZE, all.length()); i++) {
            result.put(all.opt(i));
        }
        return result;
    }

    private static boolean episodeExists(String id) throws Exception {
        JSONObject episodes = data.getJSONObject("episodes");
        for (java.util.Iterator<String> it = episodes.keys(); it.hasNext(); ) {
            JSONArray list = episodes.getJSONArray(it.next());
            for (int i = 0; i < list.length(); i++) {
                if (list.getJSONObject(i).getString("episode_id").equals(id)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean contains(JSONArray values, String value) {
        for (int i = 0; i < values.length(); i++) {
            if (values.optString(i).equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static JSONObject find(String list, String key, String value) throws Exception {
        for (JSONObject item : items(list)) {
            if (item.getString(key).equals(value)) {
                return item;
            }
        }
        return null;
    }

    private static java.util.List<JSONObject> items(String list) throws Exception {
        JSONArray array = data.getJSONArray(list);
        java.util.List<JSONObject> items = new java.util.ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            items.add(array.getJSONObject(i));
        }
        return items;
    }

    /** JSON with every character past ASCII written as a \\u escape, as the service sends it. */
    private static String asciiJson(String json) {
        StringBuilder out = new StringBuilder();
        for (char c : json.toCharArray()) {
            out.append(c < 128 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
        }
        return out.toString();
    }
}
