package stubserver;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Part of the stand-in backend (see StubServer): search. Keyword search by type over the catalogue
 * tables, hot keywords (search_hot.tsv plus the hits logged during the run), suggestions while
 * typing, the auto-play list of a clicked result, and artists by pronunciation index
 * (pron_index.tsv, artist_kinds.tsv).
 */
final class SearchRoutes {
    private SearchRoutes() {
    }

    static void register(StubServer s) {
        s.route("/mobile/index", SearchRoutes::search);
        s.route("/hotSearch", SearchRoutes::hot);
        s.route("/autoSuggestSearch", SearchRoutes::suggest);
        s.route("/autocomplete", SearchRoutes::autocomplete);
        s.route("/uxapi/searchHitLog", SearchRoutes::hitLog);
        s.route("/uxapi/autoplay", SearchRoutes::autoPlay);
        s.route("/api/quickView", SearchRoutes::quickView);
        s.route("/api/getSingerByPron2", SearchRoutes::singersByPron);
    }

    /**
     * textfield2 is the keyword, select4 the comma-separated types, pageSize the most items per
     * type. One type answers at the top level; several answer one object per type. An exact search
     * matches the whole keyword, a fuzzy one (queryOption=FuzzySearch) any of its words.
     */
    private static Reply search(Req req) {
        List<String> types = Data.list(req.param("select4"));
        String keyword = req.param("textfield2");
        boolean fuzzy = "FuzzySearch".equals(req.param("queryOption"));
        int size = req.param("pageSize").isEmpty() ? 20 : Integer.parseInt(req.param("pageSize"));
        if (types.size() == 1) return Reply.json(result(req, types.get(0), keyword, fuzzy, size));
        Map<String, Object> out = new LinkedHashMap<>();
        for (String type : types) out.put(type, result(req, type, keyword, fuzzy, size));
        return Reply.json(out);
    }

    private static Map<String, Object> result(Req req, String type, String keyword, boolean fuzzy, int size) {
        List<Object> found = found(req, type, keyword, fuzzy);
        boolean podcast = type.equals("ftchannel") || type.equals("ftepisode") || type.equals("ftpoder");
        Map<String, Object> out = Reply.map("total", found.size(), "page", 1,
                "clickCode", podcast ? 11 : 24, "searchFrom", fuzzy ? "fuzzy" : "exact");
        out.put(arrayName(type), found.subList(0, Math.min(size, found.size())));
        return out;
    }

    private static String arrayName(String type) {
        switch (type) {
            case "fttheme": return "theme";
            case "ftarticle": return "article";
            case "ftchannel": return "channel";
            case "ftepisode": return "episode";
            case "ftpoder": return "poder";
            default: return "song";
        }
    }

    private static List<Object> found(Req req, String type, String keyword, boolean fuzzy) {
        Data data = req.data();
        List<Object> out = new ArrayList<>();
        switch (type) {
            case "ftsong":
                for (Map<String, String> song : data.table("songs")) {
                    Map<String, String> artist = data.row("artists", song.get("artist_id"));
                    Map<String, String> album = data.row("albums", song.get("album_id"));
                    if (matches(keyword, fuzzy, song.get("title"), artist.get("name"), album.get("title"))) {
                        out.add(song(req, song));
                    }
                }
                break;
            case "ftlyrics":
                for (Map<String, String> song : data.table("songs")) {
                    String lyrics = lyrics(data, song.get("song_id"));
                    if (matches(keyword, fuzzy, lyrics)) {
                        Map<String, Object> item = song(req, song);
                        item.put("lyrics", lyrics);
                        out.add(item);
                    }
                }
                break;
            case "ftsinger":
                for (Map<String, String> artist : data.table("artists")) {
                    if (matches(keyword, fuzzy, artist.get("name"))) {
                        out.add(Reply.map("singer_id", artist.get("artist_id"), "singer_name", artist.get("name"),
                                "thumb_album_cover_pic", LaunchRoutes.link(req, artist.get("image"))));
                    }
                }
                break;
            case "ftalbum":
                for (Map<String, String> album : data.table("albums")) {
                    Map<String, String> artist = data.row("artists", album.get("artist_id"));
                    if (matches(keyword, fuzzy, album.get("title"), artist.get("name"))) {
                        out.add(Reply.map("album_id", album.get("album_id"), "album_name", album.get("title"),
                                "thumb_album_cover_pic", LaunchRoutes.link(req, album.get("image")),
                                "singer_name", artist.get("name")));
                    }
                }
                break;
            case "fttheme":
                for (Map<String, String> theme : data.table("themes")) {
                    if (matches(keyword, fuzzy, theme.get("title"), theme.get("intro"))) {
                        out.add(trackList(req, theme.get("theme_id"), theme.get("title"), theme.get("image"), 0, theme.get("song_ids")));
                    }
                }
                for (Map<String, String> list : data.where("playlists", "public", "1")) {
                    if (matches(keyword, fuzzy, list.get("title"))) {
                        out.add(trackList(req, list.get("list_id"), list.get("title"), list.get("image"), 1, list.get("song_ids")));
                    }
                }
                break;
            case "ftarticle":
                for (Map<String, String> article : data.table("articles")) {
                    if (matches(keyword, fuzzy, article.get("title"), article.get("body"))) {
                        out.add(Reply.map("article_id", article.get("article_id"), "article_title", article.get("title"),
                                "article_summary", article.get("body"), "article_pic", LaunchRoutes.link(req, article.get("image")),
                                "article_songs_total", 0));
                    }
                }
                break;
            case "ftchannel":
                for (Map<String, String> channel : data.table("channels")) {
                    if (matches(keyword, fuzzy, channel.get("title"), channel.get("intro"))) out.add(PodcastRoutes.channel(req, channel));
                }
                break;
            case "ftepisode":
                for (Map<String, String> episode : data.table("episodes")) {
                    if (matches(keyword, fuzzy, episode.get("title"), episode.get("intro"))) {
                        String picture = LaunchRoutes.link(req, episode.get("image"));
                        long openDate = LocalDate.parse(episode.get("open_date")).atStartOfDay().toEpochSecond(ZoneOffset.UTC) * 1000;
                        out.add(Reply.map("episode_id", episode.get("ep_id"), "episode_name", episode.get("title"),
                                "episode_pic_l", picture, "episode_pic_m", picture, "episode_pic_s", picture,
                                "open_date", String.valueOf(openDate), "duration_s", episode.get("duration"),
                                "channel_name", data.row("channels", episode.get("channel_id")).get("title"),
                                "explicit", episode.get("explicit")));
                    }
                }
                break;
            case "ftpoder":
                for (Map<String, String> podcaster : data.table("podcasters")) {
                    if (matches(keyword, fuzzy, podcaster.get("name"), podcaster.get("intro"))) {
                        String picture = LaunchRoutes.link(req, podcaster.get("image"));
                        out.add(Reply.map("poder_id", podcaster.get("poder_id"), "poder_name", podcaster.get("name"),
                                "poder_pic_l", picture, "poder_pic_m", picture, "poder_pic_s", picture));
                    }
                }
                break;
            default:
                break;
        }
        return out;
    }

    static boolean matches(String keyword, boolean fuzzy, String... texts) {
        String k = keyword.trim().toLowerCase(Locale.ROOT);
        if (k.isEmpty()) return false;
        for (String text : texts) {
            String t = text == null ? "" : text.toLowerCase(Locale.ROOT);
            if (!fuzzy && t.contains(k)) return true;
            if (fuzzy) {
                for (String word : k.split("\\s+")) {
                    if (t.contains(word)) return true;
                }
            }
        }
        return false;
    }

    private static String lyrics(Data data, String songId) {
        String text = data.text("lyrics/" + songId + ".lrc");
        return text == null ? "" : text.replaceAll("\\[[^]]*]", "").trim();
    }

    static Map<String, Object> song(Req req, Map<String, String> song) {
        Data data = req.data();
        Map<String, String> artist = data.row("artists", song.get("artist_id"));
        Map<String, String> album = data.row("albums", song.get("album_id"));
        return Reply.map("song_id", song.get("song_id"), "song_name", song.get("title"),
                "singer_id", artist.get("artist_id"), "singer_name", artist.get("name"),
                "album_id", album.get("album_id"), "album_name", album.get("title"),
                "thumb_album_cover_pic", LaunchRoutes.link(req, album.get("image")));
    }

    /** theme_type 0 is an official theme, 1 a list that a user shared. */
    private static Map<String, Object> trackList(Req req, String id, String title, String image, int type, String songIds) {
        List<String> names = new ArrayList<>();
        for (Map<String, String> song : req.data().rows("songs", songIds)) names.add(song.get("title"));
        return Reply.map("theme_id", id, "theme_title", title, "theme_pic", LaunchRoutes.link(req, image),
                "theme_type", type, "theme_songs", String.join(",", names));
    }

    /** The fetchSize most searched keywords: the listed weight plus one per logged hit. */
    private static Reply hot(Req req) {
        Data data = req.data();
        Map<String, Integer> weights = new LinkedHashMap<>();
        for (Map<String, String> row : data.table("search_hot")) weights.put(row.get("keyword"), Integer.parseInt(row.get("weight")));
        for (Map.Entry<String, String> hit : data.map("search_hits").entrySet()) {
            weights.merge(hit.getKey(), Integer.parseInt(hit.getValue()), Integer::sum);
        }
        List<String> keywords = new ArrayList<>(weights.keySet());
        keywords.sort(Comparator.comparing((String k) -> weights.get(k)).reversed());
        int size = req.param("fetchSize").isEmpty() ? 10 : Integer.parseInt(req.param("fetchSize"));
        return Reply.json(keywords.subList(0, Math.min(size, keywords.size())));
    }

    /**
     * Names that start with the keyword complete it ("auto"); hot keywords that contain it are
     * suggested ("suggest").
     */
    private static Reply suggest(Req req) {
        Data data = req.data();
        String k = req.param("keyword").trim().toLowerCase(Locale.ROOT);
        List<Object> out = new ArrayList<>();
        if (k.isEmpty()) return Reply.json(out);
        List<String> names = new ArrayList<>();
        for (Map<String, String> row : data.table("artists")) names.add(row.get("name"));
        for (Map<String, String> row : data.table("songs")) names.add(row.get("title"));
        for (Map<String, String> row : data.table("albums")) names.add(row.get("title"));
        for (String name : names) {
            if (name.toLowerCase(Locale.ROOT).startsWith(k)) out.add(Reply.map("key", name, "type", "auto"));
        }
        for (Map<String, String> row : data.table("search_hot")) {
            String keyword = row.get("keyword");
            if (keyword.toLowerCase(Locale.ROOT).contains(k) && !keyword.toLowerCase(Locale.ROOT).startsWith(k)) {
                out.add(Reply.map("key", keyword, "type", "suggest"));
            }
        }
        return Reply.json(out);
    }

    /** The older suggestion list: songs, albums and artists whose names start with term. */
    private static Reply autocomplete(Req req) {
        Data data = req.data();
        String k = req.param("term").trim().toLowerCase(Locale.ROOT);
        List<Object> out = new ArrayList<>();
        if (k.isEmpty()) return Reply.json(out);
        for (Map<String, String> song : data.table("songs")) {
            if (song.get("title").toLowerCase(Locale.ROOT).startsWith(k)) {
                out.add(Reply.map("category", "Song", "metadata", song.get("song_id") + "@" + song.get("artist_id"),
                        "fullname", song.get("title"), "desc", data.row("artists", song.get("artist_id")).get("name")));
            }
        }
        for (Map<String, String> album : data.table("albums")) {
            if (album.get("title").toLowerCase(Locale.ROOT).startsWith(k)) {
                out.add(Reply.map("category", "Album", "metadata", album.get("album_id") + "@" + album.get("artist_id"),
                        "fullname", album.get("title"), "desc", data.row("artists", album.get("artist_id")).get("name")));
            }
        }
        for (Map<String, String> artist : data.table("artists")) {
            if (artist.get("name").toLowerCase(Locale.ROOT).startsWith(k)) {
                out.add(Reply.map("category", "Singer", "metadata", artist.get("artist_id"), "fullname", artist.get("name"), "desc", ""));
            }
        }
        return Reply.json(out);
    }

    /** Counts a hit of the keyword; it then weighs in the hot keywords. */
    private static Reply hitLog(Req req) {
        String keyword = req.param("keyword").trim();
        if (keyword.isEmpty()) return Reply.fail(req, "02", "No keyword.");
        req.data().map("search_hits").merge(keyword, "1", (a, b) -> String.valueOf(Integer.parseInt(a) + 1));
        return Reply.ok(req, Reply.map());
    }

    /** The songs that the keyword finds, to play on from the clicked one (clicksongid). */
    private static Reply autoPlay(Req req) {
        if (req.data().row("songs", req.param("clicksongid")) == null) return Reply.json(Reply.map("result", 2));
        List<Object> songs = new ArrayList<>();
        for (Map<String, String> song : req.data().table("songs")) {
            Map<String, String> artist = req.data().row("artists", song.get("artist_id"));
            if (matches(req.param("searchtext"), true, song.get("title"), artist.get("name"))) songs.add(song(req, song));
        }
        return Reply.json(Reply.map("result", 0, "songlist", Reply.map("songs", songs)));
    }

    /** Every index, disabled ("Y") when no artist's name is filed under it. */
    private static Reply quickView(Req req) {
        List<Object> out = new ArrayList<>();
        for (Map<String, String> index : req.data().table("pron_index")) {
            boolean used = !req.data().where("artists", "pron", index.get("pron_char")).isEmpty();
            out.add(Reply.map("pron_id", index.get("pron_id"), "pron_char", index.get("pron_char"), "pron_disable", used ? "N" : "Y"));
        }
        return Reply.json(Reply.map("iapi", Reply.map("pron", out)));
    }

    /**
     * One page (param page, from 1) of the artists under index pron_id and of kind cat_id;
     * return_code 4 past the last page, 2 for an unknown index.
     */
    private static Reply singersByPron(Req req) {
        Data data = req.data();
        Map<String, String> index = data.row("pron_index", req.param("pron_id"));
        if (index == null) return Reply.json(Reply.map("iapi", Reply.map("return_code", 2)));
        List<Object> singers = new ArrayList<>();
        for (Map<String, String> artist : data.where("artists", "pron", index.get("pron_char"))) {
            Map<String, String> kind = data.row("artist_kinds", artist.get("artist_id"));
            if (kind != null && kind.get("kind").equals(req.param("cat_id"))) {
                singers.add(Reply.map("id", artist.get("artist_id"), "name", artist.get("name"), "img", LaunchRoutes.link(req, artist.get("image"))));
            }
        }
        int size = Integer.parseInt(data.config("page_size"));
        int page = req.param("page").isEmpty() ? 1 : Integer.parseInt(req.param("page"));
        int pages = (singers.size() + size - 1) / size;
        if (page > pages) return Reply.json(Reply.map("iapi", Reply.map("return_code", 4)));
        List<Object> onPage = singers.subList((page - 1) * size, Math.min(singers.size(), page * size));
        return Reply.json(Reply.map("iapi", Reply.map("return_code", 0, "page", pages, "list", Reply.map("singer", onPage))));
    }
}
