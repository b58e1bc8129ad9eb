package stubserver;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the stand-in backend (see StubServer): the podcast pages beside those of PodcastRoutes.
 * Episode and podcaster details, the one-time download url, collected episodes kept per user for
 * the run, topics, hashtags, new channels, events (podcast_events.tsv) and the rights check of
 * downloaded episodes. A premium episode is played only by a signed-in member whose membership has
 * not ended.
 */
final class PodcastJobRoutes {
    private PodcastJobRoutes() {
    }

    static void register(StubServer s) {
        s.route("/podcast/v1.0/episode/{ep_id}", PodcastJobRoutes::episode);
        s.route("/podcast/v1.0/poder/{poder_id}", PodcastJobRoutes::podcaster);
        s.route("/podcast/v1.0/poddl/{ep_id}", PodcastJobRoutes::download);
        s.route("/podcast/v1.0/favorite-list", PodcastJobRoutes::favoriteList);
        s.route("/podcast/v1.0/favorite/episode/{ep_id}", req -> collect(req, true));
        s.route("/podcast/v1.0/unfavorite/episode/{ep_id}", req -> collect(req, false));
        s.route("/podcast/v1.0/channel-topic/{topic_id}", PodcastJobRoutes::topic);
        s.route("/podcast/v1.0/hashtag-chlist/{hashtag_id}", PodcastJobRoutes::hashtagChannels);
        s.route("/podcast/v1.0/hashtag-eplist/{hashtag_id}", PodcastJobRoutes::hashtagEpisodes);
        s.route("/podcast/v1.0/newch", PodcastJobRoutes::newChannels);
        s.route("/podcast/v1.0/event/{event_id}", PodcastJobRoutes::event);
        s.route("POST /podcast/v1.0/checkEpAuth", PodcastJobRoutes::checkAuth);
    }

    /** A date of the tables (yyyy-MM-dd) as the milliseconds the app reads. */
    static String millis(String date) {
        return String.valueOf(LocalDate.parse(date).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli());
    }

    /** Whether the user of the request may play the episode. */
    static boolean entitled(Req req, Map<String, String> episode) {
        if (!"1".equals(episode.get("premium"))) return true;
        Map<String, String> user = Accounts.current(req);
        return user != null && !"EXPIRED".equals(Accounts.status(user));
    }

    /** The episode fields of a list entry, with the channel and podcaster it belongs to. */
    static Map<String, Object> listEpisode(Req req, Map<String, String> episode) {
        Map<String, Object> out = PodcastRoutes.episode(req, episode);
        Map<String, String> channel = req.data().row("channels", episode.get("channel_id"));
        Map<String, String> podcaster = req.data().row("podcasters", channel.get("poder_id"));
        out.put("channel_id", channel.get("channel_id"));
        out.put("channel_name", channel.get("title"));
        out.put("poder_id", podcaster.get("poder_id"));
        out.put("poder_name", podcaster.get("name"));
        return out;
    }

    /** Items page (from 1) of list, page_size of config.tsv per page. */
    static <T> List<T> page(Req req, List<T> list) {
        int size = Integer.parseInt(req.data().config("page_size"));
        int page = req.param("page").isEmpty() ? 1 : Integer.parseInt(req.param("page"));
        int from = Math.min(list.size(), Math.max(0, (page - 1) * size));
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    private static List<Map<String, String>> newestFirst(List<Map<String, String>> episodes) {
        List<Map<String, String>> out = new ArrayList<>(episodes);
        out.sort((a, b) -> b.get("open_date").compareTo(a.get("open_date")));
        return out;
    }

    private static Reply episode(Req req) {
        Data data = req.data();
        Map<String, String> episode = data.row("episodes", req.path("ep_id"));
        if (episode == null) return Reply.fail(req, "02", "No episode has this id.");
        if (!entitled(req, episode)) return Reply.fail(req, "15", "This episode is for members only.");
        Map<String, String> channel = data.row("channels", episode.get("channel_id"));
        Map<String, Object> out = listEpisode(req, episode);
        out.putAll(PodcastRoutes.channel(req, channel));
        out.put("ep_name", episode.get("title"));
        out.put("ep_pic", out.get("ep_pic_l"));
        out.put("ep_desc", episode.get("intro"));
        out.put("ep_share_link", req.server.url("podcast/share/" + episode.get("ep_id")));
        List<Object> hashtags = new ArrayList<>();
        for (Map<String, String> tag : data.rows("hashtags", channel.get("hashtags"))) {
            hashtags.add(Reply.map("hashtag_id", tag.get("hashtag_id"), "hashtag_name", tag.get("name")));
        }
        out.put("hashtag_list", hashtags);
        List<Object> interest = new ArrayList<>();
        for (Map<String, String> other : data.where("channels", "topic_id", channel.get("topic_id"))) {
            if (other == channel) continue;
            for (Map<String, String> e : newestFirst(data.where("episodes", "channel_id", other.get("channel_id")))) {
                Map<String, Object> item = PodcastRoutes.channel(req, other);
                item.put("ep_id", e.get("ep_id"));
                item.put("ep_name", e.get("title"));
                item.put("explicit", e.get("explicit"));
                interest.add(item);
                break;
            }
        }
        out.put("interest_list", interest);
        out.put("theme_list", new ArrayList<>());
        out.put("article_list", new ArrayList<>());
        return Reply.ok(req, out);
    }

    private static Reply podcaster(Req req) {
        Data data = req.data();
        Map<String, String> podcaster = data.row("podcasters", req.path("poder_id"));
        if (podcaster == null) return Reply.fail(req, "02", "No podcaster has this id.");
        String id = podcaster.get("poder_id");
        List<Object> channels = new ArrayList<>();
        List<Map<String, String>> episodes = new ArrayList<>();
        for (Map<String, String> channel : data.where("channels", "poder_id", id)) {
            channels.add(PodcastRoutes.channel(req, channel));
            episodes.addAll(data.where("episodes", "channel_id", channel.get("channel_id")));
        }
        List<Object> newest = new ArrayList<>();
        for (Map<String, String> e : page(req, newestFirst(episodes))) newest.add(listEpisode(req, e));
        int followers = 0;
        for (Map<String, String> user : Accounts.users(data)) {
            if (data.set("follow/poder/" + user.get("user_id")).contains(id)) followers++;
        }
        String picture = req.server.url(podcaster.get("image"));
        return Reply.ok(req, Reply.map("poder_id", id, "poder_name", podcaster.get("name"),
                "poder_pic_l", picture, "poder_pic_m", picture, "poder_pic_s", picture,
                "follower_count", String.valueOf(followers), "poder_desc", podcaster.get("intro"),
                "poder_share_link", req.server.url("podcast/share/" + id),
                "channel_list", Reply.map("channel_count", String.valueOf(channels.size()), "data", channels),
                "episode_list", Reply.map("ep_count", String.valueOf(episodes.size()), "data", newest)));
    }

    /**
     * The url of the episode's audio, for a request signed with m = md5("id=<ep_id>&ts=<seconds>")
     * of the last ten minutes.
     */
    private static Reply download(Req req) {
        Map<String, String> episode = req.data().row("episodes", req.path("ep_id"));
        if (episode == null) return Reply.fail(req, "02", "No episode has this id.");
        long now = System.currentTimeMillis() / 1000;
        boolean signed = false;
        for (long ts = now - 600; ts <= now + 60 && !signed; ts++) {
            signed = Accounts.md5("id=" + episode.get("ep_id") + "&ts=" + ts).equals(req.param("m"));
        }
        if (!signed) return Reply.fail(req, "02", "The request is not signed.");
        if (!entitled(req, episode)) return Reply.fail(req, "15", "This episode is for members only.");
        return Reply.ok(req, Reply.map("getonce_url", req.server.url(episode.get("audio"))));
    }

    private static Reply favoriteList(Req req) {
        String userId = Accounts.currentId(req);
        if (userId == null) return Reply.fail(req, "03", "Please sign in again.");
        List<String> ids = new ArrayList<>(req.data().set("favorite/" + userId));
        Collections.reverse(ids);
        List<Object> list = new ArrayList<>();
        for (Map<String, String> e : req.data().rows("episodes", String.join(",", ids))) {
            Map<String, Object> item = listEpisode(req, e);
            item.put("ep_auth", entitled(req, e) ? "1" : "0");
            list.add(item);
        }
        return Reply.ok(req, Reply.map("ep_count", String.valueOf(list.size()), "favorite_eps", list));
    }

    /** The collection is kept for the signed-in user, latest first in the list. */
    private static Reply collect(Req req, boolean on) {
        String userId = Accounts.currentId(req);
        if (userId == null) return Reply.fail(req, "03", "Please sign in again.");
        String id = req.path("ep_id");
        if (req.data().row("episodes", id) == null) return Reply.fail(req, "02", "No episode has this id.");
        Set<String> favorites = req.data().set("favorite/" + userId);
        favorites.remove(id);
        if (on) favorites.add(id);
        return Reply.ok(req, Reply.map());
    }

    /** A page of channels under {kind}_id and {kind}_name, kind being "topic" or "hashtag". */
    private static Reply channelList(Req req, String kind, String id, String name, List<Map<String, String>> channels) {
        List<Object> list = new ArrayList<>();
        for (Map<String, String> channel : page(req, channels)) list.add(PodcastRoutes.channel(req, channel));
        return Reply.ok(req, Reply.map(kind + "_id", id, kind + "_name", name,
                "page", req.param("page").isEmpty() ? "1" : req.param("page"), "pagesize", req.data().config("page_size"),
                "channel_count", String.valueOf(channels.size()), "channel_list", list));
    }

    private static Reply topic(Req req) {
        String id = req.path("topic_id");
        List<Map<String, String>> channels = req.data().where("channels", "topic_id", id);
        if (channels.isEmpty()) return Reply.fail(req, "02", "No topic has this id.");
        return channelList(req, "topic", id, channels.get(0).get("topic_name"), channels);
    }

    private static List<Map<String, String>> taggedChannels(Data data, String hashtagId) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> channel : data.table("channels")) {
            if (Data.list(channel.get("hashtags")).contains(hashtagId)) out.add(channel);
        }
        return out;
    }

    private static Reply hashtagChannels(Req req) {
        Map<String, String> tag = req.data().row("hashtags", req.path("hashtag_id"));
        if (tag == null) return Reply.fail(req, "02", "No hashtag has this id.");
        return channelList(req, "hashtag", tag.get("hashtag_id"), tag.get("name"), taggedChannels(req.data(), tag.get("hashtag_id")));
    }

    private static Reply hashtagEpisodes(Req req) {
        Data data = req.data();
        Map<String, String> tag = data.row("hashtags", req.path("hashtag_id"));
        if (tag == null) return Reply.fail(req, "02", "No hashtag has this id.");
        List<Map<String, String>> episodes = new ArrayList<>();
        for (Map<String, String> channel : taggedChannels(data, tag.get("hashtag_id"))) {
            episodes.addAll(data.where("episodes", "channel_id", channel.get("channel_id")));
        }
        List<Object> list = new ArrayList<>();
        for (Map<String, String> e : page(req, newestFirst(episodes))) list.add(listEpisode(req, e));
        return Reply.ok(req, Reply.map("hashtag_name", tag.get("name"),
                "page", req.param("page").isEmpty() ? "1" : req.param("page"), "pagesize", data.config("page_size"),
                "ep_count", String.valueOf(episodes.size()), "episode_list", list));
    }

    /** Channels whose first episode is the most recent come first. */
    private static Reply newChannels(Req req) {
        Data data = req.data();
        List<Map<String, String>> channels = new ArrayList<>(data.table("channels"));
        channels.sort((a, b) -> first(data, b).compareTo(first(data, a)));
        List<Object> list = new ArrayList<>();
        for (Map<String, String> channel : channels) list.add(PodcastRoutes.channel(req, channel));
        return Reply.ok(req, Reply.map("block_title", "New channels", "channel_list", list));
    }

    private static String first(Data data, Map<String, String> channel) {
        String first = "9999-12-31";
        for (Map<String, String> e : data.where("episodes", "channel_id", channel.get("channel_id"))) {
            if (e.get("open_date").compareTo(first) < 0) first = e.get("open_date");
        }
        return first;
    }

    private static Reply event(Req req) {
        Data data = req.data();
        Map<String, String> event = data.row("podcast_events", req.path("event_id"));
        if (event == null) return Reply.fail(req, "02", "No event has this id.");
        boolean channels = "channel".equals(event.get("type"));
        List<Object> list = new ArrayList<>();
        for (Map<String, String> row : data.rows(channels ? "channels" : "episodes", event.get("items"))) {
            String picture = req.server.url(row.get("image"));
            list.add(Reply.map("podcast_id", row.get(channels ? "channel_id" : "ep_id"), "podcast_name", row.get("title"),
                    "podcast_pic_l", picture, "podcast_pic_m", picture, "podcast_pic_s", picture,
                    "source_from", row.get("source"), "ch_id", row.get("channel_id")));
        }
        return Reply.ok(req, Reply.map("event_id", event.get("event_id"), "event_title", event.get("title"),
                "event_type", event.get("type"), "podcast_list", list));
    }

    /** Of the ids sent, those the user may not play: unknown ones and premium ones without rights. */
    private static Reply checkAuth(Req req) {
        List<Object> unauthorized = new ArrayList<>();
        Object body = req.json();
        if (body instanceof List) {
            for (Object id : (List<?>) body) {
                Map<String, String> episode = req.data().row("episodes", String.valueOf(id));
                if (episode == null || !entitled(req, episode)) unauthorized.add(String.valueOf(id));
            }
        }
        return Reply.ok(req, Reply.map("unauthorized", unauthorized));
    }
}
