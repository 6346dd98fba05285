// Stand-in data for the two web APIs the app calls, which can't be reached here: the online movie
// database (TMDB API version 3: movies, TV shows) and the video site's data API (YouTube Data API
// v3: videos). It reads the invented titles of stubs/webapi-data.txt and does the lists, searches
// and look-ups WebApiServer answers with. Plain JDK only, so it also runs outside Robolectric.
package stubs.webapi;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class WebApiData {

    /** One movie or TV show; TV rows use the movie fields' twins (name, first and last air date). */
    public static class Title {
        public boolean tv;
        public int id;
        public String title;
        public String date;
        public String lastDate;
        public double rating;
        public double popularity;
        public Set<String> lists = new HashSet<>();
        public int runtime;
        public long budget;
        public long revenue;
        public int seasons;
        public int episodes;
        public String language;
        public String status;
        public String overview;
    }

    public static class Video {
        public String id;
        public String title;
        public String description;
    }

    public final List<Title> movies = new ArrayList<>();
    public final List<Title> shows = new ArrayList<>();
    public final List<Video> videos = new ArrayList<>();

    /**
     * Reads lines "movie|…", "tv|…" and "video|…" (field order in the file's header comment);
     * blank lines and lines starting with # are skipped.
     */
    public static WebApiData load(Path file) throws IOException {
        WebApiData data = new WebApiData();
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] f = line.split("\\|", -1);
            if (f[0].equals("movie")) {
                Title m = new Title();
                m.id = Integer.parseInt(f[1]);
                m.title = f[2];
                m.date = f[3];
                m.rating = Double.parseDouble(f[4]);
                m.popularity = Double.parseDouble(f[5]);
                m.lists.addAll(Arrays.asList(f[6].split(",")));
                m.runtime = Integer.parseInt(f[7]);
                m.budget = Long.parseLong(f[8]);
                m.revenue = Long.parseLong(f[9]);
                m.language = f[10];
                m.status = f[11];
                m.overview = f[12];
                data.movies.add(m);
            } else if (f[0].equals("tv")) {
                Title t = new Title();
                t.tv = true;
                t.id = Integer.parseInt(f[1]);
                t.title = f[2];
                t.date = f[3];
                t.lastDate = f[4];
                t.rating = Double.parseDouble(f[5]);
                t.popularity = Double.parseDouble(f[6]);
                t.lists.addAll(Arrays.asList(f[7].split(",")));
                t.seasons = Integer.parseInt(f[8]);
                t.episodes = Integer.parseInt(f[9]);
                t.status = f[10];
                t.language = f[11];
                t.overview = f[12];
                data.shows.add(t);
            } else if (f[0].equals("video")) {
                Video v = new Video();
                v.id = f[1];
                v.title = f[2];
                v.description = f[3];
                data.videos.add(v);
            } else {
                throw new IOException("Unknown line kind: " + line);
            }
        }
        return data;
    }

    /**
     * The titles of one list, in the order the real API gives them: top_rated by rating,
     * now_playing / upcoming / airing_today / on_the_air by date (newest first, upcoming soonest
     * first), popular and trending by popularity.
     */
    public List<Title> list(boolean tv, String list) {
        List<Title> result = new ArrayList<>();
        for (Title t : tv ? shows : movies) {
            if (t.lists.contains(list)) {
                result.add(t);
            }
        }
        Comparator<Title> order;
        if (list.equals("top_rated")) {
            order = Comparator.comparingDouble((Title t) -> t.rating).reversed();
        } else if (list.equals("upcoming")) {
            order = Comparator.comparing((Title t) -> t.date);
        } else if (list.equals("now_playing") || list.equals("airing_today") || list.equals("on_the_air")) {
            order = Comparator.comparing((Title t) -> t.date).reversed();
        } else {
            order = Comparator.comparingDouble((Title t) -> t.popularity).reversed();
        }
        result.sort(order.thenComparingInt(t -> t.id));
        return result;
    }

    /** Titles every word of the query starts a word of, most popular first. */
    public List<Title> search(boolean tv, String query) {
        List<Title> result = new ArrayList<>();
        for (Title t : tv ? shows : movies) {
            if (matches(query, t.title)) {
                result.add(t);
            }
        }
        result.sort(Comparator.comparingDouble((Title t) -> t.popularity).reversed().thenComparingInt(t -> t.id));
        return result;
    }

    public Title find(boolean tv, int id) {
        for (Title t : tv ? shows : movies) {
            if (t.id == id) {
                return t;
            }
        }
        return null;
    }

    /** Videos whose title or description holds every word of the query, at most max of them. */
    public List<Video> searchVideos(String query, int max) {
        List<Video> result = new ArrayList<>();
        for (Video v : videos) {
            if (result.size() < max && matches(query, v.title + " " + v.description)) {
                result.add(v);
            }
        }
        return result;
    }

    /** True when the query has a word and each of its words starts some word of the text. */
    static boolean matches(String query, String text) {
        List<String> textWords = words(text);
        List<String> queryWords = words(query);
        if (queryWords.isEmpty()) {
            return false;
        }
        for (String q : queryWords) {
            boolean found = false;
            for (String w : textWords) {
                if (w.startsWith(q)) {
                    found = true;
                    break;
                }
            }
            if (!found) {
                return false;
            }
        }
        return true;
    }

    private static List<String> words(String text) {
        List<String> words = new ArrayList<>();
        for (String w : text.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+")) {
            if (!w.isEmpty()) {
                words.add(w);
            }
        }
        return words;
    }
}
