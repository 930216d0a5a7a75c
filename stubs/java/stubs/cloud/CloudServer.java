package stubs.cloud;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the app's cloud (the IoT data service, the sports service with the dial market and
 * the AGPS files): one HTTP server on 127.0.0.1 that keeps what is uploaded and answers from it.
 * Every host the app names reaches it through the setting sports.cloud.url (see
 * com.talletia.sports.utils.http.CloudHosts). Paths are the app's paths, host dropped, slashes
 * collapsed.
 *
 * IoT routes (/iot/api/v1/, header Authorization = token, common-headers = "k=v&k=v"):
 * - auth/account {userId, userToken, ...} gives {"data":{"token"}}; a token for another sign-in
 *   (another userToken) of the user makes the user's earlier tokens stale. A stale or unknown
 *   token gets HTTP 491 (ext/profile: HTTP 200, code 491).
 * - setProp: the body object is merged into the user's properties; with historyType=1 it is also
 *   kept as a history item at the header's timestamp.
 * - setHistoryBatch {"history":[{"timestamp","data",overwriteRule:[{"path","rule"}]}]}: each data
 *   replaces the item for which every rule holds ("Exist": path present in both, "Equal": same value
 *   at path), else is added.
 * - getProp {"path"}: {"data":{"metadata":path,"record":value}}, no data while nothing is kept
 *   there; with historyType=1 the items with dateFrom <= timestamp <= dateTo that hold the path:
 *   {"data":[{"timestamp","record"}]}.
 * - scale/member {action: list | save (memberId, detail) | delete (memberId)}: the body scale's
 *   members, list answers them all; scale/data/save {record}, scale/data/batch {records},
 *   scale/data/delete {ids}: records kept by their date; scale/data/list {memberId, startTime}
 *   answers the member's records dated after startTime.
 * - uploadBlob (blobType, blobKey in common-headers), ext/profile ({"data":{"createTime"}} in epoch
 *   seconds of the user's first token), ext/delUser (drops the user's data).
 * account/nubia, account/partner {accessCode, appId}: the sign-in's access code ("accountId:nonce",
 *   once only) gives {"code":200,"data":{"accessToken","accountId","authCode"}}, else code 2003.
 * Store routes (any other path): PUT keeps the body, GET answers it (e.g. the AGPS lle files, dial
 * pictures), DELETE drops it; POST answers {"data":[...]}: the JSON objects PUT below that path
 * whose fields equal the request's fields of the same name (a dial list, banners ...), the URL's
 * query counting as fields; a request field whose value is the path's last segment names that
 * folder and is not matched (the dials of dial/category/3 for {"id":3}); a field q keeps those whose LocalizedName holds it, any case (the
 * weather service's city search: /weather/cities/{Key}, their weather /weather/forecast/{Key}).
 * Start: java -cp target/classes:$(cat target/cp.txt) stubs.cloud.CloudServer [port] (8765), or
 * CloudServer.start(0) in a test.
 * Package N: ext/setCloudSwitch keeps the body (the sync switches {userInfoSwitch, healthSwitch,
 * sportsSwitch}), ext/getCloudSwitch answers it as data; POST .../clearAllData {userId, accessToken
 * (the userToken of auth/account)} drops that user's properties, history, blobs and scale data (code 404 for
 * another token). The app's versions are a store list: PUT /upgrade/version/{versionCode}
 * {packageName, version, versionCode, url, size}, the package PUT at url; the upgrade SDK POSTs
 * {packageName} to /upgrade/version.
 */
public class CloudServer {
    public static final int RESPONSE_CODE_VERIFY_TOKEN_FAILED = 491;
    private static final String IOT = "/iot/api/v1/";

    private final HttpServer mServer;
    private final Gson mGson = new Gson();
    private final Map<String, String> mTokenUser = new ConcurrentHashMap<>();
    private final Map<String, User> mUsers = new ConcurrentHashMap<>();
    private final Map<String, byte[]> mStore = new ConcurrentHashMap<>();
    private final java.util.Set<String> mUsedCodes = ConcurrentHashMap.newKeySet();

    private static class User {
        String userToken;
        JsonObject cloudSwitch;
        long createTime = System.currentTimeMillis() / 1000;
        JsonObject props = new JsonObject();
        List<JsonObject> history = new ArrayList<>();
        Map<String, JsonObject> blobs = new TreeMap<>();
        JsonObject scaleMembers = new JsonObject();
        Map<Long, JsonObject> scaleData = new TreeMap<>();
    }

    private CloudServer(int port) throws IOException {
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        mServer.createContext("/", this::handle);
        mServer.start();
    }

    public static CloudServer start(int port) throws IOException {
        return new CloudServer(port);
    }

    public static void main(String[] args) throws IOException {
        CloudServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8765);
        System.out.println("cloud server on " + server.url());
    }

    public String url() {
        return "http://127.0.0.1:" + mServer.getAddress().getPort();
    }

    public void stop() {
        mServer.stop(0);
    }

    /** The blobs that a user's uploadBlob calls keep, by "blobType/blobKey", as JSON. */
    public synchronized String blobs(String userId) {
        User user = mUsers.get(userId);
        return user == null ? "{}" : mGson.toJson(user.blobs);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
        byte[] body = readAll(ex.getRequestBody());
        try {
            if (path.endsWith("/clearAllData")) {
                JsonObject req = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
                User user = mUsers.get(String.valueOf(str(req, "userId")));
                boolean known = user != null && user.userToken != null && user.userToken.equals(str(req, "accessToken"));
                if (known) {
                    user.props = new JsonObject();
                    user.history.clear();
                    user.blobs.clear();
                    user.scaleMembers = new JsonObject();
                    user.scaleData.clear();
                }
                send(ex, 200, envelope(known ? 200 : 404, known ? "success" : "no such user", null));
            } else if (path.startsWith(IOT)) {
                iot(ex, path.substring(IOT.length()), new String(body, StandardCharsets.UTF_8));
            } else if (path.endsWith("/account/nubia") || path.endsWith("/account/partner")) {
                // The sign-in's access code ("accountId:nonce") is exchanged once for an access token.
                String code = str(JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject(), "accessCode");
                if (code == null || code.indexOf(':') < 1 || !mUsedCodes.add(code)) {
                    send(ex, 200, envelope(2003, "invalid access code", null));
                    return;
                }
                JsonObject data = new JsonObject();
                data.addProperty("accessToken", UUID.randomUUID().toString());
                data.addProperty("accountId", code.substring(0, code.indexOf(':')));
                data.addProperty("authCode", code);
                send(ex, 200, envelope(200, "success", data));
            } else {
                store(ex, path, body);
            }
        } catch (RuntimeException e) {
            send(ex, 400, envelope(400, String.valueOf(e), null));
        }
    }

    private void iot(HttpExchange ex, String route, String body) throws IOException {
        JsonObject req = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        if (route.equals("auth/account")) {
            String userId = str(req, "userId");
            if (userId == null || str(req, "userToken") == null) {
                send(ex, 400, envelope(400, "userId and userToken required", null));
                return;
            }
            User user = mUsers.computeIfAbsent(userId, k -> new User());
            String userToken = str(req, "userToken");
            if (!userToken.equals(user.userToken)) mTokenUser.values().removeIf(userId::equals);
            user.userToken = userToken;
            String fresh = UUID.randomUUID().toString();
            mTokenUser.put(fresh, userId);
            JsonObject data = new JsonObject();
            data.addProperty("token", fresh);
            send(ex, 200, envelope(200, "success", data));
            return;
        }
        String token = ex.getRequestHeaders().getFirst("Authorization");
        String userId = token == null ? null : mTokenUser.get(token);
        if (userId == null) {
            int status = route.equals("ext/profile") ? 200 : RESPONSE_CODE_VERIFY_TOKEN_FAILED;
            send(ex, status, envelope(RESPONSE_CODE_VERIFY_TOKEN_FAILED, "token verify failed", null));
            return;
        }
        User user = mUsers.get(userId);
        Map<String, String> common = query(ex.getRequestHeaders().getFirst("common-headers"));
        long timestamp = common.containsKey("timestamp") ? Long.parseLong(common.get("timestamp")) : System.currentTimeMillis();
        JsonElement data = null;
        switch (route) {
            case "setProp":
                merge(user.props, req);
                if ("1".equals(common.get("historyType"))) addHistory(user, timestamp, req, new JsonArray());
                break;
            case "setHistoryBatch":
                for (JsonElement item : req.getAsJsonArray("history")) {
                    JsonObject o = item.getAsJsonObject();
                    addHistory(user, o.get("timestamp").getAsLong(), o.getAsJsonObject("data"),
                            o.has("overwriteRule") ? o.getAsJsonArray("overwriteRule") : new JsonArray());
                }
                break;
            case "getProp": {
                String p = str(req, "path");
                if ("1".equals(common.get("historyType"))) {
                    long from = Long.parseLong(common.getOrDefault("dateFrom", "0"));
                    long to = Long.parseLong(common.getOrDefault("dateTo", String.valueOf(Long.MAX_VALUE)));
                    JsonArray list = new JsonArray();
                    for (JsonObject h : user.history) {
                        long t = h.get("timestamp").getAsLong();
                        JsonElement record = at(h.get("record"), p);
                        if (t >= from && t <= to && record != null) {
                            JsonObject item = new JsonObject();
                            item.addProperty("timestamp", t);
                            item.add("record", record);
                            list.add(item);
                        }
                    }
                    data = list;
                } else if (at(user.props, p) != null) {
                    JsonObject current = new JsonObject();
                    current.addProperty("metadata", p);
                    current.add("record", at(user.props, p));
                    data = current;
                }
                break;
            }
            case "uploadBlob": {
                JsonObject blob = new JsonObject();
                blob.addProperty("blobType", Integer.parseInt(common.getOrDefault("blobType", "0")));
                blob.addProperty("timestamp", timestamp);
                blob.add("record", req);
                user.blobs.put(common.get("blobType") + "/" + common.get("blobKey"), blob);
                break;
            }
            case "ext/profile": {
                JsonObject profile = new JsonObject();
                profile.addProperty("createTime", user.createTime);
                data = profile;
                break;
            }
            case "ext/setCloudSwitch":
                user.cloudSwitch = req;
                break;
            case "ext/getCloudSwitch":
                data = user.cloudSwitch;
                break;
            case "scale/member":
                if ("save".equals(str(req, "action"))) user.scaleMembers.add(str(req, "memberId"), req.get("detail"));
                if ("delete".equals(str(req, "action"))) user.scaleMembers.remove(str(req, "memberId"));
                if ("list".equals(str(req, "action"))) data = new JsonArray();
                for (String id : data == null ? new java.util.HashSet<String>() : user.scaleMembers.keySet()) data.getAsJsonArray().add(user.scaleMembers.get(id));
                break;
            case "scale/data/save":
                user.scaleData.put(req.getAsJsonObject("record").get("date").getAsLong(), req.getAsJsonObject("record"));
                break;
            case "scale/data/batch":
                for (JsonElement r : req.getAsJsonArray("records")) user.scaleData.put(r.getAsJsonObject().get("date").getAsLong(), r.getAsJsonObject());
                break;
            case "scale/data/delete":
                for (JsonElement id : req.getAsJsonArray("ids")) user.scaleData.remove(id.getAsLong());
                break;
            case "scale/data/list":
                data = new JsonArray();
                for (JsonObject r : user.scaleData.values()) {
                    if (r.get("memberId").getAsString().equals(str(req, "memberId")) && r.get("date").getAsLong() > req.get("startTime").getAsLong()) data.getAsJsonArray().add(r);
                }
                break;
            case "ext/delUser":
                mUsers.remove(userId);
                mTokenUser.remove(token);
                break;
            default:
                send(ex, 404, envelope(404, "no route " + route, null));
                return;
        }
        send(ex, 200, envelope(200, "success", data));
    }

    private void store(HttpExchange ex, String path, byte[] body) throws IOException {
        switch (ex.getRequestMethod()) {
            case "PUT":
                mStore.put(path, body);
                send(ex, 200, envelope(200, "success", null));
                return;
            case "DELETE":
                mStore.remove(path);
                send(ex, 200, envelope(200, "success", null));
                return;
            case "GET": {
                byte[] stored = mStore.get(path);
                if (stored == null) {
                    send(ex, 404, envelope(404, "not found", null));
                } else {
                    ex.sendResponseHeaders(200, stored.length);
                    try (OutputStream out = ex.getResponseBody()) {
                        out.write(stored);
                    }
                }
                return;
            }
            default: {
                String text = new String(body, StandardCharsets.UTF_8);
                JsonObject req = text.isEmpty() ? new JsonObject() : JsonParser.parseString(text).getAsJsonObject();
                query(ex.getRequestURI().getQuery()).forEach(req::addProperty);
                JsonArray list = new JsonArray();
                for (Map.Entry<String, byte[]> e : new TreeMap<>(mStore).entrySet()) {
                    if (!e.getKey().startsWith(path + "/")) continue;
                    JsonElement doc;
                    try {
                        doc = JsonParser.parseString(new String(e.getValue(), StandardCharsets.UTF_8));
                    } catch (RuntimeException notJson) {
                        continue;
                    }
                    if (doc.isJsonObject() && matches(path, doc.getAsJsonObject(), req)) list.add(doc);
                }
                send(ex, 200, envelope(200, "success", list));
            }
        }
    }

    private static boolean matches(String path, JsonObject doc, JsonObject req) {
        for (Map.Entry<String, JsonElement> e : req.entrySet()) {
            if (e.getValue().isJsonPrimitive() && path.endsWith("/" + e.getValue().getAsString())) continue;
            if (e.getKey().equals("q") && !String.valueOf(str(doc, "LocalizedName")).toLowerCase()
                    .contains(e.getValue().getAsString().toLowerCase())) return false;
            if (doc.has(e.getKey()) && !doc.get(e.getKey()).equals(e.getValue())) return false;
        }
        return true;
    }

    private static void addHistory(User user, long timestamp, JsonObject record, JsonArray rules) {
        JsonObject item = new JsonObject();
        item.addProperty("timestamp", timestamp);
        item.add("record", record);
        for (int i = 0; rules.size() > 0 && i < user.history.size(); i++) {
            if (sameByRules(user.history.get(i).get("record"), record, rules)) {
                user.history.set(i, item);
                return;
            }
        }
        user.history.add(item);
    }

    private static boolean sameByRules(JsonElement old, JsonElement record, JsonArray rules) {
        for (JsonElement r : rules) {
            String path = str(r.getAsJsonObject(), "path");
            JsonElement a = at(old, path), b = at(record, path);
            if (a == null || b == null) return false;
            if ("Equal".equals(str(r.getAsJsonObject(), "rule")) && !a.equals(b)) return false;
        }
        return true;
    }

    /** The value at a path "a/b/c" of a JSON object; the whole object for an empty path. */
    private static JsonElement at(JsonElement e, String path) {
        if (path == null || path.isEmpty()) return e;
        for (String key : path.split("/")) {
            if (e == null || !e.isJsonObject()) return null;
            e = e.getAsJsonObject().get(key);
        }
        return e;
    }

    private static void merge(JsonObject into, JsonObject from) {
        for (Map.Entry<String, JsonElement> e : from.entrySet()) {
            JsonElement old = into.get(e.getKey());
            if (old != null && old.isJsonObject() && e.getValue().isJsonObject()) {
                merge(old.getAsJsonObject(), e.getValue().getAsJsonObject());
            } else {
                into.add(e.getKey(), e.getValue());
            }
        }
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static Map<String, String> query(String value) {
        Map<String, String> map = new HashMap<>();
        if (value == null) return map;
        for (String pair : value.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) map.put(pair.substring(0, i), pair.substring(i + 1));
        }
        return map;
    }

    private String envelope(int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        o.addProperty("message", msg); // the banner list reads "message", the other answers "msg"
        o.addProperty("request_id", UUID.randomUUID().toString());
        if (data != null) o.add("data", data);
        return mGson.toJson(o);
    }

    private static void send(HttpExchange ex, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
