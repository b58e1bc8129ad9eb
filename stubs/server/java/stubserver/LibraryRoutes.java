package stubserver;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Part of the stand-in backend (see StubServer): my library. Saved radios ("myradio/<user id>" holds
 * "type:id" in the user's order, as PlaybackRoutes reads it), shared song lists (seeded from the
 * public rows of playlists.tsv, then kept for the run), followed and recommended artists
 * ("follow/singer/<user id>", as HomeRoutes keeps it), the cloud copy of the user's lists,
 * favourites and collected songs, song download urls and the rights check of downloaded songs
 * (song_rights.tsv).
 */
final class LibraryRoutes {
    private LibraryRoutes() {
    }

    private static final int MAX_RADIOS = 100;

    static void register(StubServer s) {
        s.route("/recommend/getMyradios", LibraryRoutes::myRadios);
        s.route("/recommend/getMyradioCount", LibraryRoutes::myRadioCount);
        s.route("/recommend/saveMyradio", LibraryRoutes::saveRadio);
        s.route("/recommend/updateMyradio", LibraryRoutes::updateRadio);
        s.route("/recommend/uploadMyradios", LibraryRoutes::uploadRadios);
        s.route("GET /uxapi/v1.0/user-songlist-all/{userid}", LibraryRoutes::sharedLists);
        s.route("GET /uxapi/v1.0/user-songlist-detail/{listid}", LibraryRoutes::sharedList);
        s.route("POST /uxapi/v1.0/user-share-songlist", LibraryRoutes::shareList);
        s.route("PUT /uxapi/v1.0/user-share-songlist/{listid}", LibraryRoutes::updateList);
        s.route("PATCH /uxapi/v1.0/user-share-songlist/{listid}", LibraryRoutes::addToList);
        s.route("DELETE /uxapi/v1.0/user-share-songlist/{listid}", LibraryRoutes::deleteList);
        s.route("/uxapi/v1.0/songlist-tags", LibraryRoutes::listTags);
        s.route("/uxapi/v1.0/followed-singer-list/{userid}", req -> artists(req, true));
        s.route("/uxapi/v1.0/recm-singer-list/{userid}", req -> artists(req, false));
        s.route("/apiMember/followDJV2", req -> follow(req, true));
        s.route("/apiMember/stopFollowV2", req -> follow(req, false));
        s.route("/uxapi/checkUploadMySongs", LibraryRoutes::checkUpload);
        s.route("POST /api/uploadMySongs", LibraryRoutes::uploadLists);
        s.route("POST /api/uploadMyFavSongs", LibraryRoutes::uploadFavorites);
        s.route("POST /uxapi/uploadFavSongs", LibraryRoutes::uploadCollected);
        s.route("/api/downloadMySongs", LibraryRoutes::cloudLists);
        s.route("/api/getMyFavSongs", LibraryRoutes::cloudFavorites);
        s.route("/uxapi/getFavSongs", LibraryRoutes::cloudCollected);
        s.route("/api/songdlV2", LibraryRoutes::songUrl);
        s.route("POST /api/checkSongAuthAll", LibraryRoutes::checkRights);
    }

    // ---- who asks: the form / query parameters, or the fields of a JSON body

    @SuppressWarnings("unchecked")
    private static String user(Req req) {
        String id = Accounts.currentId(req);
        if (id != null || !req.body().trim().startsWith("{")) return id;
        Map<String, Object> body = (Map<String, Object>) req.json();
        Map<String, String> user = Accounts.user(req.data(), String.valueOf(body.get("username")));
        if (user == null) return null;
        String ts = req.data().map("session").get(user.get("user_id"));
        return ts != null && ts.equals(String.valueOf(body.get("ts"))) ? user.get("user_id") : null;
    }

    @SuppressWarnings("unchecked")
    private static String field(Req req, String name) {
        Object value = ((Map<String, Object>) req.json()).get(name);
        return value == null ? null : String.valueOf(value);
    }

    // ---- songs, artists and radios as the app reads them

    private static Map<String, Object> song(Req req, Map<String, String> song) {
        Data data = req.data();
        Map<String, String> artist = data.row("artists", song.get("artist_id"));
        Map<String, String> album = data.row("albums", song.get("album_id"));
        String cover = LaunchRoutes.link(req, album.get("image"));
        return Reply.map("songid", song.get("song_id"), "songname", song.get("title"),
                "singerid", artist.get("artist_id"), "singername", artist.get("name"),
                "singerpic", LaunchRoutes.link(req, artist.get("image")),
                "albumid", album.get("album_id"), "albumname", album.get("title"),
                "albumpiclarge", cover, "albumpicsmall", cover,
                "cdid", album.get("album_id"), "cdname", album.get("title"), "cdpic_l", cover, "cdpic_m", cover,
                "playtime", song.get("duration"));
    }

    /** The song row of a radio id: the id itself, or the last part of a composite id such as "S1-A2-B0003001". */
    private static Map<String, String> radioSong(Data data, String id) {
        Map<String, String> song = data.row("songs", id);
        if (song != null) return song;
        String last = id.substring(id.lastIndexOf('-') + 1).replaceFirst("^\\D", "").replaceFirst("^0+", "");
        return data.row("songs", last);
    }

    /** The radio "type:id" as getMyradios lists it, or null when its song, album or artist is unknown. */
    private static Map<String, Object> radio(Req req, String user, String key) {
        Data data = req.data();
        String type = key.substring(0, key.indexOf(':'));
        String id = key.substring(key.indexOf(':') + 1);
        Map<String, String> song = null;
        Map<String, String> album;
        Map<String, String> artist;
        if ("album".equals(type)) {
            album = data.row("albums", id);
            if (album == null) return null;
            artist = data.row("artists", album.get("artist_id"));
        } else if ("singer".equals(type)) {
            artist = data.row("artists", id);
            if (artist == null) return null;
            album = data.find("albums", "artist_id", id);
        } else {
            song = radioSong(data, id);
            if (song == null) return null;
            album = data.row("albums", song.get("album_id"));
            artist = data.row("artists", song.get("artist_id"));
        }
        String picture = LaunchRoutes.link(req, "singer".equals(type) ? artist.get("image") : album.get("image"));
        return Reply.map("myradioid", id, "myradiotype", type,
                "myradioname", data.map("myradio-name/" + user).get(key),
                "singername", artist.get("name"), "songname", song == null ? "" : song.get("title"),
                "albumname", album == null ? "" : album.get("title"),
                "myradiopicsmall", picture, "myradiopiclarge", picture);
    }

    private static Reply result(String code, String desc) {
        return Reply.json(Reply.map("result", code, "desc", desc));
    }

    // ---- my radios

    private static Reply myRadios(Req req) {
        String user = user(req);
        if (user == null) return result("10", "Please sign in again.");
        List<Object> radios = new ArrayList<>();
        for (String key : req.data().set("myradio/" + user)) {
            Map<String, Object> radio = radio(req, user, key);
            if (radio != null) radios.add(radio);
        }
        return Reply.json(Reply.map("result", "00", "desc", "", "myradios", radios));
    }

    private static Reply myRadioCount(Req req) {
        String user = user(req);
        if (user == null) return result("10", "Please sign in again.");
        return Reply.json(Reply.map("result", "00", "desc", "", "count", req.data().set("myradio/" + user).size()));
    }

    /** 03 when the radio is saved already, 09 when another saved radio has the name, 07 at 100 radios. */
    private static Reply saveRadio(Req req) {
        String user = user(req);
        if (user == null) return result("10", "Please sign in again.");
        String key = req.param("myradiotype") + ":" + req.param("myradioid");
        String name = req.param("myradioname").trim();
        if (name.isEmpty() || radio(req, user, key) == null) return result("02", "Unknown radio or empty name.");
        Set<String> radios = req.data().set("myradio/" + user);
        Map<String, String> names = req.data().map("myradio-name/" + user);
        if (radios.contains(key)) return result("03", "This radio is saved already.");
        if (names.containsValue(name)) return result("09", "Another radio has this name.");
        if (radios.size() >= MAX_RADIOS) return result("07", "You can save up to " + MAX_RADIOS + " radios.");
        names.put(key, name);
        radios.add(key);
        return result("00", "");
    }

    /** updatetype rename (myradiotype, myradioid, myradioname) or del (myradios). */
    private static Reply updateRadio(Req req) {
        String user = user(req);
        if (user == null) return result("10", "Please sign in again.");
        Set<String> radios = req.data().set("myradio/" + user);
        Map<String, String> names = req.data().map("myradio-name/" + user);
        if ("del".equals(req.param("updatetype"))) {
            List<String> keys = radioKeys(req.param("myradios"));
            if (keys.isEmpty() || !radios.containsAll(keys)) return result("04", "No such radio.");
            for (String key : keys) {
                radios.remove(key);
                names.remove(key);
            }
            return result("00", "");
        }
        if (!"rename".equals(req.param("updatetype"))) return result("02", "Unknown update type.");
        String key = req.param("myradiotype") + ":" + req.param("myradioid");
        String name = req.param("myradioname").trim();
        if (!radios.contains(key)) return result("04", "No such radio.");
        if (name.isEmpty()) return result("02", "The name is empty.");
        if (!name.equals(names.get(key)) && names.containsValue(name)) return result("09", "Another radio has this name.");
        names.put(key, name);
        return result("00", "");
    }

    /** Puts the saved radios in the order of myradios, which must name each of them once. */
    private static Reply uploadRadios(Req req) {
        String user = user(req);
        if (user == null) return result("10", "Please sign in again.");
        Set<String> radios = req.data().set("myradio/" + user);
        List<String> keys = radioKeys(req.param("myradios"));
        if (!new LinkedHashSet<>(keys).equals(radios) || keys.size() != radios.size()) {
            return result("02", "The list does not match the saved radios.");
        }
        synchronized (radios) {
            radios.clear();
            radios.addAll(keys);
        }
        return result("00", "");
    }

    /** "song@1,album@2" (the app's reference ids) as "song:1", "album:2". */
    private static List<String> radioKeys(String refs) {
        List<String> keys = new ArrayList<>();
        for (String ref : Data.list(refs)) keys.add(ref.replaceFirst("@", ":"));
        return keys;
    }

    // ---- shared song lists

    /** The shared lists of every user: the public rows of playlists.tsv once, then what users change. */
    private static Set<String> sharedIds(Data data, String user) {
        synchronized (data) {
            if (data.set("shared-lists-seeded").add("1")) {
                for (Map<String, String> row : data.where("playlists", "public", "1")) {
                    Map<String, String> list = data.map("shared/" + row.get("list_id"));
                    list.put("user", row.get("user_id"));
                    list.put("name", row.get("title"));
                    list.put("intro", "");
                    list.put("pic", row.get("image"));
                    list.put("tags", "");
                    list.put("songs", row.get("song_ids"));
                    data.set("shared-lists/" + row.get("user_id")).add(row.get("list_id"));
                }
            }
        }
        return data.set("shared-lists/" + user);
    }

    private static Map<String, String> sharedList(Data data, String id) {
        sharedIds(data, "");
        return data.map("shared/" + id).containsKey("user") ? data.map("shared/" + id) : null;
    }

    private static Map<String, Object> listSummary(Req req, String id, Map<String, String> list) {
        String url = req.server.url("ux/m/user-songlist/" + id);
        return Reply.map("listid", id, "list_songcount", Data.list(list.get("songs")).size(),
                "listname", list.get("name"), "listpic", LaunchRoutes.link(req, list.get("pic")),
                "listurl_w", url, "listurl_m", url, "list_playcount", 0);
    }

    private static Reply sharedLists(Req req) {
        if (user(req) == null) return Reply.fail(req, "10", "Please sign in again.");
        String owner = req.path("userid");
        if (Accounts.user(req.data(), owner) == null) return Reply.fail(req, "103", "No such user.");
        List<Object> lists = new ArrayList<>();
        for (String id : sharedIds(req.data(), owner)) lists.add(listSummary(req, id, req.data().map("shared/" + id)));
        return Reply.ok(req, Reply.map("list_count", lists.size(), "lists", lists));
    }

    private static Reply sharedList(Req req) {
        String id = req.path("listid");
        Map<String, String> list = sharedList(req.data(), id);
        if (list == null) return Reply.fail(req, "104", "No such song list.");
        List<Object> tags = new ArrayList<>();
        for (String tag : Data.list(list.get("tags"))) {
            Map<String, String> row = req.data().find("list_tags", "tag_id", tag);
            if (row != null) tags.add(Reply.map("list_tagid", tag, "list_tagname", row.get("tag_name")));
        }
        List<Object> songs = new ArrayList<>();
        for (Map<String, String> song : req.data().rows("songs", list.get("songs"))) songs.add(song(req, song));
        Map<String, Object> out = listSummary(req, id, list);
        out.put("userid", list.get("user"));
        out.put("listintro", list.get("intro"));
        out.put("list_tags", tags);
        out.put("songs", songs);
        return Reply.ok(req, out);
    }

    /**
     * Checks a list's fields as the app's ResultCodeHandle reads the codes: 02 for a name or intro
     * with characters outside the Basic Multilingual Plane (emoji), 06 for fewer than 5 songs, 107
     * for more than 200, 02 for an unknown song; null when they pass.
     */
    private static String check(Data data, String name, String intro, String songs) {
        if (name != null && (name.trim().isEmpty() || name.codePoints().anyMatch(c -> c > 0xFFFF))) return "02";
        if (intro != null && intro.codePoints().anyMatch(c -> c > 0xFFFF)) return "02";
        if (songs == null) return null;
        List<String> ids = Data.list(songs);
        if (ids.size() < 5) return "06";
        if (ids.size() > 200) return "107";
        for (String id : ids) {
            if (data.row("songs", id) == null) return "02";
        }
        return null;
    }

    private static Reply shareList(Req req) {
        String user = user(req);
        if (user == null || !user.equals(field(req, "userid"))) return Reply.fail(req, "11", "Please sign in again.");
        Data data = req.data();
        Set<String> mine = sharedIds(data, user);
        String name = field(req, "listname");
        String intro = field(req, "listintro");
        String songs = field(req, "songsid");
        String code = check(data, name, intro == null ? "" : intro, songs == null ? "" : songs);
        if (code != null) return Reply.fail(req, code, "The list can't be shared.");
        if (mine.size() >= 100) return Reply.fail(req, "106", "You can share up to 100 lists.");
        String id;
        synchronized (data) {
            id = String.valueOf(4100 + data.set("shared-list-ids").size());
            data.set("shared-list-ids").add(id);
        }
        Map<String, String> list = data.map("shared/" + id);
        list.put("user", user);
        list.put("name", name.trim());
        list.put("intro", intro == null ? "" : intro);
        String pic = field(req, "listpic");
        list.put("pic", pic == null || pic.isEmpty() ? "img/list.png" : pic);
        list.put("tags", field(req, "list_tagid") == null ? "" : field(req, "list_tagid"));
        list.put("songs", songs);
        mine.add(id);
        String url = req.server.url("ux/m/user-songlist/" + id);
        return Reply.ok(req, Reply.map("listid", id, "listurl_m", url, "listurl_w", url));
    }

    /** The owner's list, or the code of why not. */
    private static Object ownList(Req req) {
        String user = user(req);
        if (user == null) return "11";
        Map<String, String> list = sharedList(req.data(), req.path("listid"));
        if (list == null) return "104";
        return user.equals(list.get("user")) && user.equals(field(req, "userid")) ? list : "103";
    }

    /** Changes the fields that the body names (listname, listintro, listpic, list_tagid, songsid). */
    @SuppressWarnings("unchecked")
    private static Reply updateList(Req req) {
        Object own = ownList(req);
        if (own instanceof String) return Reply.fail(req, (String) own, "The list can't be changed.");
        Map<String, String> list = (Map<String, String>) own;
        String name = field(req, "listname");
        String intro = field(req, "listintro");
        String songs = field(req, "songsid");
        String code = check(req.data(), name, intro, songs);
        if (code != null) return Reply.fail(req, code, "The list can't be changed.");
        if (name != null) list.put("name", name.trim());
        if (intro != null) list.put("intro", intro);
        if (field(req, "listpic") != null && !field(req, "listpic").isEmpty()) list.put("pic", field(req, "listpic"));
        if (field(req, "list_tagid") != null) list.put("tags", field(req, "list_tagid"));
        if (songs != null) list.put("songs", songs);
        return Reply.ok(req, Reply.map("desc", "updated"));
    }

    /** Adds the songs of songsid that the list lacks, at its end. */
    @SuppressWarnings("unchecked")
    private static Reply addToList(Req req) {
        Object own = ownList(req);
        if (own instanceof String) return Reply.fail(req, (String) own, "Songs can't be added.");
        Map<String, String> list = (Map<String, String>) own;
        Set<String> songs = new LinkedHashSet<>(Data.list(list.get("songs")));
        songs.addAll(Data.list(field(req, "songsid")));
        String code = check(req.data(), null, null, String.join(",", songs));
        if (code != null && !"06".equals(code)) return Reply.fail(req, code, "Songs can't be added.");
        list.put("songs", String.join(",", songs));
        return Reply.ok(req, Reply.map());
    }

    private static Reply deleteList(Req req) throws InterruptedException {
        req.data().awaitRelease("shared/" + req.path("listid"));
        Object own = ownList(req);
        if (own instanceof String) return Reply.fail(req, (String) own, "The list can't be deleted.");
        String id = req.path("listid");
        req.data().set("shared-lists/" + ((Map<?, ?>) own).get("user")).remove(id);
        req.data().map("shared/" + id).clear();
        return Reply.ok(req, Reply.map());
    }

    private static Reply listTags(Req req) {
        List<Object> groups = new ArrayList<>();
        Map<String, Object> group = null;
        for (Map<String, String> row : req.data().table("list_tags")) {
            if (group == null || !row.get("group_id").equals(group.get("tagid"))) {
                group = Reply.map("tagid", row.get("group_id"), "tagname", row.get("group_name"), "list_tags", new ArrayList<>());
                groups.add(group);
            }
            @SuppressWarnings("unchecked")
            List<Object> tags = (List<Object>) group.get("list_tags");
            tags.add(Reply.map("list_tagid", row.get("tag_id"), "list_tagname", row.get("tag_name")));
        }
        return Reply.ok(req, Reply.map("tags", groups));
    }

    // ---- artists

    /** The artists userid follows, or (followed false) those it doesn't follow yet. */
    private static Reply artists(Req req, boolean followed) {
        if (user(req) == null) return Reply.fail(req, "10", "Please sign in again.");
        String owner = req.path("userid");
        if (Accounts.user(req.data(), owner) == null) return Reply.fail(req, "103", "No such user.");
        Set<String> follows = req.data().set("follow/singer/" + owner);
        List<Object> singers = new ArrayList<>();
        if (followed) {
            for (String id : follows) {
                Map<String, String> artist = req.data().row("artists", id);
                if (artist != null) singers.add(artist(req, artist));
            }
        } else {
            for (Map<String, String> artist : req.data().table("artists")) {
                if (!follows.contains(artist.get("artist_id"))) singers.add(artist(req, artist));
            }
        }
        return Reply.ok(req, Reply.map("singer_count", singers.size(), "singers", singers));
    }

    private static Map<String, Object> artist(Req req, Map<String, String> artist) {
        return Reply.map("singerid", artist.get("artist_id"), "singername", artist.get("name"),
                "singerpic", LaunchRoutes.link(req, artist.get("image")));
    }

    /** Follows or stops following targetid of type singer or user: 10 without a session, 02 for an unknown target. */
    private static Reply follow(Req req, boolean follow) {
        String user = user(req);
        if (user == null) return result("10", "Please sign in again.");
        String type = req.param("type");
        String target = req.param("targetid");
        boolean known = "singer".equals(type) ? req.data().row("artists", target) != null
                : "user".equals(type) && Accounts.user(req.data(), target) != null && !target.equals(user);
        if (!known) return result("02", "Unknown target.");
        Set<String> follows = req.data().set("follow/" + type + "/" + user);
        if (follow) follows.add(target);
        else follows.remove(target);
        return result("00", "");
    }

    // ---- the cloud copy of my lists, favourites and collected songs

    private static String xmlResult(String code, String message) {
        return "<iapi><return_code>" + code + "</return_code><return_message>" + Reply.x(message)
                + "</return_message><description>" + Reply.x(message) + "</description></iapi>";
    }

    /** The user of a legacy upload that names its account and the md5 of its password. */
    private static String passwordUser(Req req, String nameParam) {
        Map<String, String> user = Accounts.user(req.data(), req.param(nameParam));
        if (user == null || !Accounts.md5(user.get("password")).equalsIgnoreCase(req.param("pwd"))) return null;
        return user.get("user_id");
    }

    /** Auto upload is for signed-in members (not a trial) with songs to keep. */
    private static Reply checkUpload(Req req) {
        if (user(req) == null) return result("10", "Please sign in again.");
        if ("TRIAL".equals(req.param("accounttype"))) return result("01", "A trial can't keep lists.");
        return result("0".equals(req.param("songnum")) ? "01" : "00", "");
    }

    private static Document xml(String text) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)));
    }

    private static List<String> texts(Element parent, String tag) {
        List<String> out = new ArrayList<>();
        NodeList nodes = parent.getElementsByTagName(tag);
        for (int i = 0; i < nodes.getLength(); i++) out.add(nodes.item(i).getTextContent().trim());
        return out;
    }

    /** Replaces the user's cloud lists with the MusicList elements of xml. */
    private static Reply uploadLists(Req req) throws Exception {
        String user = passwordUser(req, "eznick");
        if (user == null) return Reply.xml(xmlResult("01", "Wrong account or password."));
        Map<String, String> lists = req.data().map("cloud-lists/" + user);
        NodeList nodes = xml(req.param("xml")).getElementsByTagName("MusicList");
        synchronized (lists) {
            lists.clear();
            for (int i = 0; i < nodes.getLength(); i++) {
                Element list = (Element) nodes.item(i);
                String name = texts(list, "Name").isEmpty() ? "" : texts(list, "Name").get(0);
                if (name.isEmpty()) continue;
                lists.put(String.valueOf(i + 1), name + "\t" + String.join(",", texts(list, "song")));
            }
        }
        return Reply.xml(xmlResult("00", ""));
    }

    private static Reply uploadFavorites(Req req) throws Exception {
        String user = passwordUser(req, "username");
        if (user == null) return Reply.xml(xmlResult("01", "Wrong account or password."));
        keep(req.data().set("cloud-favorite/" + user), texts(xml(req.param("xml")).getDocumentElement(), "song"));
        return Reply.xml(xmlResult("00", ""));
    }

    private static Reply uploadCollected(Req req) {
        String user = user(req);
        if (user == null) return result("10", "Please sign in again.");
        keep(req.data().set("cloud-collected/" + user), Data.list(req.param("songlist")));
        return result("00", "");
    }

    private static void keep(Set<String> set, List<String> ids) {
        synchronized (set) {
            set.clear();
            set.addAll(ids);
        }
    }

    private static String xmlSongs(Req req, String tag, Iterable<String> ids) {
        StringBuilder out = new StringBuilder();
        for (String id : ids) {
            Map<String, String> row = req.data().row("songs", id);
            if (row == null) continue;
            Map<String, Object> song = song(req, row);
            out.append('<').append(tag).append('>')
                    .append("<song_id>").append(id).append("</song_id>")
                    .append("<song_name>").append(Reply.x((String) song.get("songname"))).append("</song_name>")
                    .append("<singer_id>").append(song.get("singerid")).append("</singer_id>")
                    .append("<singer_name>").append(Reply.x((String) song.get("singername"))).append("</singer_name>")
                    .append("<singer_pic>").append(Reply.x((String) song.get("singerpic"))).append("</singer_pic>")
                    .append("<album_id>").append(song.get("albumid")).append("</album_id>")
                    .append("<album_name>").append(Reply.x((String) song.get("albumname"))).append("</album_name>")
                    .append("<album_cover_pic>").append(Reply.x((String) song.get("albumpiclarge"))).append("</album_cover_pic>")
                    .append("<thumb_album_cover_pic>").append(Reply.x((String) song.get("albumpicsmall"))).append("</thumb_album_cover_pic>")
                    .append("</").append(tag).append('>');
        }
        return out.toString();
    }

    /** url "<account>/playlist.pln" lists the cloud lists; "<account>/<list id>.xml" gives one list's songs. */
    private static Reply cloudLists(Req req) {
        String url = req.param("url");
        int slash = url.indexOf('/');
        Map<String, String> account = slash < 0 ? null : Accounts.user(req.data(), url.substring(0, slash));
        if (account == null) return Reply.status(404);
        Map<String, String> lists = req.data().map("cloud-lists/" + account.get("user_id"));
        String file = url.substring(slash + 1);
        if (file.equals("playlist.pln")) {
            StringBuilder out = new StringBuilder("<PLAYLIST>");
            for (Map.Entry<String, String> list : lists.entrySet()) {
                String name = list.getValue().substring(0, list.getValue().indexOf('\t'));
                out.append("<LIST ID=\"").append(list.getKey()).append("\" NAME=\"")
                        .append(Reply.x(name).replace("\"", "&quot;")).append("\"/>");
            }
            return Reply.xml(out.append("</PLAYLIST>").toString());
        }
        String list = file.endsWith(".xml") ? lists.get(file.substring(0, file.length() - 4)) : null;
        if (list == null) return Reply.status(404);
        String songs = list.substring(list.indexOf('\t') + 1);
        return Reply.xml("<files>" + xmlSongs(req, "file", Data.list(songs)) + "</files>");
    }

    /** The favourites kept by uploadMyFavSongs; return code 99 when there are none. */
    private static Reply cloudFavorites(Req req) {
        String user = passwordUser(req, "username");
        if (user == null) return Reply.xml(xmlResult("01", "Wrong account or password."));
        Set<String> favorites = req.data().set("cloud-favorite/" + user);
        String code = favorites.isEmpty() ? "99" : "00";
        return Reply.xml("<iapi><return_code>" + code + "</return_code><return_message></return_message><songs>"
                + xmlSongs(req, "song", new ArrayList<>(favorites)) + "</songs></iapi>");
    }

    private static Reply cloudCollected(Req req) {
        String user = user(req);
        if (user == null) return result("10", "Please sign in again.");
        List<Object> songs = new ArrayList<>();
        for (Map<String, String> song : req.data().rows("songs", String.join(",", req.data().set("cloud-collected/" + user)))) {
            songs.add(song(req, song));
        }
        return Reply.json(Reply.map("result", "00", "desc", "", "songs", songs, "tags", new ArrayList<>()));
    }

    // ---- downloads and rights

    /** download (1 or 0) and the best quality (1, 4 = 320k, 16 = flac) of a song; unlisted songs download at 1. */
    private static String[] rights(Data data, String songId) {
        if (data.row("songs", songId) == null) return null;
        Map<String, String> row = data.row("song_rights", songId);
        return row == null ? new String[] {"1", "1"} : new String[] {row.get("download"), row.get("quality")};
    }

    /**
     * The file urls of song_id for type 1 (download) or 2 (play), by quality: auth 4 when the
     * session ended, 8 for a wrong password, 7 for an unknown song, 5 when a trial or the song's
     * rights don't allow a download.
     */
    private static Reply songUrl(Req req) {
        Data data = req.data();
        String user = Accounts.currentId(req);
        if (user == null) return Reply.json(Reply.map("iapi", Reply.map("auth", 4)));
        if (passwordUser(req, "username") == null) return Reply.json(Reply.map("iapi", Reply.map("auth", 8)));
        String[] rights = rights(data, req.param("song_id"));
        if (rights == null) return Reply.json(Reply.map("iapi", Reply.map("auth", 7)));
        boolean download = "1".equals(req.param("type"));
        if (download && ("1".equals(req.param("istrial")) || !"1".equals(rights[0]))) {
            return Reply.json(Reply.map("iapi", Reply.map("auth", 5)));
        }
        String file = LaunchRoutes.link(req, data.row("songs", req.param("song_id")).get("audio"));
        int quality = Integer.parseInt(rights[1]);
        String prefix = download ? "drm_url" : "play_url";
        Map<String, Object> urls = Reply.map(prefix, file, prefix + "_320", quality >= 4 ? file : "",
                prefix + "_flac", quality >= 16 ? file : "");
        if (!download) urls.put("dlmsg", "");
        return Reply.json(Reply.map("iapi", Reply.map("auth", 1, download ? "download" : "play", urls)));
    }

    /** Of songs (ids), those the rights allow with their best quality, and those they don't. */
    private static Reply checkRights(Req req) {
        StringBuilder allowed = new StringBuilder();
        StringBuilder refused = new StringBuilder();
        for (String id : Data.list(req.param("songs"))) {
            String[] rights = rights(req.data(), id);
            if (rights != null && "1".equals(rights[0])) {
                allowed.append("<song><song_id>").append(id).append("</song_id><song_status>")
                        .append(rights[1]).append("</song_status></song>");
            } else {
                refused.append(id).append(',');
            }
        }
        return Reply.xml("<iapi><return_code>00</return_code><songs>" + allowed + "</songs><Unauthorized>"
                + refused + "</Unauthorized><combined_songs></combined_songs></iapi>");
    }
}
