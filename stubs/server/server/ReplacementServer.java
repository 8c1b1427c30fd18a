// Stand-in backend for local runs and tests: a small HTTP server on the loopback address that answers the app's calls.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Serves, under each of the app's bases "api/", "movies/" and "iffk/", every path of its Retrofit
 * interfaces (see {@link Api}); "sms/sendotp.php" (records the message, sends nothing);
 * "privacy-policy.html"; and any image path (a name ending in .jpg, .jpeg, .png, .gif or .webp, or
 * anything under "images/") with a small grey PNG. Form and query parameters are read alike.
 *
 * <p>Tests: {@code ReplacementServer s = ReplacementServer.start(0);} then point the app at
 * {@link #url()}; read or change {@link #config()}, {@link #users()}, {@link #reviews()},
 * {@link #userMovies()}, {@link #plans()}, {@link #smsMessages()} and {@link #requests()} between
 * requests; {@link #reset()} between tests; {@link #stop()} at the end.
 */
public final class ReplacementServer {

    public static final String DEFAULT_DATA_DIR = "stubs/data";
    private static final String[] BASES = {"/api/", "/movies/", "/iffk/"};
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final byte[] PNG = png(16, 16, 0xB0B0B0);

    /** One request as received: method, path and its form and query parameters. */
    public record Request(String method, String path, Map<String, String> params) {
    }

    private final HttpServer http;
    private final Store store;
    private final Api api;
    private final List<Request> requests = Collections.synchronizedList(new ArrayList<>());

    private ReplacementServer(HttpServer http, Store store) {
        this.http = http;
        this.store = store;
        this.api = new Api(store);
    }

    /** Starts on 127.0.0.1 at the port (0 = a free one) with the data files of stubs/data. */
    public static ReplacementServer start(int port) {
        return start(port, Paths.get(DEFAULT_DATA_DIR));
    }

    public static ReplacementServer start(int port, Path dataDir) {
        try {
            HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            ReplacementServer server = new ReplacementServer(http, new Store(dataDir));
            http.createContext("/", server::handle);
            http.start();
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The server's root, "http://127.0.0.1:PORT/": the app's setting for its base URLs. */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    /** Reads the data files again and forgets everything posted and every request seen. */
    public synchronized void reset() {
        store.load();
        requests.clear();
    }

    /** The forceUpdate reply, served as it is: set update_status, current_version or any flag. */
    public JsonObject config() {
        return store.config;
    }

    /** The form fields of each sendotp.php call, oldest first. */
    public List<Map<String, String>> smsMessages() {
        return store.sms;
    }

    /** Users: user_id, user_name, type, mobile, email, social_id, image, state, device_id, gcm_id, verification_status, status, message, version_code, location. */
    public List<JsonObject> users() {
        return store.users;
    }

    /** Reviews: review_id, movie_id, user_id, rating ("7.0"), comments, tags, date. */
    public List<JsonObject> reviews() {
        return store.reviews;
    }

    /** Watched / like / watchlist: user_id, movie_id, watch, likes, watchlist ("0"/"1"), last change last. */
    public List<JsonObject> userMovies() {
        return store.userMovies;
    }

    /** Plans: user_id, schedule_date and slot_one_movie_id ... slot_seven_movie_name. */
    public List<JsonObject> plans() {
        return store.plans;
    }

    /** Notifications: title, message, image, link, category, movie_id, added_date. */
    public List<JsonObject> notifications() {
        return store.notifications;
    }

    /** The movies as stored (without the computed rating, voters, theatre and time). */
    public List<JsonObject> movies() {
        return store.movies;
    }

    /** A movie as the server sends it, with its rating and voters computed from the reviews. */
    public synchronized JsonObject movie(String id) {
        JsonObject m = store.moviesById.get(id);
        return m == null ? null : store.movieView(m, null);
    }

    /** Every request received since the start or the last reset. */
    public List<Request> requests() {
        return requests;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> params = new LinkedHashMap<>();
            readParams(ex.getRequestURI().getRawQuery(), params);
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            byte[] body = ex.getRequestBody().readAllBytes();
            if (body.length > 0 && (type == null || type.startsWith("application/x-www-form-urlencoded"))) {
                readParams(new String(body, StandardCharsets.UTF_8), params);
            }
            requests.add(new Request(ex.getRequestMethod(), path, Collections.unmodifiableMap(params)));
            String host = ex.getRequestHeaders().getFirst("Host");
            String root = host == null ? url() : "http://" + host + "/";

            String name = path.substring(path.lastIndexOf('/') + 1).toLowerCase();
            if (path.equals("/privacy-policy.html")) {
                send(ex, 200, "text/html; charset=utf-8", store.privacyPolicy.getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/images/") || name.matches(".+\\.(jpe?g|png|gif|webp)")) {
                send(ex, 200, "image/png", PNG);
            } else if (path.equals("/sms/sendotp.php")) {
                store.sms.add(new LinkedHashMap<>(params));
                JsonObject reply = new JsonObject();
                reply.addProperty("type", "success");
                reply.addProperty("message", "Queued " + store.sms.size());
                json(ex, 200, reply);
            } else {
                JsonElement reply = null;
                for (String base : BASES) {
                    if (path.startsWith(base)) {
                        reply = api.call(path.substring(base.length()), params, root);
                    }
                }
                if (reply == null) {
                    JsonObject error = new JsonObject();
                    error.addProperty("status", "failed");
                    error.addProperty("message", "No such path: " + path);
                    json(ex, 404, error);
                } else {
                    json(ex, 200, reply);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            JsonObject error = new JsonObject();
            error.addProperty("status", "failed");
            error.addProperty("message", String.valueOf(e));
            json(ex, 500, error);
        } finally {
            ex.close();
        }
    }

    private static void readParams(String raw, Map<String, String> into) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.put(key, value);
        }
    }

    private static void json(HttpExchange ex, int code, JsonElement reply) throws IOException {
        send(ex, code, "application/json; charset=utf-8", GSON.toJson(reply).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
    }

    /** An RGB PNG of one colour. */
    private static byte[] png(int width, int height, int rgb) {
        try {
            ByteArrayOutputStream pixels = new ByteArrayOutputStream();
            try (DeflaterOutputStream deflater = new DeflaterOutputStream(pixels)) {
                for (int y = 0; y < height; y++) {
                    deflater.write(0);
                    for (int x = 0; x < width; x++) {
                        deflater.write(new byte[]{(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
                    }
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height).put((byte) 8).put((byte) 2)
                    .put((byte) 0).put((byte) 0).put((byte) 0).array());
            chunk(out, "IDAT", pixels.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(name);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** Starts the server: [port, default 8080] [data folder, default stubs/data]. */
    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path data = Paths.get(args.length > 1 ? args[1] : DEFAULT_DATA_DIR);
        ReplacementServer server = start(port, data);
        System.out.println("Serving " + server.url() + " with the data of " + data.toAbsolutePath().normalize());
    }
}
