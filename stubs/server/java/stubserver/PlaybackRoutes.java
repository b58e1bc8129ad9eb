package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the stand-in backend (see StubServer): playback. Song info, lyrics (static and timed),
 * the songs of a radio, the recommended radios, the cast token and cast ids, the play, KPI,
 * behaviour and failed-request logs, kept for the run.
 */
final class PlaybackRoutes {
    private PlaybackRoutes() {
    }

    static void register(StubServer s) {
        s.route("/api/getSong", PlaybackRoutes::song);
        s.route("/api/getEzLyrics", PlaybackRoutes::lyrics);
        s.route("/recommend/getRecommendSongs", PlaybackRoutes::radioSongs);
        s.route("/recommend/getRecommendRadios", PlaybackRoutes::recommendRadios);
        s.route("/uxapi/v1.0/carplay-board-list", PlaybackRoutes::carBoards);
        s.route("/ghauth/v1.0/ts-token", PlaybackRoutes::castToken);
        s.route("POST /ghapi/v1.0/song-refid", PlaybackRoutes::castIds);
        s.route("POST /api/postPlayLog", PlaybackRoutes::playLog);
        s.route("POST /qlog/requestlog", PlaybackRoutes::requestLog);
        s.route("POST /kpi/KPILog", PlaybackRoutes::kpiLog);
        s.route("POST /api/postBehaviorlogV2", PlaybackRoutes::behaviorLog);
    }

    /** The boards a car lists: the song boards of all tags, each with the small cover of its first song. */
    private static Reply carBoards(Req req) {
        Data data = req.data();
        List<Object> boards = new ArrayList<>();
        for (Map<String, String> board : data.where("boards", "tag_id", CatalogueRoutes.ALL)) {
            if (!"song".equals(board.get("list_type"))) continue;
            Map<String, String> first = data.row("songs", Data.list(board.get("ids")).get(0));
            String cover = req.server.url(data.row("albums", first.get("album_id")).get("image"));
            boards.add(Reply.map("boardid", board.get("board_id"), "boardtype", board.get("board_type"),
                    "boardname", board.get("title"), "tagid", board.get("tag_id"),
                    "songs", List.of(Reply.map("albumpicsmall", cover))));
        }
        return Reply.ok(req, Reply.map("dailynewsonglist", boards));
    }

    /** The info of song_id: auth 1 with the song, 2 without an id, 0 for an unknown id. */
    private static Reply song(Req req) {
        if (req.param("song_id").isEmpty()) return Reply.json(Reply.map("iapi", Reply.map("auth", 2)));
        Map<String, String> song = req.data().row("songs", req.param("song_id"));
        if (song == null) return Reply.json(Reply.map("iapi", Reply.map("auth", 0)));
        return Reply.json(Reply.map("iapi", Reply.map("auth", 1, "song", song(req, song))));
    }

    static Map<String, Object> song(Req req, Map<String, String> song) {
        Data data = req.data();
        Map<String, String> artist = data.row("artists", song.get("artist_id"));
        Map<String, String> album = data.row("albums", song.get("album_id"));
        String cover = req.server.url(album.get("image"));
        return Reply.map(
                "song_id", song.get("song_id"), "song_name", song.get("title"),
                "singer_id", artist.get("artist_id"), "singer_name", artist.get("name"),
                "singer_pic", req.server.url(artist.get("image")),
                "album_id", album.get("album_id"), "album_name", album.get("title"),
                "thumb_album_cover_pic", cover, "album_cover_pic", cover, "album_cover_pic_xl", cover,
                "album_cover_pic_xxl", cover);
    }

    /**
     * The lyrics of song f: type static gives the lines, type dyna gives them with the line times
     * of the song's lrc file and a time tag around each word, the words of a line sharing its time
     * until the next line. A song without lyrics gives "".
     */
    private static Reply lyrics(Req req) {
        String text = req.data().text("lyrics/" + req.param("f") + ".lrc");
        if (text == null) return Reply.json(Reply.map("lyrics", ""));
        List<Integer> times = new ArrayList<>();
        List<String> lines = new ArrayList<>();
        for (String line : text.split("\r?\n")) {
            if (!line.matches("\\[\\d\\d:\\d\\d\\.\\d\\d].*")) continue;
            times.add(Integer.parseInt(line.substring(1, 3)) * 60000 + Integer.parseInt(line.substring(4, 6)) * 1000
                    + Integer.parseInt(line.substring(7, 9)) * 10);
            lines.add(line.substring(10));
        }
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < lines.size(); i++) {
            if (!"dyna".equals(req.param("type"))) {
                out.append(lines.get(i)).append('\n');
                continue;
            }
            int start = times.get(i);
            int end = i + 1 < times.size() ? times.get(i + 1) : start + 2000;
            String[] words = lines.get(i).split(" ");
            out.append(String.format("[%02d:%02d.%02d]{W}", start / 60000, start / 1000 % 60, start / 10 % 100));
            for (int w = 0; w < words.length; w++) {
                out.append('<').append(wordTime(start + (end - start) * w / words.length)).append('>')
                        .append(words[w]).append(w + 1 < words.length ? " " : "");
            }
            out.append('<').append(wordTime(end)).append(">\n");
        }
        return Reply.json(Reply.map("lyrics", out.toString()));
    }

    private static String wordTime(int ms) {
        return String.format("%02d:%02d.%03d", ms / 60000, ms / 1000 % 60, ms % 1000);
    }

    /**
     * The songs of a radio of myradiotype (song, album or singer) and myradioid: the songs of the
     * same artist first, then those of the same tag; a song radio of an unknown song takes its
     * backup radio (backupradiotype singer, backupradioid). Result 10 for a user without a
     * session, 01 for an unknown radio.
     */
    private static Reply radioSongs(Req req) {
        String user = Accounts.currentId(req);
        if (user == null) return Reply.json(Reply.map("result", "10"));
        Data data = req.data();
        String type = req.param("myradiotype");
        String id = req.param("myradioid");
        Map<String, String> seed;
        String name;
        if ("album".equals(type)) {
            Map<String, String> album = data.row("albums", id);
            seed = album == null ? null : data.find("songs", "album_id", id);
            name = album == null ? null : album.get("title");
        } else if ("singer".equals(type)) {
            Map<String, String> artist = data.row("artists", id);
            seed = artist == null ? null : data.find("songs", "artist_id", id);
            name = artist == null ? null : artist.get("name");
        } else {
            seed = data.row("songs", id);
            // An unknown song falls back to the backup radio that the app sends: its singer.
            if (seed == null && "singer".equals(req.param("backupradiotype"))) {
                seed = data.find("songs", "artist_id", req.param("backupradioid"));
            }
            name = seed == null ? null : seed.get("title");
        }
        if (seed == null) return Reply.json(Reply.map("result", "01"));
        Set<Map<String, String>> picked = new LinkedHashSet<>(data.where("songs", "artist_id", seed.get("artist_id")));
        picked.addAll(data.where("songs", "tag", seed.get("tag")));
        List<Object> songs = new ArrayList<>();
        for (Map<String, String> song : picked) {
            Map<String, String> album = data.row("albums", song.get("album_id"));
            songs.add(Reply.map("songid", song.get("song_id"), "songname", song.get("title"),
                    "singername", data.row("artists", song.get("artist_id")).get("name"),
                    "albumpicsmall", req.server.url(album.get("image"))));
        }
        boolean saved = data.set("myradio/" + user).contains(type + ":" + id);
        return Reply.json(Reply.map("result", "00", "songs", songs, "myradiosaved", saved, "myradioname", name));
    }

    /**
     * The recommended radios of a category (cateid: a main tag, or 999 for all): a song radio for
     * each song of the category's top song board (dailysong), and a singer radio for each of their
     * artists, in board order. Result 10 for a user without a session, 02 for a category without a
     * top song board.
     */
    private static Reply recommendRadios(Req req) {
        if (Accounts.currentId(req) == null) return Reply.json(Reply.map("result", "10"));
        Data data = req.data();
        Map<String, String> board = null;
        for (Map<String, String> b : data.where("boards", "board_type", "dailysong")) {
            if (board == null && b.get("tag_id").equals(req.param("cateid"))) board = b;
        }
        if (board == null) return Reply.json(Reply.map("result", "02"));
        List<Object> songs = new ArrayList<>();
        Set<String> artistIds = new LinkedHashSet<>();
        for (Map<String, String> song : data.rows("songs", board.get("ids"))) {
            Map<String, Object> item = CatalogueRoutes.songItem(req, song);
            songs.add(Reply.map("songid", item.get("songid"), "songname", item.get("songname"),
                    "singername", item.get("singername"), "albumpicsmall", item.get("albumpicsmall"),
                    "albumpiclarge", item.get("albumpiclarge")));
            artistIds.add(song.get("artist_id"));
        }
        List<Object> singers = new ArrayList<>();
        for (Map<String, String> artist : data.rows("artists", String.join(",", artistIds))) {
            singers.add(Reply.map("singerid", artist.get("artist_id"), "singername", artist.get("name"),
                    "singerpic", req.server.url(artist.get("image"))));
        }
        return Reply.json(Reply.map("result", "00", "singers", singers, "songs", songs));
    }

    /** A cast access token for the signed-in user; result 11 without a session. */
    private static Reply castToken(Req req) {
        String user = Accounts.currentId(req);
        if (user == null) return Reply.fail(req, "11", "Please sign in again.");
        String token = Accounts.md5("cast:" + user + ":" + req.param("ts"));
        req.data().map("cast_token").put(token, user);
        return Reply.ok(req, Reply.map("access_token", token));
    }

    /**
     * The receiver's ids of the songs in songid (comma separated, in that order): result 11
     * without a session, 03 when none of the songs can be played.
     */
    private static Reply castIds(Req req) {
        if (Accounts.currentId(req) == null) return Reply.fail(req, "11", "Please sign in again.");
        List<String> ids = new ArrayList<>();
        for (String id : Data.list(req.param("songid"))) {
            if (req.data().row("songs", id) != null) ids.add("ref" + id);
        }
        if (ids.isEmpty()) return Reply.fail(req, "03", "None of these songs can be played.");
        return Reply.ok(req, Reply.map("songrefid", String.join(",", ids)));
    }

    /** Keeps each posted play log (song_id0, song_id1 ...) in the set "playlog/<song id>". */
    private static Reply playLog(Req req) {
        int count = 0;
        for (int i = 0; !req.param("song_id" + i).isEmpty(); i++, count++) {
            req.data().set("playlog/" + req.param("song_id" + i)).add(req.param("eznick" + i) + ":" + req.param("start" + i)
                    + ":" + req.param("type" + i));
        }
        return Reply.xml("<iapi><return_code>" + (count > 0 ? 0 : 2) + "</return_code></iapi>");
    }

    /**
     * Keeps each posted failed-request log as "<event_api>:<event_http_status>" in the set
     * "requestlog/<user id>"; code 11 without a session.
     */
    @SuppressWarnings("unchecked")
    private static Reply requestLog(Req req) {
        String user = Accounts.currentId(req);
        if (user == null) return Reply.json(Reply.map("code", "11", "desc", "Please sign in again."));
        for (Object log : (List<Object>) req.json()) {
            Map<String, Object> row = (Map<String, Object>) log;
            req.data().set("requestlog/" + user).add(row.get("event_api") + ":" + row.get("event_http_status"));
        }
        return Reply.json(Reply.map("code", "00", "desc", "success"));
    }

    /**
     * Keeps each posted KPI log (SendTime0, Uname0, KPIMode0, Key0 ...) as "<KPIMode>:<Key>" in the set
     * "kpilog/<Uname>"; the body is 00, or 01 for a post that holds no log.
     */
    private static Reply kpiLog(Req req) {
        int count = 0;
        for (int i = 0; !req.param("SendTime" + i).isEmpty(); i++, count++) {
            req.data().set("kpilog/" + req.param("Uname" + i)).add(req.param("KPIMode" + i) + ":" + req.param("Key" + i));
        }
        return Reply.bytes("text/plain", (count > 0 ? "00" : "01").getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /**
     * Keeps the behaviour code of each posted log ({"logs": [{"username", "code" ...}]}) in the set
     * "behaviorlog/<username>"; result 0, or 2 for a post that holds no log.
     */
    @SuppressWarnings("unchecked")
    private static Reply behaviorLog(Req req) {
        Object logs = ((Map<String, Object>) req.json()).get("logs");
        int count = 0;
        for (Object log : logs instanceof List ? (List<Object>) logs : List.of()) {
            Map<String, Object> row = (Map<String, Object>) log;
            req.data().set("behaviorlog/" + row.get("username")).add(String.valueOf(row.get("code")));
            count++;
        }
        return Reply.json(Reply.map("result", count > 0 ? 0 : 2));
    }
}
