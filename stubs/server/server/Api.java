// Stand-in backend for local runs and tests: the replies of the app's endpoints, computed from the stored data.
package server;

import static server.Store.array;
import static server.Store.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * One method per path of the app's Retrofit interfaces. Parameter names are the form and query
 * names the interfaces declare; every list in a reply is named "results" unless the app's model
 * fixes another name.
 */
final class Api {

    private static final int PAGE = 10;
    private static final String[] SLOTS = {"one", "two", "three", "four", "five", "six", "seven"};

    private final Store store;

    Api(Store store) {
        this.store = store;
    }

    /** The reply for an endpoint name, or null when there is no such endpoint. */
    JsonElement call(String name, Map<String, String> p, String root) {
        switch (name) {
            case "forceUpdate": return store.config;
            case "user_registration_new":
            case "user_registration": return register(p, root);
            case "userActivity": return userActivity(p, root);
            case "updateUserProfile": return updateUser(p, root);
            case "updateUserName": return updateUser(p, root);
            case "json": return status("success", "Connected");
            case "searchMovies": return found(search(p.getOrDefault("search", "")));
            case "getMovieDetails": return results(store.movieViews(matching(m -> str(m, "id").equals(p.get("movie_id")))));
            case "getMovies": return results(page(sort(kerala(p, "status", p.get("status"), "release_date"), p.get("sort"), "release_date", false), p));
            case "getOTTMovies": return results(page(sort(kerala(p, "ott_status", p.get("status"), "ott_release_date"), p.get("sort"),
                    "ott_release_date", "upcoming".equals(p.get("status"))), p));
            case "getUpCommingMovies": return results(page(sort(kerala(p, "status", "coming", "release_date"), "release_date", "release_date", true), p));
            case "getHomeMovies": return homeMovies();
            case "getIffkMovies": return results(page(festivalMovies(p), p));
            case "getIffkFullMovies":
            case "getIffkFullMoviesTwo": return results(festivalMovies(p));
            case "getFullRecommendedMovies": return results(recommended(p.get("state")));
            case "getHomeIFFKMovies": return homeFestivalMovies(p);
            case "getReviewsByMovie": return reviews(p.get("movie_id"), root);
            case "submitMovieRating": return submitRating(p);
            case "updateMovieRating": return updateRating(p);
            case "deleteReview": return deleteReview(p);
            case "getUserMoviesStatus": return userMovieStatus(p);
            case "addUserMovies": return addUserMovies(p);
            case "getUserMoviesList": return userMoviesList(p);
            case "getIFFKTheaterAndCategories": return theatersAndCategories();
            case "iffkSheduleNew": return showsOfDay(p.get("theater"), p.get("date"), null);
            case "slotSuggetions": return showsOfDay("no", p.get("schedule_date"), p.get("slot"));
            case "iffkSheduleByMovieId": return showsOfMovie(p.get("movieId"));
            case "addUserSchedule": return addPlan(p);
            case "getUserScheduleList": return plan(p);
            case "getGalleryImages": return results(galleryItems(store.gallery.getAsJsonArray("images")));
            case "getGalleryVideos": return results(galleryItems(store.gallery.getAsJsonArray("videos")));
            case "getMedia": return media(p.get("movieId"));
            case "getNotificationList": return notifications(root);
            default: return null;
        }
    }

    // ---- shapes ------------------------------------------------------------------------------

    private static JsonObject results(List<JsonObject> list) {
        JsonObject o = new JsonObject();
        o.add("results", array(list));
        return o;
    }

    private static JsonObject status(String status, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("message", message);
        return o;
    }

    /** {"results": {"status", "message"}}, the shape of CommonResponse. */
    private static JsonObject common(String status, String message) {
        JsonObject o = new JsonObject();
        o.add("results", status(status, message));
        return o;
    }

    /** {"status", "message", "results": [totals]}, the shape of RateNowResponse and UpdateReviewResponse. */
    private JsonObject withTotals(String status, String message, String movieId) {
        JsonObject o = status(status, message);
        JsonArray a = new JsonArray();
        if (movieId != null && store.moviesById.containsKey(movieId)) {
            a.add(store.totals(movieId));
        }
        o.add("results", a);
        return o;
    }

    // ---- users -------------------------------------------------------------------------------

    private JsonObject register(Map<String, String> p, String root) {
        String type = p.getOrDefault("type", "");
        String mobile = p.getOrDefault("mobile", "");
        String socialId = p.getOrDefault("socialId", "");
        JsonObject u = store.users.stream().filter(x -> !type.isEmpty() && str(x, "type").equals(type)
                && (!mobile.isEmpty() && str(x, "mobile").equals(mobile)
                || !socialId.isEmpty() && str(x, "social_id").equals(socialId))).findFirst().orElse(null);
        if (u == null) {
            u = store.newUser(null);
        }
        String name = p.getOrDefault("user_name", "");
        if (!name.isEmpty()) {
            u.addProperty("user_name", name);
        }
        for (String[] f : new String[][]{{"type", "type"}, {"mobile", "mobile"}, {"email", "email"},
                {"social_id", "socialId"}, {"image", "image"}, {"state", "state"}, {"device_id", "device_id"},
                {"gcm_id", "gcm_id"}}) {
            if (p.containsKey(f[1]) && (!p.get(f[1]).isEmpty() || !u.has(f[0]))) {
                u.addProperty(f[0], p.get(f[1]));
            }
        }
        return Store.userView(u, root);
    }

    private JsonObject userActivity(Map<String, String> p, String root) {
        String id = p.getOrDefault("userId", "");
        if (id.isEmpty()) {
            return results(List.of());
        }
        JsonObject u = knownUser(id);
        u.addProperty("version_code", p.getOrDefault("versionCode", ""));
        u.addProperty("location", p.getOrDefault("location", ""));
        if (!p.getOrDefault("gcm_id", "").isEmpty()) {
            u.addProperty("gcm_id", p.get("gcm_id"));
        }
        return results(List.of(Store.userView(u, root)));
    }

    /** The stored user, or a new one under this id when the app holds an id the server lacks. */
    private JsonObject knownUser(String id) {
        JsonObject u = store.user(id);
        return u != null ? u : store.newUser(id);
    }

    private JsonObject updateUser(Map<String, String> p, String root) {
        String id = p.getOrDefault("userId", "");
        if (id.isEmpty()) {
            return status("failed", "Please log in.");
        }
        JsonObject u = knownUser(id);
        for (String[] f : new String[][]{{"user_name", "userName"}, {"email", "email"}, {"mobile", "mobile"}}) {
            if (p.containsKey(f[1])) {
                u.addProperty(f[0], p.get(f[1]));
            }
        }
        JsonObject o = status("success", "Profile updated");
        o.add("results", array(List.of(Store.userView(u, root))));
        return o;
    }

    // ---- movies ------------------------------------------------------------------------------

    private List<JsonObject> matching(Predicate<JsonObject> test) {
        return store.movies.stream().filter(test).collect(Collectors.toList());
    }

    private static boolean speaks(JsonObject m, String language) {
        if (language == null || language.isEmpty() || language.equalsIgnoreCase("all")) {
            return true;
        }
        for (String l : str(m, "language").split("[|,]")) {
            if (l.trim().equalsIgnoreCase(language)) {
                return true;
            }
        }
        return false;
    }

    /** Movies of the posted state (default Kerala) whose field equals value, in the posted language. */
    private List<JsonObject> kerala(Map<String, String> p, String field, String value, String dateField) {
        String state = p.getOrDefault("state", "").isEmpty() ? "Kerala" : p.get("state");
        return store.movieViews(matching(m -> str(m, "state").equalsIgnoreCase(state)
                && str(m, field).equals(value == null ? "" : value) && speaks(m, p.get("language"))));
    }

    private static double number(JsonObject m, String field) {
        try {
            return Double.parseDouble(str(m, field));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * By rating or by number of votes, highest first; otherwise by the date field, newest first
     * (soonest first when ascending), movies without a date last. Views only.
     */
    private static List<JsonObject> sort(List<JsonObject> views, String by, String dateField, boolean ascending) {
        Comparator<JsonObject> rating = Comparator.comparingDouble(m -> number(m, "overall_rating"));
        Comparator<JsonObject> votes = Comparator.comparingDouble(m -> number(m, "total_voters"));
        Comparator<JsonObject> order;
        if ("overall_rating".equals(by)) {
            order = rating.thenComparing(votes).reversed();
        } else if ("total_voters".equals(by)) {
            order = votes.thenComparing(rating).reversed();
        } else {
            Comparator<JsonObject> date = Comparator.comparingInt(m -> Store.day(str(m, dateField)));
            Comparator<JsonObject> dated = Comparator.comparing(m -> Store.day(str(m, dateField)) < 0);
            order = dated.thenComparing(ascending ? date : date.reversed());
        }
        List<JsonObject> sorted = new ArrayList<>(views);
        sorted.sort(order);
        return sorted;
    }

    /** Ten from the "count" offset. */
    private static List<JsonObject> page(List<JsonObject> list, Map<String, String> p) {
        int from;
        try {
            from = Math.max(0, Integer.parseInt(p.getOrDefault("count", "0").trim()));
        } catch (NumberFormatException e) {
            from = 0;
        }
        return from >= list.size() ? List.of() : list.subList(from, Math.min(list.size(), from + PAGE));
    }

    private List<JsonObject> search(String text) {
        String q = text.trim().toLowerCase(Locale.ROOT);
        if (q.isEmpty()) {
            return List.of();
        }
        return store.movieViews(matching(m -> str(m, "movie_name").toLowerCase(Locale.ROOT).contains(q)
                || str(m, "movie_name_two").toLowerCase(Locale.ROOT).contains(q)));
    }

    /** The matches; with none, "results" holds a message and no list, which the app takes as nothing found. */
    private static JsonObject found(List<JsonObject> list) {
        if (!list.isEmpty()) {
            return results(list);
        }
        JsonObject o = new JsonObject();
        o.addProperty("results", "No movies found");
        return o;
    }

    private JsonObject homeMovies() {
        Map<String, String> none = Map.of();
        JsonObject o = new JsonObject();
        o.add("running", array(first(sort(kerala(none, "status", "running", "release_date"), "release_date", "release_date", false))));
        o.add("upcoming", array(first(sort(kerala(none, "status", "coming", "release_date"), "release_date", "release_date", true))));
        o.add("previous", array(first(sort(kerala(none, "status", "sover", "release_date"), "release_date", "release_date", false))));
        o.add("ottrunning", array(first(sort(kerala(none, "ott_status", "running", "ott_release_date"), "release_date", "ott_release_date", false))));
        return o;
    }

    private static List<JsonObject> first(List<JsonObject> list) {
        return list.subList(0, Math.min(PAGE, list.size()));
    }

    /** Movies of a festival state, of the category "filter" when one is given, sorted by "sort". */
    private List<JsonObject> festivalMovies(Map<String, String> p) {
        String state = p.getOrDefault("state", "");
        String category = p.getOrDefault("filter", "");
        return sort(store.movieViews(matching(m -> str(m, "state").equalsIgnoreCase(state)
                && (category.isEmpty() || str(m, "type").equalsIgnoreCase(category)))), p.get("sort"), "release_date", false);
    }

    /** The rated movies of a state, best first, at most ten. */
    private List<JsonObject> recommended(String state) {
        List<JsonObject> rated = store.movieViews(matching(m -> str(m, "state").equalsIgnoreCase(state == null ? "" : state)))
                .stream().filter(m -> number(m, "total_voters") > 0).collect(Collectors.toList());
        return first(sort(rated, "overall_rating", "release_date", false));
    }

    private JsonObject homeFestivalMovies(Map<String, String> p) {
        String state = p.getOrDefault("state", "");
        String category = p.getOrDefault("filter", "");
        List<JsonObject> all = store.movieViews(matching(m -> str(m, "state").equalsIgnoreCase(state)));
        JsonObject o = new JsonObject();
        o.add("allmovies", array(all));
        o.add("recommended", array(recommended(state)));
        o.add("other", array(all.stream().filter(m -> !category.isEmpty() && str(m, "type").equalsIgnoreCase(category))
                .collect(Collectors.toList())));
        return o;
    }

    // ---- reviews -----------------------------------------------------------------------------

    private JsonObject reviews(String movieId, String root) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject r : store.reviews) {
            if (str(r, "movie_id").equals(movieId)) {
                JsonObject user = Store.userView(store.user(str(r, "user_id")), root);
                JsonObject o = new JsonObject();
                for (String f : new String[]{"review_id", "user_id", "rating", "comments", "tags", "date"}) {
                    o.addProperty(f, str(r, f));
                }
                for (String f : new String[]{"user_name", "image", "type", "verification_status"}) {
                    o.addProperty(f, str(user, f));
                }
                list.add(o);
            }
        }
        list.sort(Comparator.comparing((JsonObject r) -> str(r, "date"))
                .thenComparingInt(r -> Integer.parseInt(str(r, "review_id"))).reversed());
        return results(list);
    }

    private JsonObject review(String id) {
        return store.reviews.stream().filter(r -> str(r, "review_id").equals(id)).findFirst().orElse(null);
    }

    /** A rating from 1 to 10 as "7.0", or null. */
    private static String rating(String text) {
        try {
            double r = Double.parseDouble(text.trim());
            return r > 0 && r <= 10 ? String.format(Locale.ROOT, "%.1f", r) : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    private JsonObject submitRating(Map<String, String> p) {
        String userId = p.getOrDefault("user_id", "");
        String movieId = p.getOrDefault("movie_id", "");
        JsonObject user = store.user(userId);
        String rating = rating(p.getOrDefault("rating", ""));
        String refusal = null;
        if (user == null) {
            refusal = "Please log in to rate this movie.";
        } else if (!str(user, "status").equals("1")) {
            refusal = str(user, "message").isEmpty() ? "Your account cannot post reviews now." : str(user, "message");
        } else if (!store.moviesById.containsKey(movieId)) {
            refusal = "This movie is not listed.";
        } else if (rating == null) {
            refusal = "Choose a rating from 1 to 10.";
        } else if (store.reviews.stream().anyMatch(r -> str(r, "user_id").equals(userId) && str(r, "movie_id").equals(movieId))) {
            refusal = "You have already rated this movie.";
        }
        if (refusal != null) {
            return withTotals("failed", refusal, movieId);
        }
        int max = 0;
        for (JsonObject r : store.reviews) {
            max = Math.max(max, Integer.parseInt(str(r, "review_id")));
        }
        JsonObject r = new JsonObject();
        r.addProperty("review_id", String.valueOf(max + 1));
        r.addProperty("movie_id", movieId);
        r.addProperty("user_id", userId);
        r.addProperty("rating", rating);
        r.addProperty("comments", p.getOrDefault("review", ""));
        r.addProperty("tags", p.getOrDefault("tags", ""));
        r.addProperty("date", now());
        store.reviews.add(r);
        return withTotals("success", "Thank you for rating " + str(store.moviesById.get(movieId), "movie_name") + ".", movieId);
    }

    private JsonObject updateRating(Map<String, String> p) {
        JsonObject r = review(p.getOrDefault("reviewId", ""));
        String rating = rating(p.getOrDefault("rating", ""));
        if (r == null || !str(r, "user_id").equals(p.get("user_id")) || rating == null) {
            return withTotals("failed", r == null ? "Review not found." : "Choose a rating from 1 to 10.", p.get("movie_id"));
        }
        r.addProperty("rating", rating);
        r.addProperty("comments", p.getOrDefault("review", ""));
        r.addProperty("date", now());
        return withTotals("success", "Review updated.", str(r, "movie_id"));
    }

    private JsonObject deleteReview(Map<String, String> p) {
        JsonObject r = review(p.getOrDefault("review_id", ""));
        if (r == null) {
            return withTotals("failed", "Review not found.", p.get("movie_id"));
        }
        store.reviews.remove(r);
        return withTotals("success", "Review deleted.", str(r, "movie_id"));
    }

    // ---- watched / like / watchlist ----------------------------------------------------------

    private JsonObject flags(String userId, String movieId) {
        return store.userMovies.stream().filter(f -> str(f, "user_id").equals(userId)
                && str(f, "movie_id").equals(movieId)).findFirst().orElse(null);
    }

    private JsonObject userMovieStatus(Map<String, String> p) {
        JsonObject f = flags(p.getOrDefault("user_id", ""), p.getOrDefault("movie_id", ""));
        List<JsonObject> list = new ArrayList<>();
        if (f != null) {
            JsonObject o = new JsonObject();
            for (String k : new String[]{"watch", "likes", "watchlist"}) {
                o.addProperty(k, str(f, k));
            }
            list.add(o);
        }
        return results(list);
    }

    /** Stores the posted flags; the latest change goes last, so lists come oldest first. */
    private JsonObject addUserMovies(Map<String, String> p) {
        String userId = p.getOrDefault("user_id", "");
        String movieId = p.getOrDefault("movie_id", "");
        if (userId.isEmpty() || !store.moviesById.containsKey(movieId)) {
            return common("failed", userId.isEmpty() ? "Please log in." : "This movie is not listed.");
        }
        JsonObject old = flags(userId, movieId);
        store.userMovies.remove(old);
        JsonObject f = new JsonObject();
        f.addProperty("user_id", userId);
        f.addProperty("movie_id", movieId);
        for (String k : new String[]{"watch", "likes", "watchlist"}) {
            f.addProperty(k, "1".equals(p.get(k)) ? "1" : "0");
        }
        store.userMovies.add(f);
        return common("success", "Saved");
    }

    private JsonObject userMoviesList(Map<String, String> p) {
        String type = p.getOrDefault("type", "");
        String flag = type.equals("like") ? "likes" : type;
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject f : store.userMovies) {
            if (str(f, "user_id").equals(p.get("user_id")) && str(f, flag).equals("1")) {
                list.add(store.movieView(store.moviesById.get(str(f, "movie_id")), null));
            }
        }
        return results(list);
    }

    // ---- festival ----------------------------------------------------------------------------

    private JsonObject theatersAndCategories() {
        JsonObject o = new JsonObject();
        o.add("categories", store.festival.get("categories"));
        o.add("theaters", store.festival.get("theaters"));
        return o;
    }

    /** The shows of a day, at one theatre ("no" = all) or in one slot, as movies with theatre and time. */
    private JsonObject showsOfDay(String theater, String date, String slot) {
        int day = Store.day(date == null ? "" : date);
        boolean all = theater == null || theater.isEmpty() || theater.equals("no");
        List<JsonObject> list = store.shows.stream()
                .filter(s -> Store.day(str(s, "date")) == day && store.moviesById.containsKey(str(s, "movie_id")))
                .filter(s -> all || str(s, "theater_name").equalsIgnoreCase(theater))
                .filter(s -> slot == null || str(s, "slot").equals(slot))
                .sorted(Comparator.comparingInt((JsonObject s) -> Store.minutes(str(s, "time")))
                        .thenComparing(s -> str(s, "theater_name")))
                .map(s -> store.movieView(store.moviesById.get(str(s, "movie_id")), s))
                .collect(Collectors.toList());
        return results(list);
    }

    private JsonObject showsOfMovie(String movieId) {
        List<JsonObject> list = new ArrayList<>();
        store.shows.stream().filter(s -> str(s, "movie_id").equals(movieId))
                .sorted(Comparator.comparingInt((JsonObject s) -> Store.day(str(s, "date")))
                        .thenComparingInt(s -> Store.minutes(str(s, "time"))))
                .forEach(s -> {
                    JsonObject o = new JsonObject();
                    String[] d = str(s, "date").split("/");
                    o.addProperty("theater_name", str(s, "theater_name"));
                    o.addProperty("date", d.length == 3 ? d[0] + "/" + d[1] + "/" + d[2].substring(d[2].length() - 2) : str(s, "date"));
                    o.addProperty("time", str(s, "time"));
                    o.addProperty("latitude", latitude(str(s, "theater_name")));
                    list.add(o);
                });
        return results(list);
    }

    private String latitude(String theater) {
        for (String key : new String[]{"theaters", "pqff_theaters"}) {
            for (JsonObject t : Store.objects(store.festival.get(key))) {
                if (str(t, "theater_name").equalsIgnoreCase(theater)) {
                    return str(t, "latitude");
                }
            }
        }
        return "";
    }

    private JsonObject findPlan(String userId, String date) {
        return store.plans.stream().filter(x -> str(x, "user_id").equals(userId)
                && Store.day(str(x, "schedule_date")) == Store.day(date)).findFirst().orElse(null);
    }

    /** Replaces the user's plan for the posted date. */
    private JsonObject addPlan(Map<String, String> p) {
        String userId = p.getOrDefault("user_id", "");
        String date = p.getOrDefault("schedule_date", "");
        if (userId.isEmpty() || Store.day(date) < 0) {
            return common("failed", userId.isEmpty() ? "Please log in." : "Choose a festival day.");
        }
        store.plans.remove(findPlan(userId, date));
        JsonObject plan = new JsonObject();
        plan.addProperty("user_id", userId);
        plan.addProperty("schedule_date", date);
        for (String n : SLOTS) {
            plan.addProperty("slot_" + n + "_movie_id", p.getOrDefault("slot_" + n + "_movie_id", ""));
            plan.addProperty("slot_" + n + "_movie_name", p.getOrDefault("slot_" + n + "_movie_name", ""));
        }
        store.plans.add(plan);
        return common("success", "Plan saved");
    }

    private JsonObject plan(Map<String, String> p) {
        JsonObject plan = findPlan(p.getOrDefault("user_id", ""), p.getOrDefault("schedule_date", ""));
        List<JsonObject> list = new ArrayList<>();
        if (plan != null) {
            JsonObject o = plan.deepCopy();
            o.remove("user_id");
            o.remove("schedule_date");
            list.add(o);
        }
        return results(list);
    }

    // ---- gallery, media, notifications -------------------------------------------------------

    /** Items with all four gallery fields. */
    private static List<JsonObject> galleryItems(JsonArray items) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject i : Store.objects(items)) {
            JsonObject o = new JsonObject();
            for (String f : new String[]{"image", "title", "description", "video_url"}) {
                o.addProperty(f, str(i, f));
            }
            list.add(o);
        }
        return list;
    }

    private JsonObject media(String movieId) {
        JsonObject m = movieId != null && store.media.has(movieId) ? store.media.getAsJsonObject(movieId) : new JsonObject();
        JsonObject o = new JsonObject();
        for (String key : new String[]{"images", "videos"}) {
            o.add(key, array(m.has(key) ? galleryItems(m.getAsJsonArray(key)) : List.of()));
        }
        return o;
    }

    private JsonObject notifications(String root) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject n : store.notifications) {
            JsonObject o = new JsonObject();
            for (String f : new String[]{"title", "message", "image", "link", "category", "movie_id", "added_date"}) {
                o.addProperty(f, f.equals("image") ? Store.imageUrl(root, str(n, f)) : str(n, f));
            }
            list.add(o);
        }
        list.sort(Comparator.comparing((JsonObject n) -> str(n, "added_date")).reversed());
        return results(list);
    }
}
