/*
 * Stand-in for the vendor's servers, which can't be had here: one program on 127.0.0.1 that
 * answers the app and its sync library on the ports the code names (8081 for the API hosts, 8181
 * and 80 for the download hosts). It keeps its own data (members with the MD5 password the app
 * sends, tokens, profiles, sync keys, fitness records, WeChat devices, firmware and app releases)
 * and computes every answer from it. gear_auth, the band's licence check, always refuses; the
 * SDK's validate_sdk licence server is not answered at all.
 * Run alone: mvn -q test-compile exec:java -Dexec.mainClass=server.VendorServer
 *            -Dexec.classpathScope=test (under stubs/hosts.sh for the host names).
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VendorServer {
    public static final int[] PORTS = {8081, 8181, 80};
    private static final String DOWNLOAD = "http://download.firmware-host.example/apps/smartband/tecnoband";

    /** One account; source names the platform of a third-party account, "origin" an account made here. */
    public static class Member {
        public String mid, username, pwd, source = "origin", nickname = "", birth = "1990-01-01";
        public Object headimg = JSONObject.NULL;
        public int gender = 1, stride = 70, memberKey = 1;
        public double height = 170, weight = 60;
        public String weatherKey;
    }

    /** Fitness records in the order they were stored; a record's key is its place + 1. */
    public final List<JSONObject> fitness = new ArrayList<>();
    public final Map<String, Member> members = new HashMap<>();
    private final Map<String, Member> tokens = new HashMap<>();
    /** WeChat device per band address: its device id and QR ticket. */
    public final Map<String, String[]> wxDevices = new HashMap<>();
    /** The newest firmware version per model (the first 8 characters of the band's version). */
    public final Map<String, Integer> firmware = new HashMap<>();
    /** Models whose update is forced (force 1 in update.json); 0 for the others. */
    public final Map<String, Integer> force = new HashMap<>();
    public int appVersionCode = 2;
    public String appVersionName = "1.1";
    public int maxUploadCount = 1440;
    public int pageSize = 100;

    private final SecureRandom random = new SecureRandom();
    private final List<HttpServer> servers = new ArrayList<>();

    public VendorServer() {
        firmware.put("B10B0001", 102);
    }

    public static VendorServer start() throws IOException {
        return new VendorServer().listen();
    }

    /** Answers on the ports: at start, or again after stop() with the data it kept. */
    public VendorServer listen() throws IOException {
        for (int port : PORTS) {
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            http.createContext("/", this::handle);
            http.start();
            servers.add(http);
        }
        return this;
    }

    public void stop() {
        for (HttpServer http : servers) {
            http.stop(0);
        }
        servers.clear();
    }

    public static void main(String[] args) throws IOException {
        start();
        System.out.println("vendor server stand-in on 127.0.0.1 ports 8081, 8181, 80");
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] request = read(exchange.getRequestBody());
        try {
            if (path.equals("/weather/forecast")) {
                weather(exchange);
            } else if (path.startsWith("/ronaldo-") || path.equals("/gearcenter")) {
                JSONObject json = new JSONObject(new String(request, StandardCharsets.UTF_8));
                JSONObject answer = api(json.getString("action_cmd"), json.optJSONObject("body"));
                answer.put("seq_id", json.optString("seq_id"));
                respond(exchange, 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
            } else {
                download(exchange, path);
            }
        } catch (JSONException e) {
            respond(exchange, 400, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void respond(HttpExchange exchange, int status, String type, byte[] data) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
        exchange.sendResponseHeaders(status, data.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(data);
        }
    }

    private static JSONObject answer(int code, JSONObject body) throws JSONException {
        JSONObject answer = new JSONObject().put("error_code", code);
        return code == 200 ? answer.put("body", body) : answer;
    }

    private String newToken() {
        return String.format("%032x", new java.math.BigInteger(128, random));
    }

    private JSONObject login(Member member) throws JSONException {
        String tid = newToken();
        tokens.put(tid, member);
        return answer(200, new JSONObject().put("tid", tid).put("memberid", member.mid));
    }

    private int fitnessKey(Member member) {
        int key = 0;
        for (int i = 0; i < fitness.size(); i++) {
            if (fitness.get(i).optString("mid").equalsIgnoreCase(member.mid)) {
                key = i + 1;
            }
        }
        return key;
    }

    private JSONObject api(String action, JSONObject body) throws JSONException {
        if (body == null) {
            body = new JSONObject();
        }
        String username = URLDecoder.decode(body.optString("username"), StandardCharsets.UTF_8);
        Member named = members.get(username);
        switch (action) {
            case "register":
                if (named != null) {
                    return answer(409, null);
                }
                // fall through: a new member, made as register_login makes one
            case "register_login":
                if (named == null) {
                    named = new Member();
                    named.mid = String.format("A%07d", members.size() + 1);
                    named.username = username;
                    named.pwd = body.getString("pwd");
                    named.nickname = URLDecoder.decode(body.optString("nickname", username), StandardCharsets.UTF_8);
                    named.source = body.optString("source", "origin");
                    if (body.optString("headimg").startsWith("http")) {
                        named.headimg = body.getString("headimg");
                    }
                    members.put(username, named);
                }
                if (action.equals("register")) {
                    return answer(200, new JSONObject().put("memberid", named.mid));
                }
                // fall through: the new or existing member logs in with that password
            case "login":
                if (named == null) {
                    return answer(404, null);
                }
                return named.pwd.equals(body.optString("pwd")) ? login(named) : answer(499, null);
            case "getback_password":
                return answer(named == null ? 404 : 200, new JSONObject());
            case "gear_auth":
                return answer(200, new JSONObject().put("auth_flag", 1));
            case "get_max_upload_count":
                return answer(200, new JSONObject().put("maxcount", maxUploadCount));
            case "assign_wxdevice": {
                String mac = body.getString("macid");
                String[] device = wxDevices.get(mac);
                boolean exists = device != null;
                if (!exists || body.optString("force").equals("1")) {
                    String code = String.format("%036x", new java.math.BigInteger(144, random));
                    device = new String[]{"gh_" + code.substring(0, 12) + "_" + code.substring(12),
                            "http://weixin.qq.example/q/" + code};
                    wxDevices.put(mac, device);
                }
                return answer(200, new JSONObject().put("deviceid", device[0]).put("qrticket", device[1])
                        .put("existflag", exists ? "1" : "0"));
            }
            default:
                break;
        }
        // everything else is a member's own call, made with the token login gave
        Member member = tokens.get(body.optString("tid"));
        if (member == null) {
            return answer(401, null);
        }
        switch (action) {
            case "change_password":
                if (!member.pwd.equals(body.optString("old_password"))) {
                    return answer(499, null);
                }
                member.pwd = body.getString("new_password");
                return answer(200, new JSONObject());
            case "member_update":
                // the profile the app sends; the member's sync key moves on, so member_info gives it
                member.nickname = URLDecoder.decode(body.optString("name", member.nickname), StandardCharsets.UTF_8);
                member.gender = body.optInt("gender", member.gender);
                member.height = body.optDouble("height", member.height);
                member.weight = body.optDouble("weight", member.weight);
                member.birth = body.optString("birth", member.birth);
                member.memberKey++;
                return answer(200, new JSONObject().put("sync_key", "1_" + member.memberKey));
            case "query_synckey":
                return answer(200, new JSONObject().put("sync_key",
                        "1_" + member.memberKey + "|100_" + fitnessKey(member) + "|101_0|102_0"));
            case "member_info":
                return answer(200, new JSONObject().put("memberid", member.mid).put("uid", member.username)
                        .put("source", new JSONArray().put(member.source))
                        .put("sync_key", "1_" + member.memberKey)
                        .put("userinfo", new JSONArray().put(new JSONObject()
                                .put("name", URLEncoder.encode(member.nickname, StandardCharsets.UTF_8))
                                .put("gender", member.gender).put("height", member.height)
                                .put("weight", member.weight).put("stride", member.stride)
                                .put("birth", member.birth).put("headimg", member.headimg))));
            case "gps_upload":
                if (member.weatherKey == null) {
                    member.weatherKey = newToken();
                }
                return answer(200, new JSONObject().put("weather_key", member.weatherKey));
            case "upload_fitness": {
                JSONArray list = body.getJSONArray("datalist");
                for (int i = 0; i < list.length(); i++) {
                    JSONObject record = list.getJSONObject(i);
                    record.put("mid", member.mid).put("vid", body.optString("vid"));
                    // a record sent again replaces the one it was, under a new key
                    for (int j = 0; j < fitness.size(); j++) {
                        JSONObject old = fitness.get(j);
                        if (old.optString("mid").equals(member.mid) && old.optString("mac_id").equals(record.optString("mac_id"))
                                && old.optLong("timestamp") == record.optLong("timestamp") && old.optInt("mode") == record.optInt("mode")) {
                            fitness.set(j, new JSONObject().put("mid", ""));
                        }
                    }
                    fitness.add(record);
                }
                return answer(200, new JSONObject().put("sync_key", "100_" + fitnessKey(member)));
            }
            case "download_fitness2": {
                int from = body.getInt("sync_key"), to = body.getInt("target_key"), last = to;
                JSONArray page = new JSONArray();
                for (int key = from + 1; key <= Math.min(to, fitness.size()); key++) {
                    JSONObject record = fitness.get(key - 1);
                    if (record.optString("mid").equals(member.mid)) {
                        if (page.length() == pageSize) {
                            last = key - 1;
                            break;
                        }
                        page.put(record);
                    }
                }
                return answer(200, new JSONObject().put("datalist", page).put("sync_key", "100_" + last));
            }
            default:
                return answer(400, null);
        }
    }

    /**
     * Three days of weather for a place, for the key gps_upload gave: temperatures follow the
     * latitude and the season, the sky and the air follow the place and the day.
     */
    private void weather(HttpExchange exchange) throws IOException, JSONException {
        Map<String, String> query = new HashMap<>();
        for (String pair : exchange.getRequestURI().getRawQuery().split("&")) {
            String[] kv = pair.split("=", 2);
            query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        boolean known = false;
        for (Member member : members.values()) {
            known |= query.get("key").equals(member.weatherKey);
        }
        if (!known) {
            respond(exchange, 401, "text/plain", new byte[0]);
            return;
        }
        double lat = Double.parseDouble(query.get("lat")), lon = Double.parseDouble(query.get("lon"));
        long today = System.currentTimeMillis() / 86400000L;
        JSONArray daily = new JSONArray();
        int current = 0;
        for (int i = 0; i < 3; i++) {
            long day = today + i;
            double season = Math.cos(2 * Math.PI * ((day + 10) % 365) / 365.0) * Math.signum(lat);
            int mean = (int) Math.round(28 - 0.4 * Math.abs(lat) - 10 * season);
            int seed = (int) Math.abs((Math.round(lat) * 31 + Math.round(lon)) * 17 + day);
            if (i == 0) {
                current = mean + 2;
            }
            daily.put(new JSONObject().put("time", day * 86400).put("day", seed % 4).put("night", (seed / 4) % 4)
                    .put("low", mean - 4 - seed % 3).put("high", mean + 4 + seed % 3).put("air", 1 + seed % 5)
                    .put("pm25", 10 + seed % 90).put("uv", seed % 11).put("aqi", 20 + seed % 130));
        }
        respond(exchange, 200, "application/json", new JSONObject().put("daily", daily)
                .put("current", new JSONObject().put("temp", current)).toString().getBytes(StandardCharsets.UTF_8));
    }

    /** The download hosts: firmware, the app's release, and the manual. */
    private void download(HttpExchange exchange, String path) throws IOException, JSONException {
        String[] parts = path.split("/");
        if (path.startsWith("/apps/smartband/tecnoband/fwupdater/") && path.endsWith("/update.json")) {
            String model = parts[6];
            Integer version = firmware.get(model);
            if (version == null) {
                respond(exchange, 404, "text/plain", new byte[0]);
                return;
            }
            String versionCode = model + "V" + version;
            respond(exchange, 200, "application/json", new JSONObject().put("updateInfo", new JSONObject()
                    .put("versionCode", versionCode).put("force", force.getOrDefault(model, 0))
                    .put("fwUrl", DOWNLOAD + "/firmware/" + versionCode + ".bin")).toString().getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/apps/smartband/tecnoband/firmware/") && path.endsWith(".bin")) {
            String versionCode = parts[5].replace(".bin", "");
            Integer version = firmware.get(versionCode.substring(0, 8));
            if (version == null || !versionCode.equals(versionCode.substring(0, 8) + "V" + version)) {
                respond(exchange, 404, "text/plain", new byte[0]);
                return;
            }
            respond(exchange, 200, "application/octet-stream", firmwareImage(versionCode));
        } else if (path.startsWith("/apps/smartband/tecnoband/autoupdater/") && path.endsWith("/update.json")) {
            respond(exchange, 200, "application/json", new JSONObject().put("updateInfo", new JSONObject()
                    .put("versionCode", appVersionCode).put("versionName", appVersionName)
                    .put("apkUrl", DOWNLOAD + "/apk/tecnoband-" + appVersionName + ".apk")).toString().getBytes(StandardCharsets.UTF_8));
        } else if (path.startsWith("/docs/")) {
            String page = parts[parts.length - 1];
            respond(exchange, 200, "text/html", ("<html><body><h1>User manual</h1><p>" + page
                    + "</p></body></html>").getBytes(StandardCharsets.UTF_8));
        } else {
            respond(exchange, 404, "text/plain", new byte[0]);
        }
    }

    /** A firmware image: its version text, then 4 KB of bytes that follow from it. */
    public static byte[] firmwareImage(String versionCode) {
        byte[] image = new byte[4096];
        byte[] head = versionCode.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(head, 0, image, 0, head.length);
        for (int i = head.length; i < image.length; i++) {
            image[i] = (byte) (i * 31 + versionCode.hashCode());
        }
        return image;
    }
}
