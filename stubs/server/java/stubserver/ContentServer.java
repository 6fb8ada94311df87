/*
 * Stand-in for the app's content server (api.php, request_ads.php and images/), which can't be
 * had here. It listens on 127.0.0.1 only, loads its data from stubs/server/data.json and serves
 * the image files of stubs/server/images/. Every answer is computed from that data and the
 * request: paging, filters, ordering, search, counts, ratings, users and reports live in memory.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ContentServer {
    private final HttpServer server;
    private final File folder;
    private final JsonObject data;
    /** gif id -> device id -> rating */
    private final Map<String, Map<String, Float>> gifRatings = new HashMap<>();
    private final List<JsonObject> reports = new ArrayList<>();

    public ContentServer(File folder, int port) throws IOException {
        this.folder = folder;
        this.data = JsonParser.parseString(new String(Files.readAllBytes(new File(folder, "data.json").toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api.php", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
                reply(exchange, "application/json", api(formField(body, "data")).toString().getBytes(StandardCharsets.UTF_8));
            }
        });
        server.createContext("/request_ads.php", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String query = exchange.getRequestURI().getRawQuery();
                String appPackage = query == null ? "" : formField(query, "package");
                reply(exchange, "application/json", banners(appPackage).toString().getBytes(StandardCharsets.UTF_8));
            }
        });
        server.createContext("/images/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String name = new File(exchange.getRequestURI().getPath()).getName();
                File image = new File(new File(folder, "images"), name);
                if (!image.isFile()) {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
                }
                reply(exchange, name.endsWith(".gif") ? "image/gif" : "image/png", Files.readAllBytes(image.toPath()));
            }
        });
        server.start();
    }

    /** The server's base address, ending in "/": api.php, request_ads.php and images/ lie below it. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The reports received so far, each with its item, user, type and text. */
    public synchronized List<JsonObject> reports() {
        return new ArrayList<>(reports);
    }

    private synchronized JsonObject api(String field) {
        JsonObject request = JsonParser.parseString(new String(Base64.getMimeDecoder().decode(field), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonArray answer = new JsonArray();
        String secret = data.get("signing_secret").getAsString();
        if (!md5(secret + text(request, "salt")).equals(text(request, "sign"))) {
            answer.add(status("-1", "Unauthorised request"));
        } else {
            answer = answer(text(request, "method_name"), request);
        }
        JsonObject result = new JsonObject();
        result.add("HD_WALLPAPER", answer);
        return result;
    }

    private JsonArray answer(String method, JsonObject request) {
        JsonArray answer = new JsonArray();
        int page = request.get("page").getAsInt();
        String type = text(request, "type");
        String colors = text(request, "color_or_user_id");
        String itemId = text(request, "item_id");
        switch (method) {
            case "get_category":
                for (JsonElement element : data.getAsJsonArray("categories")) {
                    JsonObject category = element.getAsJsonObject().deepCopy();
                    int count = wallpapers(category.get("cid").getAsString(), type, "", "").size();
                    category.addProperty("category_image_thumb", category.get("category_image").getAsString());
                    category.addProperty("category_total_wall", String.valueOf(count));
                    answer.add(category);
                }
                return answer;
            case "get_latest":
            case "get_wallpaper_most_viewed":
            case "get_wallpaper_most_rated":
            case "get_wallpaper":
            case "search_wallpaper":
                List<JsonObject> walls = wallpapers(method.equals("get_wallpaper") ? text(request, "cat_id") : "", type, colors,
                        method.equals("search_wallpaper") ? decode(text(request, "search_text")) : "");
                if (method.equals("get_wallpaper_most_viewed")) walls.sort(descending("views"));
                else if (method.equals("get_wallpaper_most_rated")) walls.sort(descending("rate_avg"));
                else walls.sort(descending("id"));
                for (JsonObject wallpaper : page(walls, page)) answer.add(wallpaperItem(wallpaper));
                return answer;
            case "search_gif":
                for (JsonElement element : data.getAsJsonArray("gifs")) {
                    JsonObject gif = element.getAsJsonObject();
                    if (hasTag(gif, decode(text(request, "search_text")))) answer.add(gifItem(gif));
                }
                return answer;
            case "get_single_gif":
            case "download_gif":
                JsonObject gif = find("gifs", "id", itemId);
                if (gif == null) {
                    answer.add(status("0", "No such GIF"));
                    return answer;
                }
                String counter = method.equals("download_gif") ? "downloads" : "views";
                gif.addProperty(counter, gif.get(counter).getAsInt() + 1);
                JsonObject info = new JsonObject();
                info.addProperty("total_download", gif.get("downloads").getAsString());
                info.addProperty("resolution", gif.get("resolution").getAsString());
                info.addProperty("size", gif.get("size").getAsString());
                answer.add(info);
                return answer;
            case "get_gif_rate":
                Float own = ratings(itemId).get(text(request, "device_id"));
                JsonObject rate = new JsonObject();
                rate.addProperty("total_rate", own == null ? "0" : String.valueOf(own));
                answer.add(rate);
                return answer;
            case "gif_rate":
                return rateGif(itemId, text(request, "device_id"), Float.parseFloat(text(request, "rate")));
            case "user_report":
                JsonObject reporter = find("users", "user_id", colors);
                if (reporter == null) {
                    answer.add(status("0", "Please log in again"));
                    return answer;
                }
                JsonObject report = new JsonObject();
                report.addProperty("item_id", itemId);
                report.addProperty("user_id", colors);
                report.addProperty("report_type", text(request, "report_type"));
                report.addProperty("report", text(request, "search_text"));
                reports.add(report);
                answer.add(status("1", "Thank you, your report was sent"));
                return answer;
            case "get_app_details":
                answer.add(data.getAsJsonObject("app"));
                return answer;
            case "user_login":
                JsonObject user = find("users", "email", text(request, "email"));
                if (user == null || !user.get("password").getAsString().equals(text(request, "password"))) {
                    answer.add(status("0", "Email or password is wrong"));
                } else {
                    JsonObject login = status("1", "Welcome");
                    login.addProperty("user_id", user.get("user_id").getAsString());
                    login.addProperty("name", user.get("name").getAsString());
                    answer.add(login);
                }
                return answer;
            case "user_profile":
                JsonObject profile = find("users", "user_id", colors);
                if (profile == null) {
                    answer.add(status("0", "No such user"));
                } else {
                    profile = profile.deepCopy();
                    profile.remove("password");
                    profile.addProperty("success", "1");
                    answer.add(profile);
                }
                return answer;
            case "forgot_pass":
                if (find("users", "email", text(request, "email")) == null) {
                    answer.add(status("0", "No account with this email"));
                } else {
                    answer.add(status("1", "Your password was sent to your email"));
                }
                return answer;
            default:
                answer.add(status("0", "Unknown method " + method));
                return answer;
        }
    }

    private JsonArray rateGif(String gifId, String deviceId, float rating) {
        JsonArray answer = new JsonArray();
        JsonObject gif = find("gifs", "id", gifId);
        Map<String, Float> ratings = ratings(gifId);
        JsonObject result;
        if (gif == null) {
            result = status("0", "No such GIF");
            result.addProperty("rate", "0");
        } else if (ratings.containsKey(deviceId)) {
            result = status("1", "You have already rated this GIF");
            result.addProperty("rate", String.valueOf(ratings.get(deviceId)));
        } else {
            ratings.put(deviceId, rating);
            int count = gif.get("total_rate").getAsInt();
            float average = (gif.get("rate_avg").getAsFloat() * count + rating) / (count + 1);
            gif.addProperty("total_rate", count + 1);
            gif.addProperty("rate_avg", Math.round(average * 10) / 10f);
            result = status("1", "Thanks for rating");
            result.addProperty("rate", String.valueOf(rating));
        }
        answer.add(result);
        return answer;
    }

    private Map<String, Float> ratings(String gifId) {
        if (!gifRatings.containsKey(gifId)) gifRatings.put(gifId, new HashMap<String, Float>());
        return gifRatings.get(gifId);
    }

    /** Wallpapers of one category ("" for all), type ("" for all), any of the colour ids and a tag. */
    private List<JsonObject> wallpapers(String cid, String type, String colors, String tag) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement element : data.getAsJsonArray("wallpapers")) {
            JsonObject wallpaper = element.getAsJsonObject();
            if (!cid.isEmpty() && !wallpaper.get("cid").getAsString().equals(cid)) continue;
            if (!type.isEmpty() && !wallpaper.get("type").getAsString().equalsIgnoreCase(type)) continue;
            if (!colors.isEmpty() && !anyColor(wallpaper.get("colors").getAsString(), colors)) continue;
            if (!tag.isEmpty() && !hasTag(wallpaper, tag)) continue;
            found.add(wallpaper);
        }
        return found;
    }

    private static boolean anyColor(String colors, String wanted) {
        for (String color : wanted.split(",")) {
            if (("," + colors + ",").contains("," + color.trim() + ",")) return true;
        }
        return false;
    }

    private static boolean hasTag(JsonObject item, String tag) {
        for (String itemTag : item.get("tags").getAsString().split(",")) {
            if (itemTag.trim().equalsIgnoreCase(tag.trim())) return true;
        }
        return false;
    }

    /** Page 1 is the first; page 0 (the searches) asks for all. Past the end a page is empty. */
    private List<JsonObject> page(List<JsonObject> items, int page) {
        if (page <= 0) return items;
        int size = data.get("page_size").getAsInt();
        int from = Math.min((page - 1) * size, items.size());
        return items.subList(from, Math.min(from + size, items.size()));
    }

    private static Comparator<JsonObject> descending(final String key) {
        return new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Double.compare(b.get(key).getAsDouble(), a.get(key).getAsDouble());
            }
        };
    }

    private JsonObject wallpaperItem(JsonObject wallpaper) {
        JsonObject item = new JsonObject();
        item.addProperty("id", wallpaper.get("id").getAsString());
        item.addProperty("cid", wallpaper.get("cid").getAsString());
        item.addProperty("category_name", find("categories", "cid", wallpaper.get("cid").getAsString()).get("category_name").getAsString());
        item.addProperty("wallpaper_image", wallpaper.get("image").getAsString());
        item.addProperty("wallpaper_image_thumb", wallpaper.get("image").getAsString());
        item.addProperty("total_views", wallpaper.get("views").getAsString());
        item.addProperty("total_rate", wallpaper.get("total_rate").getAsString());
        item.addProperty("rate_avg", wallpaper.get("rate_avg").getAsString());
        item.addProperty("wall_tags", wallpaper.get("tags").getAsString());
        item.addProperty("wallpaper_type", wallpaper.get("type").getAsString());
        item.addProperty("wall_colors", wallpaper.get("colors").getAsString());
        return item;
    }

    private JsonObject gifItem(JsonObject gif) {
        JsonObject item = new JsonObject();
        item.addProperty("id", gif.get("id").getAsString());
        item.addProperty("gif_image", url() + "images/" + gif.get("image").getAsString());
        item.addProperty("total_views", gif.get("views").getAsString());
        item.addProperty("total_rate", gif.get("total_rate").getAsString());
        item.addProperty("rate_avg", gif.get("rate_avg").getAsString());
        item.addProperty("gif_tags", gif.get("tags").getAsString());
        return item;
    }

    /** The house banners, less any that advertises the asking app itself. */
    private synchronized JsonArray banners(String appPackage) {
        JsonArray answer = new JsonArray();
        for (JsonElement element : data.getAsJsonArray("banners")) {
            JsonObject banner = element.getAsJsonObject();
            if (banner.has("package_name") && banner.get("package_name").getAsString().equals(appPackage)) continue;
            JsonObject item = banner.deepCopy();
            item.remove("image");
            item.addProperty("image_url", url() + "images/" + banner.get("image").getAsString());
            answer.add(item);
        }
        return answer;
    }

    private JsonObject find(String list, String key, String value) {
        for (JsonElement element : data.getAsJsonArray(list)) {
            if (element.getAsJsonObject().get(key).getAsString().equals(value)) return element.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject status(String success, String message) {
        JsonObject status = new JsonObject();
        status.addProperty("success", success);
        status.addProperty("MSG", message);
        return status;
    }

    private static String text(JsonObject request, String key) {
        return request.has(key) && !request.get(key).isJsonNull() ? request.get(key).getAsString() : "";
    }

    private static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    private static String formField(String form, String name) {
        for (String pair : form.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0 && decode(pair.substring(0, equals)).equals(name)) return decode(pair.substring(equals + 1));
        }
        return "";
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) != -1) out.write(buffer, 0, count);
        return out.toByteArray();
    }

    private static void reply(HttpExchange exchange, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
