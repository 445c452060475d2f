// Stand-in for the app's back end at https://updates.example: sign-in, heartbeat, version check,
// the update APK and live channel test streams, over HTTPS on 127.0.0.1:443 (key store: system
// property stub.keystore), each request on a thread of its own. The data file (users, channels,
// update) is re-read on every request.
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.Provider;
import java.security.Security;
import java.time.LocalDate;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONArray;
import org.json.JSONObject;

public final class BackendServer {
    /** The running server sits in the system properties, so a start from any class loader stops it. */
    static final String RUNNING = "backend.server.running";

    public static synchronized void start() {
        start(System.getProperty("stub.data"));
    }

    public static synchronized void start(String dataPath) {
        stop();
        try {
            char[] pass = "changeit".toCharArray();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(System.getProperty("stub.keystore"))) {
                keys.load(in, pass);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            kmf.init(keys, pass);
            SSLContext ssl = SSLContext.getInstance("TLS", "SunJSSE");
            ssl.init(kmf.getKeyManagers(), null, null);
            // A Robolectric sandbox puts Conscrypt first, which breaks the JDK's TLS classes as they
            // load (its EC parameters reject some curves), so they are loaded here without it.
            Provider first = Security.getProviders()[0];
            boolean moved = !first.getName().equals("SUN");
            if (moved) Security.removeProvider(first.getName());
            try {
                ssl.createSSLEngine();
            } finally {
                if (moved) Security.insertProviderAt(first, 1);
            }
            HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(ssl));
            File data = new File(dataPath).getAbsoluteFile();
            server.createContext("/", exchange -> handle(exchange, data));
            // A stream held open must not hold up sign-in or checks.
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
            System.getProperties().put(RUNNING, server);
        } catch (Exception e) {
            throw new IllegalStateException("stand-in back end did not start", e);
        }
    }

    /** Open streams see the server gone and end cleanly (their last chunk) before it closes. */
    public static synchronized void stop() {
        Object running = System.getProperties().remove(RUNNING);
        if (!(running instanceof HttpServer)) return;
        ExecutorService requests = (ExecutorService) ((HttpServer) running).getExecutor();
        requests.shutdown();
        try {
            requests.awaitTermination(2, TimeUnit.SECONDS);
        } catch (InterruptedException ignored) {
        }
        ((HttpServer) running).stop(0);
    }

    static void handle(HttpExchange ex, File dataFile) {
        try {
            JSONObject data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
            String path = ex.getRequestURI().getPath();
            String id = path.substring(path.lastIndexOf('/') + 1);
            boolean login = path.equals("/api/login");
            JSONObject update = data.getJSONObject("update");
            if ("POST".equals(ex.getRequestMethod()) && (login || path.equals("/api/heartbeat"))) {
                JSONObject req = new JSONObject(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
                String auth = String.valueOf(ex.getRequestHeaders().getFirst("Authorization"));
                JSONObject user = login ? findUser(data, req.optString("username"))
                        : auth.startsWith("Bearer ") ? userOfToken(data, auth.substring(7)) : null;
                String status = user == null ? "" : user.optString("status", "active");
                if (user == null || login && !user.getString("password").equals(req.optString("password"))) {
                    refuse(ex, 401, "invalid", login ? "Wrong user name or password." : "Your session has ended. Please sign in again.");
                } else if (!status.equals("active")) {
                    refuse(ex, 403, status, "This account is " + status + ". Please contact support.");
                } else if (expiry(user).isBefore(LocalDate.now())) {
                    refuse(ex, 403, "expired", "Your subscription has expired.");
                } else {
                    JSONObject answer = session(data, dataFile, user, req.optInt("app_version"));
                    send(ex, 200, login ? answer.put("token", token(data, user)) : answer);
                }
            } else if (path.equals("/api/version")) {
                int appVersion = 0;
                for (String pair : String.valueOf(ex.getRequestURI().getRawQuery()).split("&")) {
                    if (pair.matches("app_version=\\d{1,9}")) appVersion = Integer.parseInt(pair.substring(12));
                }
                send(ex, 200, new JSONObject().put("ok", true).put("update", update(update, dataFile, appVersion)));
            } else if (path.equals("/apk/" + update.getString("file")) && new File(dataFile.getParentFile(), id).isFile()) {
                send(ex, 200, "application/vnd.android.package-archive", Files.readAllBytes(new File(dataFile.getParentFile(), id).toPath()));
            } else if (path.startsWith("/stream/") && listed(data.getJSONArray("streams"), id)) {
                stream(ex, transportStream(id));
            } else {
                send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            try {
                send(ex, 500, "text/plain", e.toString().getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignored) {
            }
        } finally {
            ex.close();
        }
    }

    /** error and reason carry the code the app matches; message is the text it shows. */
    static void refuse(HttpExchange ex, int status, String code, String message) throws Exception {
        send(ex, status, new JSONObject().put("ok", false).put("error", code).put("reason", code).put("message", message));
    }

    /** The account and every channel, programme offsets (minutes) turned into times from now. */
    static JSONObject session(JSONObject data, File dataFile, JSONObject user, int appVersion) throws Exception {
        long now = System.currentTimeMillis();
        JSONArray content = new JSONArray(data.getJSONArray("channels").toString());
        for (int i = 0; i < content.length(); i++) {
            JSONArray programmes = content.getJSONObject(i).getJSONArray("programmes");
            for (int p = 0; p < programmes.length(); p++) {
                JSONObject g = programmes.getJSONObject(p);
                programmes.put(p, new JSONObject().put("title", g.getString("title"))
                        .put("start", now + g.getLong("startMin") * 60000L).put("end", now + g.getLong("endMin") * 60000L));
            }
        }
        return new JSONObject().put("ok", true).put("name", user.getString("name"))
                .put("expiry", expiry(user).toString()).put("plan", user.getString("plan"))
                .put("provider", data.getString("provider")).put("content", content)
                .put("pay", data.getJSONArray("pay")).put("update", update(data.getJSONObject("update"), dataFile, appVersion));
    }

    /** The update, available only when newer than the asking app, with its file's SHA-256 ("" without one). */
    static JSONObject update(JSONObject u, File dataFile, int appVersion) throws Exception {
        File apk = new File(dataFile.getParentFile(), u.getString("file"));
        JSONObject answer = new JSONObject(u.toString());
        answer.remove("file");
        return answer.put("available", u.getInt("versionCode") > appVersion).put("sha256",
                apk.isFile() ? hex(MessageDigest.getInstance("SHA-256").digest(Files.readAllBytes(apk.toPath()))) : "");
    }

    static LocalDate expiry(JSONObject user) {
        return LocalDate.now().plusDays(user.optLong("expiresInDays"));
    }

    static JSONObject findUser(JSONObject data, String username) throws Exception {
        JSONArray users = data.getJSONArray("users");
        for (int i = 0; i < users.length(); i++) {
            if (users.getJSONObject(i).getString("username").equals(username)) return users.getJSONObject(i);
        }
        return null;
    }

    /**
     * The user name and an HMAC of it and the password under the data's secret: it outlives a
     * restart, and a password change ends it.
     */
    static String token(JSONObject data, JSONObject user) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(data.getString("secret").getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        String name = user.getString("username");
        return name + "." + hex(mac.doFinal((name + "\n" + user.getString("password")).getBytes(StandardCharsets.UTF_8)));
    }

    static JSONObject userOfToken(JSONObject data, String token) throws Exception {
        int dot = token.lastIndexOf('.');
        JSONObject user = dot > 0 ? findUser(data, token.substring(0, dot)) : null;
        return user != null && MessageDigest.isEqual(token(data, user).getBytes(StandardCharsets.UTF_8),
                token.getBytes(StandardCharsets.UTF_8)) ? user : null;
    }

    static boolean listed(JSONArray list, String value) {
        for (int i = 0; i < list.length(); i++) {
            if (value.equals(list.optString(i))) return true;
        }
        return false;
    }

    /** 16 MPEG-TS packets (sync byte 0x47, PID 0x100, counting continuity 0-15) carrying the id. */
    static byte[] transportStream(String id) {
        byte[] name = id.getBytes(StandardCharsets.UTF_8);
        byte[] out = new byte[16 * 188];
        for (int i = 0; i < out.length; i++) {
            int p = i / 188, at = i % 188;
            out[i] = at == 0 ? 0x47 : at == 1 ? 0x01 : at == 2 ? 0 : at == 3 ? (byte) (0x10 | (p & 0x0F)) : name[(at - 4) % name.length];
        }
        return out;
    }

    static String hex(byte[] bytes) {
        return String.format("%064x", new BigInteger(1, bytes));
    }

    /**
     * A live channel: the packets again every 200 ms (about 15 KB/s) until the player hangs up, or
     * until the server stops, which ends the stream.
     */
    static void stream(HttpExchange ex, byte[] packets) throws Exception {
        ex.getResponseHeaders().set("Content-Type", "video/mp2t");
        ex.sendResponseHeaders(200, 0);
        try (OutputStream out = ex.getResponseBody()) {
            while (System.getProperties().get(RUNNING) == ex.getHttpContext().getServer()) {
                out.write(packets);
                out.flush();
                Thread.sleep(200);
            }
        }
    }

    static void send(HttpExchange ex, int status, JSONObject body) throws Exception {
        send(ex, status, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }
}
