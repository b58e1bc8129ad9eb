package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the stand-in backend (see StubServer): the catalogue pages. Albums with their tracks, the
 * charts (boards.tsv: each board lists song or album ids with their rank arrows, grouped by the
 * leaderboard tab "vol" and a main tag), the new albums of a category and the lossless zone
 * (lossless.tsv: frames of pictures, albums, artists or theme lists).
 */
final class CatalogueRoutes {
    /** The main tag that stands for all categories. */
    static final String ALL = "999";

    private CatalogueRoutes() {
    }

    static void register(StubServer s) {
        s.route("/api/getAlbum", CatalogueRoutes::album);
        s.route("/uxapi/getNewAlbumList", CatalogueRoutes::newAlbums);
        s.route("/uxapi/v2.0/board-home", CatalogueRoutes::boardHome);
        s.route("/uxapi/getBoardSongList", req -> board(req, "song"));
        s.route("/uxapi/getBoardAlbumList", req -> board(req, "album"));
        s.route("/uxapi/v1.0/board-album-playlist", CatalogueRoutes::boardAlbumPlaylist);
        s.route("/uxapi/v1.0/zone/lossless-music", CatalogueRoutes::losslessZone);
        s.route("/uxapi/v1.0/zone/lossless-music/{frame_tag}", CatalogueRoutes::losslessFrame);
        s.route("/uxapi/getArticleTagList", CatalogueRoutes::articleTagList);
        s.route("/uxapi/getArticleV2", CatalogueRoutes::article);
        s.route("/lcms/v1.0/list-content/{userid}", CatalogueRoutes::listContent);
    }

    /**
     * An album and its tracks (cd_id), "iapi" with auth 1; an unknown album answers auth 0. The
     * tracks of an album in a lossless album frame are lossless.
     */
    private static Reply album(Req req) {
        Data data = req.data();
        Map<String, String> album = data.row("albums", req.param("cd_id"));
        if (album == null) return Reply.json(Reply.map("iapi", Reply.map("auth", 0)));
        Map<String, String> artist = data.row("artists", album.get("artist_id"));
        String cover = LaunchRoutes.link(req, album.get("image"));
        List<Object> tracks = new ArrayList<>();
        int trackId = 1;
        boolean lossless = false;
        for (Map<String, String> frame : data.where("lossless", "frame_type", "album")) {
            lossless |= Data.list(frame.get("ids")).contains(album.get("album_id"));
        }
        for (Map<String, String> song : data.where("songs", "album_id", album.get("album_id"))) {
            Map<String, String> singer = data.row("artists", song.get("artist_id"));
            tracks.add(Reply.map("track_id", trackId++, "song_id", song.get("song_id"), "song_name", song.get("title"),
                    "singer_id", singer.get("artist_id"), "singer_name", singer.get("name"),
                    "singer_pic", LaunchRoutes.link(req, singer.get("image")), "lossless", lossless ? 1 : 0,
                    "active", "1", "dyna_lyrics", song.get("lyric"), "static_lyrics", song.get("lyric"),
                    "popularity", 0, "song_status", 1));
        }
        return Reply.json(Reply.map("iapi", Reply.map("auth", 1, "album_cat_name", "",
                "album_name", album.get("title"), "album_release", String.valueOf(epochSeconds(album.get("release"))),
                "album_track_total", String.valueOf(tracks.size()), "description", album.get("intro"),
                "singer_id", artist.get("artist_id"), "singer_name", artist.get("name"),
                "thumb_album_cover_pic", cover, "album_cover_pic", cover, "album_cover_pic_xl", cover,
                "album_cover_pic_xxl", cover, "track", tracks)));
    }

    static long epochSeconds(String date) {
        return java.time.LocalDate.parse(date).atStartOfDay(java.time.ZoneOffset.UTC).toEpochSecond();
    }

    /** The albums of a main tag (tagid; 999 for all), newest first; an unknown tag answers "02". */
    private static Reply newAlbums(Req req) {
        Data data = req.data();
        String tag = req.param("tagid");
        if (!ALL.equals(tag) && data.find("tags", "id", tag) == null) return Reply.json(Reply.map("result", "02", "albums", List.of()));
        List<Map<String, String>> albums = new ArrayList<>(data.table("albums"));
        albums.sort((a, b) -> b.get("release").compareTo(a.get("release")));
        List<Object> out = new ArrayList<>();
        for (Map<String, String> album : albums) {
            Map<String, String> artist = data.row("artists", album.get("artist_id"));
            if (!ALL.equals(tag) && !tag.equals(artist.get("tag"))) continue;
            out.add(albumItem(req, album));
        }
        return Reply.json(Reply.map("result", "00", "albums", out));
    }

    /** albumid, albumname, albumpiclarge/small, singerid, singername (and singerpic) of an album. */
    static Map<String, Object> albumItem(Req req, Map<String, String> album) {
        Map<String, String> artist = req.data().row("artists", album.get("artist_id"));
        String cover = LaunchRoutes.link(req, album.get("image"));
        return Reply.map("albumid", album.get("album_id"), "albumname", album.get("title"),
                "albumpiclarge", cover, "albumpicsmall", cover, "singerid", artist.get("artist_id"),
                "singername", artist.get("name"), "singerpic", LaunchRoutes.link(req, artist.get("image")));
    }

    /** songid, songname, singer and album fields, songduration (seconds) of a song. */
    static Map<String, Object> songItem(Req req, Map<String, String> song) {
        Map<String, Object> out = albumItem(req, req.data().row("albums", song.get("album_id")));
        Map<String, String> artist = req.data().row("artists", song.get("artist_id"));
        out.put("songid", song.get("song_id"));
        out.put("songname", song.get("title"));
        out.put("singerid", artist.get("artist_id"));
        out.put("singername", artist.get("name"));
        out.put("singerpic", LaunchRoutes.link(req, artist.get("image")));
        out.put("songduration", Integer.parseInt(song.get("duration")));
        return out;
    }

    /** The songs or albums of a board, each with its rank arrow. */
    private static List<Object> boardItems(Req req, Map<String, String> board) {
        List<String> ids = Data.list(board.get("ids"));
        List<String> arrows = Data.list(board.get("arrows"));
        boolean songs = "song".equals(board.get("list_type"));
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < ids.size(); i++) {
            Map<String, String> row = req.data().row(songs ? "songs" : "albums", ids.get(i));
            if (row == null) continue;
            Map<String, Object> item = songs ? songItem(req, row) : albumItem(req, row);
            item.put("arrow", i < arrows.size() ? arrows.get(i) : "const");
            out.add(item);
        }
        return out;
    }

    private static int duration(Req req, Map<String, String> board) {
        int seconds = 0;
        for (Map<String, String> song : songsOf(req, board)) seconds += Integer.parseInt(song.get("duration"));
        return seconds;
    }

    /** The songs of a board; for an album board, the tracks of its albums in board order. */
    private static List<Map<String, String>> songsOf(Req req, Map<String, String> board) {
        if ("song".equals(board.get("list_type"))) return req.data().rows("songs", board.get("ids"));
        List<Map<String, String>> out = new ArrayList<>();
        for (String albumId : Data.list(board.get("ids"))) out.addAll(req.data().where("songs", "album_id", albumId));
        return out;
    }

    private static Map<String, Object> boardFields(Req req, Map<String, String> board) {
        Map<String, Object> out = Reply.map("tagid", board.get("tag_id"), "boardid", board.get("board_id"),
                "boardtype", board.get("board_type"), "boardname", board.get("title"), "boarddesc", board.get("desc"),
                "listtype", board.get("list_type"));
        out.put("song".equals(board.get("list_type")) ? "songs" : "albums", boardItems(req, board));
        return out;
    }

    /**
     * The home of a leaderboard tab (vol): every board of all categories as featured boards, the
     * first of them again as the category board with the main tags its type has, and the theme
     * playlists. An unknown vol answers "02".
     */
    private static Reply boardHome(Req req) {
        Data data = req.data();
        List<Map<String, String>> boards = new ArrayList<>();
        for (Map<String, String> board : data.where("boards", "vol", req.param("vol"))) {
            if (ALL.equals(board.get("tag_id"))) boards.add(board);
        }
        if (boards.isEmpty()) return Reply.fail(req, "02", "No leaderboard of this kind.");
        List<Object> featured = new ArrayList<>();
        for (Map<String, String> board : boards) featured.add(boardFields(req, board));
        Map<String, String> main = boards.get(0);
        Set<String> tagIds = new LinkedHashSet<>();
        for (Map<String, String> board : data.where("boards", "board_type", main.get("board_type"))) tagIds.add(board.get("tag_id"));
        List<Object> tags = new ArrayList<>();
        for (String tagId : tagIds) {
            Map<String, String> tag = data.find("tags", "id", tagId);
            tags.add(Reply.map("stagid", tagId, "stagname", tag == null ? "All" : tag.get("name")));
        }
        Map<String, Object> category = boardFields(req, main);
        category.put("maintag", tags);
        List<Object> nodes = new ArrayList<>();
        for (Map<String, String> theme : data.table("themes")) {
            List<Map<String, String>> songs = data.rows("songs", theme.get("song_ids"));
            Set<String> singers = new LinkedHashSet<>();
            for (Map<String, String> song : songs) singers.add(data.row("artists", song.get("artist_id")).get("name"));
            nodes.add(Reply.map("listid", theme.get("theme_id"), "listname", theme.get("title"),
                    "listiconl", LaunchRoutes.link(req, theme.get("image")), "songsize", songs.size() + " songs",
                    "songlength", "", "bgcolor", "#2a4d69", "singernames", String.join(", ", singers)));
        }
        return Reply.ok(req, Reply.map("featuredboardlist", featured, "boardlist", category,
                "themesonglist", Reply.map("title", "Theme charts", "desc", "Playlists of the week.",
                        "catid", "888", "nodes", nodes)));
    }

    private static Map<String, String> findBoard(Req req) {
        for (Map<String, String> board : req.data().where("boards", "board_type", req.param("boardtype"))) {
            if (board.get("tag_id").equals(req.param("tagid"))) return board;
        }
        return null;
    }

    /** A song or album board by tagid and boardtype; result 0, or 2 for an unknown board. */
    private static Reply board(Req req, String listType) {
        Map<String, String> board = findBoard(req);
        if (board == null || !listType.equals(board.get("list_type"))) return Reply.json(Reply.map("result", 2));
        Map<String, Object> out = boardFields(req, board);
        out.put("result", 0);
        out.put("sharelink", req.server.url("ux/m/board/" + board.get("board_id")));
        out.put("songsduration", String.valueOf(duration(req, board)));
        return Reply.json(out);
    }

    /** The tracks of an album board's albums, at most limit of them. */
    private static Reply boardAlbumPlaylist(Req req) {
        Map<String, String> board = findBoard(req);
        if (board == null) return Reply.fail(req, "02", "No such leaderboard.");
        int limit = req.param("limit").isEmpty() ? Integer.MAX_VALUE : Integer.parseInt(req.param("limit"));
        List<Object> songs = new ArrayList<>();
        for (Map<String, String> song : songsOf(req, board)) {
            if (songs.size() < limit) songs.add(songItem(req, song));
        }
        return Reply.ok(req, Reply.map("boardid", board.get("board_id"), "boardname", board.get("title"),
                "sharelink", req.server.url("ux/m/board/" + board.get("board_id")), "songsnum", songs.size(),
                "songsduration", String.valueOf(duration(req, board)), "songs", songs));
    }

    /** The data of a lossless frame: pictures, albums, artists or theme lists. */
    private static List<Object> frameData(Req req, Map<String, String> frame) {
        Data data = req.data();
        List<Object> out = new ArrayList<>();
        int sequence = 1;
        for (String id : Data.list(frame.get("ids"))) {
            switch (frame.get("frame_type")) {
                case "pic":
                    out.add(Reply.map("picurl", LaunchRoutes.link(req, "img/banner.png"), "linkurl", id));
                    break;
                case "album": {
                    Map<String, Object> album = albumItem(req, data.row("albums", id));
                    album.put("appeardate", String.valueOf(epochSeconds(data.row("albums", id).get("release"))));
                    album.put("sequence", String.valueOf(sequence++));
                    out.add(album);
                    break;
                }
                case "singer": {
                    Map<String, String> artist = data.row("artists", id);
                    out.add(Reply.map("singerid", id, "singername", artist.get("name"),
                            "singerpic", LaunchRoutes.link(req, artist.get("image")), "sequence", String.valueOf(sequence++)));
                    break;
                }
                default: {
                    Map<String, String> theme = data.row("themes", id);
                    out.add(Reply.map("themeid", id, "themetitle", theme.get("title"), "themename", theme.get("title"),
                            "themepic", LaunchRoutes.link(req, theme.get("image"))));
                }
            }
        }
        return out;
    }

    private static Reply losslessZone(Req req) {
        List<Object> frames = new ArrayList<>();
        for (Map<String, String> frame : req.data().table("lossless")) {
            frames.add(Reply.map("frame_type", frame.get("frame_type"), "frame_tag", frame.get("frame_tag"),
                    "display_name", frame.get("display_name"), "morelink", frame.get("frame_tag"),
                    "data", frameData(req, frame)));
        }
        return Reply.ok(req, Reply.map("frames", frames));
    }

    /** Every item of one frame (frame_tag); an unknown frame answers "02". */
    private static Reply losslessFrame(Req req) {
        Map<String, String> frame = req.data().row("lossless", req.path("frame_tag"));
        if (frame == null) return Reply.fail(req, "02", "No such lossless collection.");
        return Reply.ok(req, Reply.map("frame_type", frame.get("frame_type"), "frame_tag", frame.get("frame_tag"),
                "data", frameData(req, frame)));
    }

    /** The articles of an article type (typeid, a tag of kind "article"), newest first; "02" for another type. */
    private static Reply articleTagList(Req req) {
        Data data = req.data();
        Map<String, String> type = articleType(data, req.param("typeid"));
        if (type == null) return Reply.json(Reply.map("result", "02"));
        List<Map<String, String>> rows = new ArrayList<>(data.where("articles", "type", type.get("id")));
        rows.sort((a, b) -> b.get("date").compareTo(a.get("date")));
        List<Object> articles = new ArrayList<>();
        for (Map<String, String> article : rows) {
            Map<String, String> links = data.row("article_links", article.get("article_id"));
            List<Object> songs = new ArrayList<>();
            for (Map<String, String> song : data.rows("songs", links == null ? "" : links.get("song_ids"))) songs.add(songItem(req, song));
            articles.add(Reply.map("articleid", article.get("article_id"), "articletitle", article.get("title"),
                    "articledesc", article.get("body"), "articlepic", LaunchRoutes.link(req, article.get("image")), "songs", songs));
        }
        return Reply.json(Reply.map("result", "00", "articletypeid", type.get("id"), "articletypename", type.get("name"),
                "articles", articles));
    }

    /** The article type of id (a tag of kind "article"), or null. */
    private static Map<String, String> articleType(Data data, String id) {
        for (Map<String, String> tag : data.where("tags", "kind", "article")) {
            if (tag.get("id").equals(id)) return tag;
        }
        return null;
    }

    /** An article (articleid) with its songs, theme playlists and albums; result 2 for an unknown article. */
    private static Reply article(Req req) {
        Data data = req.data();
        Map<String, String> article = data.row("articles", req.param("articleid"));
        if (article == null) return Reply.json(Reply.map("result", 2));
        Map<String, String> links = data.row("article_links", article.get("article_id"));
        List<Map<String, String>> songRows = data.rows("songs", links == null ? "" : links.get("song_ids"));
        int seconds = 0;
        for (Map<String, String> song : songRows) seconds += Integer.parseInt(song.get("duration"));
        List<Object> themes = new ArrayList<>();
        for (Map<String, String> theme : data.rows("themes", links == null ? "" : links.get("theme_ids"))) {
            themes.add(Reply.map("songlistid", theme.get("theme_id"), "songlistname", theme.get("title"),
                    "songlisticon", LaunchRoutes.link(req, theme.get("image")), "songs", articleSongs(req, data.rows("songs", theme.get("song_ids")))));
        }
        List<Object> albums = new ArrayList<>();
        for (Map<String, String> album : data.rows("albums", links == null ? "" : links.get("album_ids"))) {
            albums.add(Reply.map("albumid", album.get("album_id"), "albumname", album.get("title"),
                    "singername", data.row("artists", album.get("artist_id")).get("name"),
                    "albumpiclarge", LaunchRoutes.link(req, album.get("image"))));
        }
        Map<String, String> type = articleType(data, article.get("type"));
        return Reply.json(Reply.map("result", 0, "articletitle", article.get("title"),
                "articlepic", LaunchRoutes.link(req, article.get("image")), "articledesc", article.get("author") + ", " + article.get("date"),
                "articletypename", type == null ? "" : type.get("name"),
                "articlecontent", List.of(Reply.map("snippettype", "text", "actlink", "", "content", article.get("body"))),
                "themelistname", article.get("title"),
                "mainsonglist", Reply.map("songsduration", String.valueOf(seconds), "songs", articleSongs(req, songRows)),
                "songlist", themes, "albums", albums));
    }

    private static List<Object> articleSongs(Req req, List<Map<String, String>> songs) {
        List<Object> out = new ArrayList<>();
        for (Map<String, String> song : songs) {
            Map<String, Object> item = songItem(req, song);
            out.add(Reply.map("songid", item.get("songid"), "songname", item.get("songname"), "singerid", item.get("singerid"),
                    "singername", item.get("singername"), "albumid", item.get("albumid"), "albumpicsmall", item.get("albumpicsmall")));
        }
        return out;
    }

    /** "mm:ss", or "hh:mm:ss" from an hour on. */
    private static String clock(int seconds) {
        String ms = String.format("%02d:%02d", seconds / 60 % 60, seconds % 60);
        return seconds >= 3600 ? String.format("%02d:", seconds / 3600) + ms : ms;
    }

    /**
     * A song list for the generic song-list page: contenttype yearreview (the songs of the year
     * review), theme, album or playlist (a public user list) with listid. "10" when the user of the
     * path is not the signed-in one, "01" when the list is unknown or empty.
     */
    private static Reply listContent(Req req) {
        Data data = req.data();
        String userId = Accounts.currentId(req);
        if (!req.param("username").isEmpty() && (userId == null || !userId.equals(req.path("userid")))) {
            return Reply.fail(req, "10", "Please sign in again.");
        }
        String listId = req.param("listid");
        String name;
        String cover;
        String author = null;
        String desc;
        List<Map<String, String>> songs = new ArrayList<>();
        switch (req.param("contenttype").toLowerCase(java.util.Locale.ROOT)) {
            case "yearreview": {
                Map<String, String> list = data.find("dynamic_lists", "content_type", "YearReview");
                name = list.get("title");
                cover = list.get("image");
                desc = "The songs you played most this year.";
                for (String tag : Data.list(list.get("song_tags"))) songs.addAll(data.where("songs", "tag", tag));
                listId = "yearreview";
                break;
            }
            case "theme": {
                Map<String, String> theme = data.row("themes", listId);
                if (theme == null) return Reply.fail(req, "01", "No such list.");
                name = theme.get("title");
                cover = theme.get("image");
                desc = theme.get("intro");
                songs = data.rows("songs", theme.get("song_ids"));
                break;
            }
            case "album": {
                Map<String, String> album = data.row("albums", listId);
                if (album == null) return Reply.fail(req, "01", "No such list.");
                name = album.get("title");
                cover = album.get("image");
                desc = album.get("intro");
                songs = data.where("songs", "album_id", listId);
                break;
            }
            case "playlist": {
                Map<String, String> list = data.row("playlists", listId);
                if (list == null || !"1".equals(list.get("public"))) return Reply.fail(req, "01", "No such list.");
                name = list.get("title");
                cover = list.get("image");
                desc = "";
                Map<String, String> owner = data.row("users", list.get("user_id"));
                author = owner == null ? "" : owner.get("name");
                songs = data.rows("songs", list.get("song_ids"));
                break;
            }
            default:
                return Reply.fail(req, "01", "No such list.");
        }
        if (songs.isEmpty()) return Reply.fail(req, "01", "No songs in this list.");
        List<Object> items = new ArrayList<>();
        Set<String> singers = new LinkedHashSet<>();
        int seconds = 0;
        int sequence = 1;
        for (Map<String, String> song : songs) {
            Map<String, Object> item = songItem(req, song);
            item.put("playtime", clock(Integer.parseInt(song.get("duration"))));
            item.put("sequence", String.valueOf(sequence++));
            item.put("arrow", "");
            items.add(item);
            singers.add((String) item.get("singername"));
            seconds += Integer.parseInt(song.get("duration"));
        }
        return Reply.ok(req, Reply.map("author", author, "authorpic", null, "coverpic", LaunchRoutes.link(req, cover),
                "desc", desc, "list_tags", List.of(), "listid", listId, "listname", name,
                "listsingername", String.join(", ", singers), "maskpic", LaunchRoutes.link(req, cover),
                "sharelink", req.server.url("ux/m/list/" + listId), "songdurations", clock(seconds),
                "songlist", items, "songnum", songs.size()));
    }
}
