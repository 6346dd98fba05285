// Stand-in for the two web APIs the app calls, which can't be reached here: the online movie
// database's API (TMDB v3, under /3/) and the video site's data API (YouTube Data API v3, under
// /youtube/v3/). A small HTTP server on 127.0.0.1 serving, from the invented titles of
// stubs/webapi-data.txt (WebApiData), only the endpoints the app requests, in the JSON fields the
// app reads. The app is pointed at it through the SETTINGS preferences settings_tmdb_base_url =
// http://127.0.0.1:PORT/3/ and settings_youtube_base_url = http://127.0.0.1:PORT/youtube/v3/.
// Plain JDK only (com.sun.net.httpserver, hand-written JSON), so it also runs on its own:
//   java -cp <classes> stubs.webapi.WebApiServer [port [data file]]
package stubs.webapi;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Binds an HttpServer to the loopback address, loads the data file once, and sends every request
 * through handle, which splits the path and answers lists, trending, searches and details as pages
 * of 20 or single JSON objects, and anything else with TMDB's not-found body and a 404. Each
 * exchange is closed after handling, even when handling throws. Unlike the real services, it
 * checks no API key and reads no query parameter but page, query, q and maxResults.
 */
public class WebApiServer {

    /** The data file, relative to the project directory (the working directory of builds). */
    public static final String DEFAULT_DATA = "stubs/webapi-data.txt";

    /** Results per page, as the real movie database API pages its lists and searches. */
    static final int PAGE_SIZE = 20;

    private final HttpServer server;
    private final WebApiData data;

    private WebApiServer(HttpServer server, WebApiData data) {
        this.server = server;
        this.data = data;
    }

    /** Starts on 127.0.0.1 at port (0 = a free port) with the default data file. */
    public static WebApiServer start(int port) throws IOException {
        return start(port, Paths.get(DEFAULT_DATA));
    }

    public static WebApiServer start(int port, Path dataFile) throws IOException {
        HttpServer httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        final WebApiServer webApiServer = new WebApiServer(httpServer, WebApiData.load(dataFile));
        httpServer.createContext("/", exchange -> {
            try {
                webApiServer.handle(exchange);
            } finally {
                exchange.close();
            }
        });
        httpServer.start();
        return webApiServer;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8088;
        WebApiServer webApiServer = args.length > 1 ? start(port, Paths.get(args[1])) : start(port);
        System.out.println("Web API stand-in on http://127.0.0.1:" + webApiServer.port() + "/ (TMDB: /3/, YouTube: /youtube/v3/)");
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getRawPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String[] parts = path.replaceAll("^/+|/+$", "").split("/");

        if (parts.length == 3 && parts[0].equals("youtube") && parts[1].equals("v3") && parts[2].equals("search")) {
            videoSearch(exchange, query);
            return;
        }
        if (parts.length < 3 || !parts[0].equals("3")) {
            send(exchange, 404, notFound());
            return;
        }
        String first = parts[1];
        if (parts.length == 3 && (first.equals("movie") || first.equals("tv"))) {
            boolean tv = first.equals("tv");
            String name = parts[2];
            boolean isList = tv
                    ? name.equals("airing_today") || name.equals("on_the_air") || name.equals("popular") || name.equals("top_rated")
                    : name.equals("now_playing") || name.equals("popular") || name.equals("upcoming") || name.equals("top_rated");
            if (isList) {
                page(exchange, query, data.list(tv, name));
            } else if (name.matches("\\d{1,9}")) {
                WebApiData.Title title = data.find(tv, Integer.parseInt(name));
                if (title == null) {
                    send(exchange, 404, notFound());
                } else {
                    send(exchange, 200, details(title));
                }
            } else {
                send(exchange, 404, notFound());
            }
        } else if (parts.length == 4 && first.equals("trending") && (parts[2].equals("movie") || parts[2].equals("tv"))
                && (parts[3].equals("week") || parts[3].equals("day"))) {
            boolean tv = parts[2].equals("tv");
            page(exchange, query, data.list(tv, "trending_" + parts[3]));
        } else if (parts.length == 3 && first.equals("search") && (parts[2].equals("movie") || parts[2].equals("tv"))) {
            String words = query.get("query");
            page(exchange, query, data.search(parts[2].equals("tv"), words == null ? "" : words));
        } else {
            send(exchange, 404, notFound());
        }
    }

    /** One page of a list: page, results and total_pages, as the real API pages. */
    private void page(HttpExchange exchange, Map<String, String> query, List<WebApiData.Title> titles) throws IOException {
        String pageText = query.get("page");
        int page = pageText == null ? 1 : Integer.parseInt(pageText);
        int totalPages = Math.max(1, (titles.size() + PAGE_SIZE - 1) / PAGE_SIZE);
        // Pages here have no total_results field, which real TMDB list and search pages include.
        StringBuilder json = new StringBuilder("{\"page\":").append(page).append(",\"results\":[");
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(titles.size(), page * PAGE_SIZE); i++) {
            if (i > (page - 1) * PAGE_SIZE) {
                json.append(',');
            }
            json.append(item(titles.get(i)));
        }
        json.append("],\"total_pages\":").append(totalPages).append('}');
        send(exchange, 200, json.toString());
    }

    private static String item(WebApiData.Title t) {
        StringBuilder json = new StringBuilder("{");
        field(json, "id", t.id);
        if (t.tv) {
            field(json, "name", t.title);
            field(json, "first_air_date", t.date);
        } else {
            field(json, "title", t.title);
            field(json, "original_title", t.title);
            field(json, "release_date", t.date);
        }
        field(json, "poster_path", poster(t));
        field(json, "backdrop_path", backdrop(t));
        field(json, "overview", t.overview);
        field(json, "vote_average", t.rating);
        return json.append('}').toString();
    }

    private static String details(WebApiData.Title t) {
        StringBuilder json = new StringBuilder("{");
        field(json, "id", t.id);
        if (t.tv) {
            field(json, "name", t.title);
            field(json, "first_air_date", t.date);
            field(json, "last_air_date", t.lastDate);
            field(json, "number_of_seasons", t.seasons);
            field(json, "number_of_episodes", t.episodes);
        } else {
            field(json, "title", t.title);
            field(json, "release_date", t.date);
            field(json, "runtime", t.runtime);
            field(json, "budget", t.budget);
            field(json, "revenue", t.revenue);
        }
        field(json, "original_language", t.language);
        field(json, "overview", t.overview);
        field(json, "status", t.status);
        field(json, "vote_average", t.rating);
        return json.append('}').toString();
    }

    /** The video search: videos matching q, at most maxResults (default 5). */
    private void videoSearch(HttpExchange exchange, Map<String, String> query) throws IOException {
        String maxText = query.get("maxResults");
        int max = maxText == null ? 5 : Integer.parseInt(maxText);
        String words = query.get("q");
        // Videos come in file order, not ranked by relevance as a real YouTube search ranks them.
        List<WebApiData.Video> videos = data.searchVideos(words == null ? "" : words, max);
        // Items carry only id.videoId and the snippet's title and description, without the kind,
        // etag and paging fields of a real YouTube search response.
        StringBuilder json = new StringBuilder("{\"items\":[");
        for (int i = 0; i < videos.size(); i++) {
            WebApiData.Video v = videos.get(i);
            if (i > 0) {
                json.append(',');
            }
            json.append("{\"id\":{\"videoId\":").append(string(v.id)).append("},\"snippet\":{");
            StringBuilder snippet = new StringBuilder();
            field(snippet, "title", v.title);
            field(snippet, "description", v.description);
            json.append(snippet).append("}}");
        }
        send(exchange, 200, json.append("]}").toString());
    }

    private static String poster(WebApiData.Title t) {
        return "/" + (t.tv ? "tv" : "movie") + t.id + "-poster.jpg";
    }

    private static String backdrop(WebApiData.Title t) {
        return "/" + (t.tv ? "tv" : "movie") + t.id + "-backdrop.jpg";
    }

    private static String notFound() {
        return "{\"success\":false,\"status_code\":34,\"status_message\":\"The resource you requested could not be found.\"}";
    }

    private static void field(StringBuilder json, String name, Object value) {
        if (json.length() > 1) {
            json.append(',');
        }
        json.append(string(name)).append(':');
        if (value instanceof String) {
            json.append(string((String) value));
        } else {
            json.append(value);
        }
    }

    private static String string(String text) {
        StringBuilder json = new StringBuilder("\"");
        for (char c : text.toCharArray()) {
            if (c == '"' || c == '\\') {
                json.append('\\').append(c);
            } else if (c < 0x20) {
                json.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
            } else {
                json.append(c);
            }
        }
        return json.append('"').toString();
    }

    private static Map<String, String> query(String rawQuery) throws UnsupportedEncodingException {
        Map<String, String> map = new HashMap<>();
        if (rawQuery == null) {
            return map;
        }
        for (String pair : rawQuery.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(name, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
        }
        return map;
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
