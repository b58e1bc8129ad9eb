package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the stand-in backend (see StubServer): podcasts. Channels with their episodes from
 * channels.tsv and episodes.tsv, and the follows of channels and podcasters, kept for the run.
 */
final class PodcastRoutes {
    private PodcastRoutes() {
    }

    static void register(StubServer s) {
        s.route("/podcast/v1.0/channel/{channel_id}", PodcastRoutes::channel);
        s.route("/podcast/v1.0/follow/{type}/{id}", req -> follow(req, true));
        s.route("/podcast/v1.0/unfollow/{type}/{id}", req -> follow(req, false));
        s.route("/podcast/v1.0/follow-list", PodcastRoutes::followList);
    }

    /** One page (param page, from 1) of the channel's episodes, newest first. */
    private static Reply channel(Req req) throws InterruptedException {
        Data data = req.data();
        data.awaitRelease("channel/" + req.path("channel_id"));
        Map<String, String> channel = data.row("channels", req.path("channel_id"));
        if (channel == null) return Reply.fail(req, "02", "No channel has this id.");
        Map<String, String> podcaster = data.row("podcasters", channel.get("poder_id"));
        List<Map<String, String>> episodes = new ArrayList<>(data.where("episodes", "channel_id", channel.get("channel_id")));
        episodes.sort((a, b) -> b.get("open_date").compareTo(a.get("open_date")));
        int size = Integer.parseInt(data.config("page_size"));
        int page = req.param("page").isEmpty() ? 1 : Integer.parseInt(req.param("page"));
        List<Object> list = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(episodes.size(), page * size); i++) list.add(episode(req, episodes.get(i)));
        List<Object> hashtags = new ArrayList<>();
        for (Map<String, String> tag : data.rows("hashtags", channel.get("hashtags"))) {
            hashtags.add(Reply.map("hashtag_id", tag.get("hashtag_id"), "hashtag_name", tag.get("name")));
        }
        List<Object> interest = new ArrayList<>();
        for (Map<String, String> other : data.where("channels", "topic_id", channel.get("topic_id"))) {
            if (!other.equals(channel)) interest.add(channel(req, other));
        }
        Map<String, Object> out = channel(req, channel);
        out.put("poder_id", podcaster.get("poder_id"));
        out.put("poder_name", podcaster.get("name"));
        out.put("topic_id", channel.get("topic_id"));
        out.put("topic_name", channel.get("topic_name"));
        out.put("channel_desc", channel.get("intro"));
        out.put("page", String.valueOf(page));
        out.put("pagesize", String.valueOf(size));
        out.put("episode_count", String.valueOf(episodes.size()));
        out.put("channel_share_link", req.server.url("podcast/share/" + channel.get("channel_id")));
        out.put("hashtag_list", hashtags);
        out.put("episode_list", list);
        out.put("interest_list", interest);
        return Reply.ok(req, out);
    }

    /** The short form of a channel used in lists. */
    static Map<String, Object> channel(Req req, Map<String, String> channel) {
        String picture = req.server.url(channel.get("image"));
        return Reply.map("channel_id", channel.get("channel_id"), "channel_name", channel.get("title"),
                "channel_pic_l", picture, "channel_pic_m", picture, "channel_pic_s", picture,
                "channel_cycle", channel.get("cycle"), "source_from", channel.get("source"));
    }

    static Map<String, Object> episode(Req req, Map<String, String> episode) {
        String picture = req.server.url(episode.get("image"));
        int seconds = Integer.parseInt(episode.get("duration"));
        return Reply.map("ep_id", episode.get("ep_id"), "ep_name", episode.get("title"),
                "ep_pic_l", picture, "ep_pic_m", picture, "ep_pic_s", picture,
                "open_date", PodcastJobRoutes.millis(episode.get("open_date")),
                "duration", String.format("%02d:%02d", seconds / 60, seconds % 60),
                "duration_s", String.valueOf(seconds),
                "source_from", episode.get("source"), "explicit", episode.get("explicit"));
    }

    /** type is "channel" or "poder"; the follow is kept for the signed-in user. */
    private static Reply follow(Req req, boolean on) {
        String userId = Accounts.currentId(req);
        if (userId == null) return Reply.fail(req, "03", "Please sign in again.");
        String type = req.path("type");
        String table = "channel".equals(type) ? "channels" : "poder".equals(type) ? "podcasters" : null;
        if (table == null || req.data().row(table, req.path("id")) == null) {
            return Reply.fail(req, "02", "Nothing to follow has this id.");
        }
        Set<String> follows = req.data().set("follow/" + type + "/" + userId);
        if (on) follows.add(req.path("id"));
        else follows.remove(req.path("id"));
        return Reply.ok(req, Reply.map());
    }

    private static Reply followList(Req req) {
        String userId = Accounts.currentId(req);
        if (userId == null) return Reply.fail(req, "03", "Please sign in again.");
        Data data = req.data();
        List<Object> channels = new ArrayList<>();
        for (String id : data.set("follow/channel/" + userId)) channels.add(channel(req, data.row("channels", id)));
        List<Object> podcasters = new ArrayList<>();
        for (String id : data.set("follow/poder/" + userId)) {
            Map<String, String> p = data.row("podcasters", id);
            String picture = req.server.url(p.get("image"));
            podcasters.add(Reply.map("poder_id", id, "poder_name", p.get("name"),
                    "poder_pic_l", picture, "poder_pic_m", picture, "poder_pic_s", picture));
        }
        return Reply.ok(req, Reply.map(
                "follow_poders", Reply.map("poder_count", String.valueOf(podcasters.size()), "data", podcasters),
                "follow_channels", Reply.map("channel_count", String.valueOf(channels.size()), "data", channels)));
    }
}
