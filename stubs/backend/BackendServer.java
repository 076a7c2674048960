/*
 * Stand-in for the app's backend server, which is not part of this project: a small HTTP/JSON
 * server on loopback. Its data (categories by type, games by category, users, single-use
 * redemption codes, merchant keys, the newest version) is read from data.json beside this file,
 * and app.apk beside it is the update it serves. Every call is a POST of a JSON object answered by
 * {"code", "msg", "data"}, code 0 on success and 401 for a missing or unknown token; a login
 * issues the token that later calls send in the "token" header. Changes stay in memory.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class BackendServer {
    private final File dir;
    private final JSONObject data;
    private final Map<String, String> accountsByToken = new HashMap<>();
    private HttpServer http;

    /** Reads dir/data.json; dir/app.apk is served as the update. */
    public BackendServer(File dir) throws IOException, JSONException {
        this.dir = dir;
        data = new JSONObject(new String(Files.readAllBytes(new File(dir, "data.json").toPath()), StandardCharsets.UTF_8));
    }

    /** Starts on 127.0.0.1 at the port (0 for any free one) and returns the base URL. */
    public String start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::handle);
        http.start();
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        byte[] body;
        if (path.equals("app.apk")) {
            body = Files.readAllBytes(new File(dir, path).toPath());
        } else {
            String reply;
            try {
                String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                String baseUrl = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/";
                reply = answer(path, new JSONObject(request), exchange.getRequestHeaders().getFirst("token"), baseUrl).toString();
            } catch (JSONException e) {
                reply = "{\"code\":400,\"msg\":\"请求格式错误\",\"data\":null}";
            }
            body = reply.getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static JSONObject reply(int code, String msg, Object result) throws JSONException {
        return new JSONObject().put("code", code).put("msg", msg).put("data", result == null ? JSONObject.NULL : result);
    }

    private synchronized JSONObject answer(String path, JSONObject in, String token, String baseUrl) throws JSONException {
        JSONObject users = data.getJSONObject("users");
        switch (path) {
            case "category":
                return reply(0, "", data.getJSONObject("categories").optJSONArray(in.optString("type")));
            case "games":
                return reply(0, "", data.getJSONObject("games").optJSONArray(String.valueOf(in.optInt("categoryId"))));
            case "version":
                return reply(0, "", new JSONObject().put("newVersion", data.getString("newVersion")).put("apkUrl", baseUrl + "app.apk"));
            case "merchant/bind":
            case "merchant/verify":
                JSONArray keys = data.getJSONArray("merchantKeys");
                for (int i = 0; i < keys.length(); i++) {
                    if (keys.getString(i).equals(in.optString("cdKey"))) return reply(0, "", null);
                }
                return reply(1, "激活码无效", null);
            case "login":
                String account = in.optString("account");
                JSONObject user = users.optJSONObject(account);
                if (user == null || !user.getString("password").equals(in.optString("password"))) {
                    return reply(1, "账号或密码错误", null);
                }
                String newToken = UUID.randomUUID().toString();
                accountsByToken.put(newToken, account);
                return reply(0, "", new JSONObject().put("token", newToken).put("user", profile(user)));
        }
        String account = token == null ? null : accountsByToken.get(token);
        if (account == null) return reply(401, "登录已失效", null);
        JSONObject user = users.getJSONObject(account);
        switch (path) {
            case "user/info":
                return reply(0, "", profile(user));
            case "game/open":
                return reply(0, "", new JSONObject().put("remainingDuration", user.getInt("minutes"))
                        .put("userID", user.getString("userID")).put("ctoken", UUID.randomUUID().toString()));
            case "user/redeem":
                JSONObject codes = data.getJSONObject("codes");
                if (!codes.has(in.optString("code"))) return reply(1, "兑换码无效", null);
                user.put("minutes", user.getInt("minutes") + (Integer) codes.remove(in.optString("code")));
                return reply(0, "兑换成功", profile(user));
        }
        return reply(404, "没有这个接口", null);
    }

    private static JSONObject profile(JSONObject user) throws JSONException {
        return new JSONObject().put("userID", user.getString("userID")).put("name", user.getString("name"))
                .put("minutes", user.getInt("minutes"));
    }
}
