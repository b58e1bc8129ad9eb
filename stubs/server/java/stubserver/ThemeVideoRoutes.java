package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the stand-in backend (see StubServer): the catalogue pages of the older request style.
 * Theme playlists (themes.tsv: the categories are the main tags, 888 is every theme, 0 the
 * hand-picked ones, as XML or JSON), the theme lists of a tag, artist pages (with similar artists
 * of the same main tag and the articles of article_links.tsv) and music videos (videos.tsv,
 * grouped in sub-units of the video tag). Theme data carries a data_ts; asking again with that data_ts answers "200" (not modified).
 */
final class ThemeVideoRoutes {
    /** The theme category of every theme (the limited-time zone). */
    private static final String ALL_THEMES = "888";
    /** The category of the hand-picked theme playlists, those the theme home names (HomeRoutes.themeHome). */
    static final String HAND_PICKED = "0";
    static final String HAND_PICKED_NAME = "Hand-picked";
    private static final String DATA_TS = "1700000000";

    private ThemeVideoRoutes() {
    }

    static void register(StubServer s) {
        s.route("/api/getThemeList", ThemeVideoRoutes::themeList);
        s.route("/api/getThemeSongList", ThemeVideoRoutes::themeSongList);
        s.route("/uxapi/getThemeTagList", ThemeVideoRoutes::themeTagList);
        s.route("/uxapi/getSingerInfo", ThemeVideoRoutes::singerInfo);
        s.route("/uxapi/videos/getMyMusicHome", ThemeVideoRoutes::videoHome);
        s.route("/uxapi/videos/getSubUnitVideos", ThemeVideoRoutes::subUnitVideos);
        s.route("/uxapi/videos/getVideo", ThemeVideoRoutes::video);
    }

    private static String categoryName(Data data, String catId) {
        if (ALL_THEMES.equals(catId)) return "Free for a limited time";
        if (HAND_PICKED.equals(catId)) return HAND_PICKED_NAME;
        Map<String, String> tag = data.find("tags", "id", catId);
        return tag == null || !"main".equals(tag.get("kind")) ? null : tag.get("name");
    }

    static List<Map<String, String>> themesOf(Data data, String catId) {
        return ALL_THEMES.equals(catId) || HAND_PICKED.equals(catId) ? data.table("themes") : data.where("themes", "tag", catId);
    }

    /** The theme categories, or with cat_id the theme playlists of one category with their songs. */
    private static Reply themeList(Req req) {
        Data data = req.data();
        if (DATA_TS.equals(req.param("data_ts"))) return Reply.json(Reply.map("iapi", Reply.map("return_code", "200")));
        String icon = LaunchRoutes.link(req, "img/theme.png");
        String catId = req.param("cat_id");
        if (catId.isEmpty()) {
            List<Object> nodes = new ArrayList<>();
            for (String id : List.of("1", "2", "3", ALL_THEMES)) {
                nodes.add(Reply.map("cat_id", id, "cat_name", categoryName(data, id), "cat_desc", "",
                        "cat_icon_xl", icon, "cat_icon_l", icon, "cat_icon_m", icon, "cat_icon_s", icon, "lossless", "0"));
            }
            return Reply.json(Reply.map("iapi", Reply.map("return_code", "00", "data_ts", DATA_TS,
                    "theme_list", Reply.map("node", nodes))));
        }
        String name = categoryName(data, catId);
        if (name == null) return Reply.json(Reply.map("iapi", Reply.map("return_code", "02")));
        int limit = req.param("limit").isEmpty() ? Integer.MAX_VALUE : Integer.parseInt(req.param("limit"));
        List<Object> lists = new ArrayList<>();
        int sequence = 1;
        for (Map<String, String> theme : themesOf(data, catId)) {
            if (lists.size() >= limit) break;
            List<Object> songs = new ArrayList<>();
            for (Map<String, String> song : data.rows("songs", theme.get("song_ids"))) songs.add(themeSong(req, song));
            String image = LaunchRoutes.link(req, theme.get("image"));
            lists.add(Reply.map("list_id", theme.get("theme_id"), "list_name", theme.get("title"),
                    "list_icon_xl", image, "list_icon_l", image, "list_icon_m", image, "list_icon_s", image,
                    "behavior_code", "theme_" + theme.get("theme_id"), "lang_list", "", "pv_count", 0,
                    "sequence", sequence++, "modify_date", "2024-01-01", "class_list", "",
                    "songList", Reply.map("snode", songs)));
        }
        return Reply.json(Reply.map("iapi", Reply.map("return_code", "00", "data_ts", DATA_TS,
                "mcat_id", catId, "mcat_name", name, "mcat_desc", "", "mcat_icon_xl", icon, "mcat_icon_l", icon,
                "mcat_icon_m", icon, "mcat_icon_s", icon, "lossless", "0", "filters", Reply.map("class", List.of()),
                "theme_song_list", Reply.map("node", lists))));
    }

    private static Map<String, Object> themeSong(Req req, Map<String, String> song) {
        Map<String, Object> item = CatalogueRoutes.songItem(req, song);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("song_id", item.get("songid"));
        out.put("song_name", item.get("songname"));
        out.put("singer_id", item.get("singerid"));
        out.put("singer_name", item.get("singername"));
        out.put("singer_pic", item.get("singerpic"));
        out.put("album_id", item.get("albumid"));
        out.put("album_name", item.get("albumname"));
        out.put("album_cover_pic", item.get("albumpiclarge"));
        out.put("song_status", "1");
        out.put("song_duration", song.get("duration"));
        return out;
    }

    /**
     * One theme playlist (songlist_id), or the songs of a category's playlists (cat_id), as XML or
     * JSON (return); "02" for an unknown list.
     */
    private static Reply themeSongList(Req req) {
        Data data = req.data();
        boolean xml = "xml".equals(req.param("return"));
        Map<String, Object> fields = new LinkedHashMap<>();
        List<Map<String, String>> songs = new ArrayList<>();
        if (DATA_TS.equals(req.param("data_ts"))) {
            fields.put("return_code", "200");
        } else if (!req.param("songlist_id").isEmpty()) {
            Map<String, String> theme = data.row("themes", req.param("songlist_id"));
            if (theme == null) {
                fields.put("return_code", "02");
            } else {
                songs = data.rows("songs", theme.get("song_ids"));
                listFields(req, fields, theme.get("theme_id"), theme.get("title"), theme.get("intro"), theme.get("image"), songs);
            }
        } else {
            String name = categoryName(data, req.param("cat_id"));
            if (name == null) {
                fields.put("return_code", "02");
            } else {
                Set<String> ids = new LinkedHashSet<>();
                for (Map<String, String> theme : themesOf(data, req.param("cat_id"))) ids.addAll(Data.list(theme.get("song_ids")));
                songs = data.rows("songs", String.join(",", ids));
                listFields(req, fields, req.param("cat_id"), name, "", "img/theme.png", songs);
            }
        }
        List<Map<String, Object>> nodes = new ArrayList<>();
        for (Map<String, String> song : songs) nodes.add(themeSong(req, song));
        if (!xml) {
            fields.put("songList", Reply.map("node", nodes));
            return Reply.json(Reply.map("iapi", fields));
        }
        StringBuilder out = new StringBuilder("<iapi>");
        for (Map.Entry<String, Object> e : fields.entrySet()) element(out, e.getKey(), e.getValue());
        out.append("<songList>");
        for (Map<String, Object> node : nodes) {
            out.append("<node>");
            for (Map.Entry<String, Object> e : node.entrySet()) element(out, e.getKey(), e.getValue());
            out.append("</node>");
        }
        return Reply.xml(out.append("</songList></iapi>").toString());
    }

    private static void element(StringBuilder out, String name, Object value) {
        out.append('<').append(name).append('>').append(Reply.x(String.valueOf(value))).append("</").append(name).append('>');
    }

    private static void listFields(Req req, Map<String, Object> fields, String id, String name, String desc, String image,
                                   List<Map<String, String>> songs) {
        int seconds = 0;
        for (Map<String, String> song : songs) seconds += Integer.parseInt(song.get("duration"));
        String icon = LaunchRoutes.link(req, image);
        fields.put("return_code", "00");
        fields.put("data_ts", DATA_TS);
        fields.put("editor_djid", "");
        fields.put("editor_name", "Editors");
        fields.put("editor_icon", "");
        fields.put("language", "");
        fields.put("songlist_desc", desc);
        fields.put("songlist_icon_xl", icon);
        fields.put("songlist_icon_l", icon);
        fields.put("songlist_icon_m", icon);
        fields.put("songlist_icon_s", icon);
        fields.put("songlist_id", id);
        fields.put("songlist_name", name);
        fields.put("songsnum", String.valueOf(songs.size()));
        fields.put("songsduration", String.valueOf(seconds));
    }

    /** The theme playlists of a main tag (tagid), each with its albums, at most limit; "02" for another tag. */
    private static Reply themeTagList(Req req) {
        Data data = req.data();
        String tagId = req.param("tagid");
        if (categoryName(data, tagId) == null) return Reply.json(Reply.map("result", "02", "desc", "No such tag."));
        int limit = req.param("limit").isEmpty() ? Integer.MAX_VALUE : Integer.parseInt(req.param("limit"));
        List<Object> lists = new ArrayList<>();
        for (Map<String, String> theme : themesOf(data, tagId)) {
            if (lists.size() >= limit) break;
            List<Object> songs = new ArrayList<>();
            for (Map<String, String> song : data.rows("songs", theme.get("song_ids"))) songs.add(CatalogueRoutes.songItem(req, song));
            lists.add(Reply.map("songlistid", theme.get("theme_id"), "songlistname", theme.get("title"),
                    "songlisticon", LaunchRoutes.link(req, theme.get("image")), "songs", songs));
        }
        return Reply.json(Reply.map("result", "00", "desc", "success", "tagid", tagId, "songlist", lists));
    }

    /** An artist (singerid) with albums, songs, artists of the same main tag and articles; "02" for an unknown one. */
    private static Reply singerInfo(Req req) {
        Data data = req.data();
        Map<String, String> artist = data.row("artists", req.param("singerid"));
        if (artist == null) return Reply.json(Reply.map("result", "02", "desc", "No such artist."));
        List<Object> albums = new ArrayList<>();
        List<Map<String, String>> rows = new ArrayList<>(data.where("albums", "artist_id", artist.get("artist_id")));
        rows.sort((a, b) -> b.get("release").compareTo(a.get("release")));
        for (Map<String, String> album : rows) {
            Map<String, Object> item = CatalogueRoutes.albumItem(req, album);
            item.put("albumrelease", String.valueOf(CatalogueRoutes.epochSeconds(album.get("release"))));
            albums.add(item);
        }
        List<Object> songs = new ArrayList<>();
        for (Map<String, String> song : data.where("songs", "artist_id", artist.get("artist_id"))) songs.add(CatalogueRoutes.songItem(req, song));
        List<Object> similar = new ArrayList<>();
        for (Map<String, String> other : data.where("artists", "tag", artist.get("tag"))) {
            if (other.get("artist_id").equals(artist.get("artist_id"))) continue;
            similar.add(Reply.map("singerid", other.get("artist_id"), "singername", other.get("name"),
                    "singerpic", LaunchRoutes.link(req, other.get("image"))));
        }
        List<Object> articles = new ArrayList<>();
        for (Map<String, String> link : data.where("article_links", "artist_id", artist.get("artist_id"))) {
            Map<String, String> article = data.row("articles", link.get("article_id"));
            List<Object> articleSongs = new ArrayList<>();
            for (Map<String, String> song : data.rows("songs", link.get("song_ids"))) articleSongs.add(CatalogueRoutes.songItem(req, song));
            articles.add(Reply.map("articleid", article.get("article_id"), "articletitle", article.get("title"),
                    "articledesc", article.get("body"), "articlepic", LaunchRoutes.link(req, article.get("image")),
                    "songs", articleSongs));
        }
        return Reply.json(Reply.map("result", "00", "desc", "success", "singerid", artist.get("artist_id"),
                "singername", artist.get("name"), "singerpic", LaunchRoutes.link(req, artist.get("image")),
                "singerinfo", artist.get("intro"), "albumlist", albums, "hotsonglist", songs, "newsonglist", songs,
                "similarsingers", similar, "articles", articles));
    }

    private static Map<String, Object> videoItem(Req req, Map<String, String> video) {
        Map<String, String> artist = req.data().row("artists", video.get("artist_id"));
        return Reply.map("videoid", video.get("video_id"), "videotitle", video.get("title"),
                "videoyoutubeid", video.get("youtube_id"), "videourl", LaunchRoutes.link(req, video.get("media")),
                "videoimageurl", LaunchRoutes.link(req, video.get("image")), "videoduration", video.get("duration"),
                "onlinedate", String.valueOf(java.time.LocalDate.parse(video.get("date")).atStartOfDay(java.time.ZoneOffset.UTC)
                        .toEpochSecond()), "playcount", "0", "videodesc", video.get("desc"), "videotype", "YOUTUBE",
                "videologcode", "video_" + video.get("video_id"),
                "sharelink", req.server.url("ux/m/video/" + video.get("video_id")), "singerclickable", true,
                "singer", Reply.map("singerid", artist.get("artist_id"), "singername", artist.get("name"),
                        "singerpic", LaunchRoutes.link(req, artist.get("image"))));
    }

    /** The banners, then one block per sub-unit with its videos, newest first. */
    private static Reply videoHome(Req req) {
        Data data = req.data();
        List<Object> templates = new ArrayList<>();
        List<Object> banners = new ArrayList<>();
        for (Map<String, String> banner : data.table("banners")) {
            banners.add(Reply.map("bannerid", banner.get("banner_id"), "kindid", banner.get("kind_id"),
                    "locationid", banner.get("location_id"), "imgurl", LaunchRoutes.link(req, banner.get("image")),
                    "ply", banner.get("ply"), "ot", banner.get("ot"), "lty", banner.get("lty")));
        }
        templates.add(Reply.map("datatype", "BANNER", "title", "", "items", banners));
        Map<String, List<Object>> units = new LinkedHashMap<>();
        Map<String, String> titles = new LinkedHashMap<>();
        for (Map<String, String> video : newest(data.table("videos"))) {
            units.computeIfAbsent(video.get("subunit_id"), k -> new ArrayList<>()).add(videoItem(req, video));
            titles.put(video.get("subunit_id"), video.get("subunit_title"));
        }
        for (Map.Entry<String, List<Object>> unit : units.entrySet()) {
            templates.add(Reply.map("datatype", "SUBUNIT", "title", titles.get(unit.getKey()),
                    "subunitid", Integer.parseInt(unit.getKey()), "items", unit.getValue()));
        }
        return Reply.json(Reply.map("result", "00", "rawdata", templates));
    }

    private static List<Map<String, String>> newest(List<Map<String, String>> videos) {
        List<Map<String, String>> out = new ArrayList<>(videos);
        out.sort((a, b) -> b.get("date").compareTo(a.get("date")));
        return out;
    }

    private static Map<String, Object> breadcrumbs(Map<String, String> video) {
        return Reply.map("tagid", 41, "tagtitle", "Exclusives", "subunitid", Integer.parseInt(video.get("subunit_id")),
                "subunittitle", video.get("subunit_title"));
    }

    /** Every video of a sub-unit (subunitid); "02" for an unknown one. */
    private static Reply subUnitVideos(Req req) {
        List<Map<String, String>> videos = newest(req.data().where("videos", "subunit_id", req.param("subunitid")));
        if (videos.isEmpty()) return Reply.json(Reply.map("result", "02", "desc", "No such video group."));
        List<Object> items = new ArrayList<>();
        for (Map<String, String> video : videos) items.add(videoItem(req, video));
        return Reply.json(Reply.map("result", "00", "desc", "success", "title", videos.get(0).get("subunit_title"),
                "breadcrumbs", breadcrumbs(videos.get(0)), "allvideos", items));
    }

    /** A video (videoid) with its songs and the other videos of its sub-unit; "02" for an unknown one. */
    private static Reply video(Req req) {
        Data data = req.data();
        Map<String, String> video = data.row("videos", req.param("videoid"));
        if (video == null) return Reply.json(Reply.map("result", "02", "desc", "No such video."));
        List<Object> others = new ArrayList<>();
        for (Map<String, String> other : newest(data.where("videos", "subunit_id", video.get("subunit_id")))) {
            if (!other.get("video_id").equals(video.get("video_id"))) others.add(videoItem(req, other));
        }
        List<Object> songs = new ArrayList<>();
        for (Map<String, String> song : data.rows("songs", video.get("song_ids"))) songs.add(CatalogueRoutes.songItem(req, song));
        return Reply.json(Reply.map("result", "00", "desc", "success", "breadcrumbs", breadcrumbs(video),
                "video", videoItem(req, video), "recommendvideos", others, "songs", songs));
    }
}
