/*
 * Maps eight request paths onto handlers that build their answers from the tables behind
 * req.data(), using Reply.fail codes such as 01 for an empty result, 02 for an unknown id and 10
 * when the user id in the path differs from the signed-in one. A section request checks the
 * section, the sign-in and the category, then turns each cms_blocks row into a block whose items
 * come from its source column: albums newest first, artists or themes filtered by tag, or the
 * block's own cms_items rows. followSingers adds to the per-user follow set, which
 * recommendSingers, the followed_albums source and the year-review ordering read, so following
 * changes what those answer later in the run. Picture paths go through LaunchRoutes.link to become
 * absolute urls.
 */
package stubserver;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Part of the stand-in backend (see StubServer): the discovery tabs. CMS section contents per
 * section and category (cms_blocks.tsv, cms_items.tsv and the catalogue tables), banners, the theme
 * home, the recommended artists and their follow (kept per user for the run, under
 * "follow/singer/<user id>"), and the time-period, year-review and mood song lists.
 */
final class HomeRoutes {
    /** The overview category that stands for all categories. */
    private static final String ALL = "999";

    private HomeRoutes() {
    }

    static void register(StubServer s) {
        s.route("/cms/v1.2/section-content/{section}", req -> section(req, req.param("dataid")));
        s.route("/cms/v1.2/section-content/{section}/{data_id}", req -> section(req, req.path("data_id")));
        s.route("/uxapi/v1.0/getBannerContent", HomeRoutes::banners);
        s.route("/uxapi/getThemeHome", HomeRoutes::themeHome);
        s.route("/recommend/v1.0/recm-singer-list/{userid}", HomeRoutes::recommendSingers);
        s.route("/uxapi/v1.0/follow-singer/{userid}", HomeRoutes::followSingers);
        s.route("/recommend/v1.0/dynamic-song-list/{userid}", HomeRoutes::dynamicSongs);
        s.route("/recommend/v1.0/getMoodSongList/{userid}", HomeRoutes::moodSongs);
    }

    /**
     * The blocks of a section for a category (dataid; empty or 999 for all). A block whose source
     * gives no items is left out; a section with no block left answers "01".
     */
    private static Reply section(Req req, String category) {
        Data data = req.data();
        String section = req.path("section");
        if (data.row("cms_sections", section) == null) return Reply.fail(req, "02", "No section has this id.");
        boolean signedOut = !req.param("username").isEmpty() && Accounts.currentId(req) == null;
        if (signedOut) return Reply.fail(req, "11", "You signed in on another device.");
        boolean knownCategory = category.isEmpty() || ALL.equals(category)
                || data.where("tags", "kind", "main").stream().anyMatch(tag -> tag.get("id").equals(category));
        if (!knownCategory) return Reply.fail(req, "02", "No category has this id.");
        String userId = Accounts.currentId(req);
        List<Object> blocks = new ArrayList<>();
        for (Map<String, String> block : data.where("cms_blocks", "section_id", section)) {
            List<Object> items = items(req, block, category, userId);
            if (items.isEmpty()) continue;
            blocks.add(Reply.map("blockid", block.get("block_id"), "layoutid", block.get("layout_id"),
                    "title", block.get("title"), "subtitle", block.get("subtitle"),
                    "playlogtype", block.get("play_log_type"), "playlogrefid", block.get("block_id"),
                    "items", items));
        }
        if (blocks.isEmpty()) return Reply.fail(req, "01", "Nothing to show in this category yet.");
        return Reply.ok(req, Reply.map("blocks", blocks));
    }

    private static List<Object> items(Req req, Map<String, String> block, String category, String userId) {
        Data data = req.data();
        List<Object> items = new ArrayList<>();
        switch (block.get("source")) {
            case "albums":
                for (Map<String, String> album : newest(data.table("albums"))) {
                    if (inCategory(data, album.get("artist_id"), category)) items.add(albumItem(req, album));
                }
                break;
            case "followed_albums": {
                Set<String> followed = userId == null ? Set.of() : data.set("follow/singer/" + userId);
                for (Map<String, String> album : newest(data.table("albums"))) {
                    if (followed.isEmpty() || followed.contains(album.get("artist_id"))) items.add(albumItem(req, album));
                }
                break;
            }
            case "artists":
                for (Map<String, String> artist : data.table("artists")) {
                    if (inCategory(data, artist.get("artist_id"), category)) {
                        items.add(item(req, artist.get("artist_id"), artist.get("name"), "", artist.get("image"),
                                "2", Reply.map("singerid", artist.get("artist_id"))));
                    }
                }
                break;
            case "themes":
                for (Map<String, String> theme : data.table("themes")) {
                    if (ALL.equals(category) || category.isEmpty() || category.equals(theme.get("tag"))) {
                        items.add(item(req, theme.get("theme_id"), theme.get("title"), theme.get("intro"), theme.get("image"),
                                "10", Reply.map("themeid", theme.get("theme_id"))));
                    }
                }
                break;
            default:
                for (Map<String, String> row : data.where("cms_items", "block_id", block.get("block_id"))) {
                    items.add(item(req, row.get("item_id"), row.get("title"), row.get("subtitle"), row.get("image"),
                            row.get("act_path"), params(row.get("act_params"))));
                }
        }
        return items;
    }

    private static Map<String, Object> albumItem(Req req, Map<String, String> album) {
        Map<String, String> artist = req.data().row("artists", album.get("artist_id"));
        return item(req, album.get("album_id"), album.get("title"), artist == null ? "" : artist.get("name"),
                album.get("image"), "1", Reply.map("albumid", album.get("album_id")));
    }

    private static Map<String, Object> item(Req req, String id, String title, String subtitle, String image,
                                            String path, Map<String, Object> params) {
        return Reply.map("itemid", id, "picurl", LaunchRoutes.link(req, image), "title", title, "subtitle", subtitle,
                "playlogtype", "", "playlogrefid", id,
                "itemact1", Reply.map("actname", title, "acttype", "act", "actpath", path, "actparams", params));
    }

    /** "a=1;b=2" as a map. */
    private static Map<String, Object> params(String cell) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String pair : cell.split(";")) {
            int eq = pair.indexOf('=');
            if (eq > 0) out.put(pair.substring(0, eq), pair.substring(eq + 1));
        }
        return out;
    }

    private static boolean inCategory(Data data, String artistId, String category) {
        if (category.isEmpty() || ALL.equals(category)) return true;
        Map<String, String> artist = data.row("artists", artistId);
        return artist != null && category.equals(artist.get("tag"));
    }

    private static List<Map<String, String>> newest(List<Map<String, String>> albums) {
        List<Map<String, String>> out = new ArrayList<>(albums);
        out.sort(Comparator.comparing((Map<String, String> a) -> a.get("release")).reversed());
        return out;
    }

    /** The banners of a category (tagid) and those shown in every category. */
    private static Reply banners(Req req) {
        String category = req.param("tagid");
        List<Object> banners = new ArrayList<>();
        int sequence = 1;
        for (Map<String, String> banner : req.data().table("banners")) {
            if (!banner.get("category").isEmpty() && !banner.get("category").equals(category)) continue;
            banners.add(Reply.map("bannerid", banner.get("banner_id"), "title", banner.get("title"),
                    "kindid", banner.get("kind_id"), "locationid", banner.get("location_id"),
                    "imgurl", LaunchRoutes.link(req, banner.get("image")), "stayseconds", "5",
                    "sequence", String.valueOf(sequence++), "ply", banner.get("ply"), "ot", banner.get("ot"),
                    "lty", banner.get("lty")));
        }
        return Reply.ok(req, Reply.map("bannerlist", banners));
    }

    /** The hand-picked theme playlists and one category per main tag. */
    private static Reply themeHome(Req req) {
        Data data = req.data();
        List<Object> picks = new ArrayList<>();
        for (Map<String, String> theme : ThemeVideoRoutes.themesOf(data, ThemeVideoRoutes.HAND_PICKED)) {
            picks.add(Reply.map("listid", theme.get("theme_id"), "listname", theme.get("title"),
                    "listiconl", LaunchRoutes.link(req, theme.get("image")), "behaviorcode", "theme_" + theme.get("theme_id")));
        }
        List<Object> categories = new ArrayList<>();
        for (Map<String, String> tag : data.where("tags", "kind", "main")) {
            categories.add(Reply.map("catid", tag.get("id"), "catname", tag.get("name"),
                    "caticonl", req.server.url("img/theme.png"), "lossless", "0"));
        }
        String newest = newest(data.table("albums")).get(0).get("release");
        String modified = LocalDate.parse(newest).atStartOfDay().atOffset(ZoneOffset.UTC)
                .format(DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.ENGLISH));
        return Reply.json(Reply.map("result", "00", "lastModifedString", modified,
                "recommand", Reply.map("catid", ThemeVideoRoutes.HAND_PICKED, "catname", ThemeVideoRoutes.HAND_PICKED_NAME,
                        "caticonxl", req.server.url("img/theme.png"), "recommandlist", picks),
                "themecats", categories));
    }

    /** Artists the user does not follow yet; "01" when there is none left. */
    private static Reply recommendSingers(Req req) {
        String userId = Accounts.currentId(req);
        if (userId == null || !userId.equals(req.path("userid"))) return Reply.fail(req, "10", "Please sign in again.");
        Set<String> followed = req.data().set("follow/singer/" + userId);
        List<Object> singers = new ArrayList<>();
        for (Map<String, String> artist : req.data().table("artists")) {
            if (followed.contains(artist.get("artist_id"))) continue;
            singers.add(Reply.map("singerid", artist.get("artist_id"), "singername", artist.get("name"),
                    "singerpic", LaunchRoutes.link(req, artist.get("image"))));
        }
        if (singers.isEmpty()) return Reply.fail(req, "01", "You follow every artist already.");
        return Reply.ok(req, Reply.map("singers", singers));
    }

    /** Follows every artist of singerids; an unknown id fails the whole request with "02". */
    private static Reply followSingers(Req req) {
        String userId = Accounts.currentId(req);
        if (userId == null || !userId.equals(req.path("userid"))) return Reply.fail(req, "10", "Please sign in again.");
        List<String> ids = Data.list(req.param("singerids"));
        if (ids.isEmpty()) return Reply.fail(req, "02", "No artist to follow.");
        for (String id : ids) {
            if (req.data().row("artists", id) == null) return Reply.fail(req, "02", "No artist has the id " + id + ".");
        }
        req.data().set("follow/singer/" + userId).addAll(ids);
        return Reply.ok(req, Reply.map());
    }

    /** A time-period list (contenttype TimePeriod, timeperiod) or the year review (YearReview). */
    private static Reply dynamicSongs(Req req) {
        String userId = Accounts.currentId(req);
        if (userId == null || !userId.equals(req.path("userid"))) return Reply.fail(req, "10", "Please sign in again.");
        Map<String, String> list = null;
        for (Map<String, String> row : req.data().where("dynamic_lists", "content_type", req.param("contenttype"))) {
            if (row.get("time_period").equals(req.param("timeperiod"))) list = row;
        }
        if (list == null) return Reply.fail(req, "02", "No list for these parameters.");
        List<Map<String, String>> songs = songs(req, list.get("song_tags"));
        if ("YearReview".equals(list.get("content_type"))) {
            // The artists the user follows come first.
            Set<String> followed = req.data().set("follow/singer/" + userId);
            songs.sort(Comparator.comparing((Map<String, String> s) -> !followed.contains(s.get("artist_id"))));
        }
        if (songs.isEmpty()) return Reply.fail(req, "01", "No songs in this list.");
        return Reply.ok(req, Reply.map("coverpic", LaunchRoutes.link(req, list.get("image")),
                "playlogtype", list.get("play_log_type"), "songlist", songList(req, songs),
                "title", list.get("title"), "timeperiod", list.get("time_period")));
    }

    private static Reply moodSongs(Req req) {
        String userId = Accounts.currentId(req);
        if (userId == null || !userId.equals(req.path("userid"))) return Reply.fail(req, "10", "Please sign in again.");
        Map<String, String> mood = req.data().row("moods", req.param("mood"));
        if (mood == null) return Reply.fail(req, "02", "No mood has this id.");
        List<Map<String, String>> songs = songs(req, mood.get("song_tags"));
        if (songs.isEmpty()) return Reply.fail(req, "01", "No songs for this mood.");
        return Reply.ok(req, Reply.map("mood", mood.get("mood_id"), "coverpic", LaunchRoutes.link(req, mood.get("image")),
                "songlist", songList(req, songs)));
    }

    /** The songs of the given tags, in the order of the tags. */
    private static List<Map<String, String>> songs(Req req, String tags) {
        List<Map<String, String>> out = new ArrayList<>();
        for (String tag : Data.list(tags)) out.addAll(req.data().where("songs", "tag", tag));
        return out;
    }

    /** Songs in the form of the recommend lists (songid, songname, singer and album fields). */
    static List<Object> songList(Req req, List<Map<String, String>> songs) {
        Data data = req.data();
        List<Object> out = new ArrayList<>();
        for (Map<String, String> song : songs) {
            Map<String, String> artist = data.row("artists", song.get("artist_id"));
            Map<String, String> album = data.row("albums", song.get("album_id"));
            String cover = LaunchRoutes.link(req, album.get("image"));
            out.add(Reply.map("songid", song.get("song_id"), "songname", song.get("title"),
                    "singerid", artist.get("artist_id"), "singername", artist.get("name"),
                    "singerpic", LaunchRoutes.link(req, artist.get("image")),
                    "albumid", album.get("album_id"), "albumname", album.get("title"),
                    "albumpiclarge", cover, "albumpicsmall", cover, "duration", song.get("duration")));
        }
        return out;
    }
}
