// Stand-in backend for local runs and tests: the data it loads from its data folder and what the app posts to it.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;

/**
 * The data files (movies-*.json, users, reviews, shows, festival, gallery, media, notifications,
 * config) and the state the app changes: users, reviews, watched/like/watchlist flags, plans and
 * the SMS messages. {@link #load()} reads everything again and forgets what was posted.
 */
final class Store {

    /** The JSON names of a movie, in the order they are sent. */
    static final String[] MOVIE_FIELDS = {"id", "movie_name", "movie_name_two", "language", "country",
            "description", "director", "cast", "length", "year", "imdb", "release_date", "ott_release_date",
            "ott_status", "status", "state", "overall_rating", "total_voters", "image", "image_two", "visual",
            "oscar", "certificate", "type", "platform", "ott_platform", "ott_link", "video_url",
            "theater_name", "time"};

    final Path dir;
    final JsonObject config = new JsonObject();
    final List<JsonObject> movies = new ArrayList<>();
    final Map<String, JsonObject> moviesById = new HashMap<>();
    final List<JsonObject> users = new ArrayList<>();
    final List<JsonObject> reviews = new ArrayList<>();
    final List<JsonObject> shows = new ArrayList<>();
    final List<JsonObject> notifications = new ArrayList<>();
    final List<JsonObject> userMovies = new ArrayList<>();
    final List<JsonObject> plans = new ArrayList<>();
    final List<Map<String, String>> sms = new ArrayList<>();
    JsonObject festival;
    JsonObject gallery;
    JsonObject media;
    String privacyPolicy;

    Store(Path dir) {
        this.dir = dir;
        load();
    }

    /** Refills every collection in place, so references handed out before stay current. */
    void load() {
        new ArrayList<>(config.keySet()).forEach(config::remove);
        read("config.json").getAsJsonObject().entrySet().forEach(e -> config.add(e.getKey(), e.getValue()));
        TreeSet<Path> movieFiles = new TreeSet<>();
        try (DirectoryStream<Path> files = Files.newDirectoryStream(dir, "movies-*.json")) {
            files.forEach(movieFiles::add);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        movies.clear();
        for (Path file : movieFiles) {
            movies.addAll(objects(read(file.getFileName().toString())));
        }
        moviesById.clear();
        for (JsonObject m : movies) {
            moviesById.put(str(m, "id"), m);
        }
        refill(users, "users.json");
        refill(reviews, "reviews.json");
        refill(shows, "shows.json");
        refill(notifications, "notifications.json");
        festival = read("festival.json").getAsJsonObject();
        gallery = read("gallery.json").getAsJsonObject();
        media = read("media.json").getAsJsonObject();
        privacyPolicy = text("privacy-policy.html");
        userMovies.clear();
        plans.clear();
        sms.clear();
    }

    private void refill(List<JsonObject> list, String file) {
        list.clear();
        list.addAll(objects(read(file)));
    }

    private String text(String name) {
        try {
            return Files.readString(dir.resolve(name), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private JsonElement read(String name) {
        return JsonParser.parseString(text(name));
    }

    static List<JsonObject> objects(JsonElement array) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array.getAsJsonArray()) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        list.forEach(a::add);
        return a;
    }

    /** An image name as a full address on this server; full addresses and "" stay as they are. */
    static String imageUrl(String root, String name) {
        return name.isEmpty() || name.startsWith("http") ? name : root + "images/" + name;
    }

    // ---- movies ------------------------------------------------------------------------------

    /** Average ("7.5", "0" when nobody rated) and count of the reviews of one movie. */
    JsonObject totals(String movieId) {
        double sum = 0;
        int count = 0;
        for (JsonObject r : reviews) {
            if (str(r, "movie_id").equals(movieId)) {
                sum += Double.parseDouble(str(r, "rating"));
                count++;
            }
        }
        JsonObject t = new JsonObject();
        t.addProperty("overall_rating", count == 0 ? "0" : String.format(Locale.ROOT, "%.1f", sum / count));
        t.addProperty("total_voters", String.valueOf(count));
        return t;
    }

    /**
     * A movie as the app reads it: every field present, rating and voters from the reviews, and
     * the theatre and time of the given show (or of the movie's first show, if it has one).
     */
    JsonObject movieView(JsonObject m, JsonObject show) {
        String id = str(m, "id");
        if (show == null) {
            show = shows.stream().filter(s -> str(s, "movie_id").equals(id)).findFirst().orElse(null);
        }
        JsonObject totals = totals(id);
        JsonObject o = new JsonObject();
        for (String f : MOVIE_FIELDS) {
            String v;
            if (totals.has(f)) {
                v = str(totals, f);
            } else if (show != null && (f.equals("theater_name") || f.equals("time"))) {
                v = str(show, f);
            } else {
                v = str(m, f);
            }
            o.addProperty(f, v);
        }
        return o;
    }

    List<JsonObject> movieViews(List<JsonObject> list) {
        List<JsonObject> views = new ArrayList<>();
        for (JsonObject m : list) {
            views.add(movieView(m, null));
        }
        return views;
    }

    // ---- users -------------------------------------------------------------------------------

    JsonObject user(String id) {
        return users.stream().filter(u -> str(u, "user_id").equals(id)).findFirst().orElse(null);
    }

    JsonObject newUser(String id) {
        JsonObject u = new JsonObject();
        if (id == null) {
            int max = 0;
            for (JsonObject x : users) {
                max = Math.max(max, Integer.parseInt(str(x, "user_id")));
            }
            id = String.valueOf(max + 1);
        }
        u.addProperty("user_id", id);
        u.addProperty("user_name", "User" + id);
        for (String f : new String[]{"type", "mobile", "email", "image", "message"}) {
            u.addProperty(f, "");
        }
        u.addProperty("verification_status", "0");
        u.addProperty("status", "1");
        users.add(u);
        return u;
    }

    /** The user as the app reads it in userActivity, in reviews and after registration. */
    static JsonObject userView(JsonObject u, String root) {
        JsonObject o = new JsonObject();
        for (String f : new String[]{"user_id", "user_name", "email", "mobile", "type", "image",
                "verification_status", "status", "message"}) {
            o.addProperty(f, f.equals("image") ? imageUrl(root, str(u, f)) : str(u, f));
        }
        return o;
    }

    // ---- dates and times -----------------------------------------------------------------------

    /** "MM/dd/yy" or "MM/dd/yyyy" as yyyymmdd, or -1 when empty or unreadable. */
    static int day(String date) {
        String[] p = date.trim().split("/");
        if (p.length != 3) {
            return -1;
        }
        try {
            int year = Integer.parseInt(p[2]);
            return (year < 100 ? 2000 + year : year) * 10000 + Integer.parseInt(p[0]) * 100 + Integer.parseInt(p[1]);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** "hh:mm AM" as minutes after midnight. */
    static int minutes(String time) {
        String[] p = time.trim().split("[: ]+");
        try {
            int h = Integer.parseInt(p[0]) % 12;
            if (p.length > 2 && p[2].equalsIgnoreCase("PM")) {
                h += 12;
            }
            return h * 60 + Integer.parseInt(p[1]);
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
