package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the stand-in backend (see StubServer): the notification centre (categories with unread
 * counts, the list of a category, read marks kept per user for the run) from
 * notification_categories.tsv and notifications.tsv (user_id "*" reaches everyone), the push
 * token registration, the device's advertising id, and the session check that refreshes a
 * member's state.
 */
final class NotificationRoutes {
    private static final int PAGE = 30;

    private NotificationRoutes() {
    }

    static void register(StubServer s) {
        s.route("GET /notificationapi/v1.0/notification_category/{user_id}", NotificationRoutes::categories);
        s.route("GET /notificationapi/v1.0/notification_list/{user_id}", NotificationRoutes::list);
        s.route("POST /notificationapi/v1.0/notification_isread/{user_id}", NotificationRoutes::read);
        s.route("/api/pnsRegister", NotificationRoutes::pnsRegister);
        s.route("/login/checkUserSession", NotificationRoutes::checkUserSession);
        s.route("POST /device/v1.0/device-log/{userid}", NotificationRoutes::deviceLog);
    }

    /** The notifications that reach the signed-in user of the path, newest first; null for another user. */
    private static List<Map<String, String>> mine(Req req) {
        String id = Accounts.currentId(req);
        if (id == null || !id.equals(req.path("user_id"))) return null;
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> row : req.data().table("notifications")) {
            if ("*".equals(row.get("user_id")) || id.equals(row.get("user_id"))) out.add(row);
        }
        out.sort(Comparator.comparing((Map<String, String> row) -> row.get("time")).reversed());
        return out;
    }

    private static Set<String> readMarks(Req req) {
        return req.data().set("notification/read/" + req.path("user_id"));
    }

    private static Reply categories(Req req) {
        List<Map<String, String>> mine = mine(req);
        if (mine == null) return Reply.fail(req, "03", "Please sign in again.");
        Set<String> read = readMarks(req);
        List<Object> cats = new ArrayList<>();
        int unreadAll = 0;
        for (Map<String, String> cat : req.data().table("notification_categories")) {
            int unread = 0;
            for (Map<String, String> row : mine) {
                if (row.get("ncat_id").equals(cat.get("ncat_id")) && !read.contains(row.get("nid"))) unread++;
            }
            unreadAll += unread;
            cats.add(Reply.map("ncat_id", cat.get("ncat_id"), "title", cat.get("name"), "unreaded_num", unread));
        }
        return Reply.ok(req, Reply.map("has_unread", unreadAll > 0 ? "t" : "f", "is_display", "t", "cats", cats));
    }

    /** One page of a category: the PAGE notifications after last_nid (from the start when empty). */
    private static Reply list(Req req) {
        List<Map<String, String>> mine = mine(req);
        if (mine == null) return Reply.fail(req, "03", "Please sign in again.");
        if (req.data().find("notification_categories", "ncat_id", req.param("ncat_id")) == null) {
            return Reply.fail(req, "02", "No such category.");
        }
        Set<String> read = readMarks(req);
        List<Object> page = new ArrayList<>();
        boolean started = req.param("last_nid").isEmpty();
        for (Map<String, String> row : mine) {
            if (!row.get("ncat_id").equals(req.param("ncat_id"))) continue;
            if (started && page.size() < PAGE) {
                page.add(Reply.map("ncat_id", row.get("ncat_id"), "nid", row.get("nid"),
                        "display_type", row.get("link").isEmpty() ? "3" : "2",
                        "title", row.get("title"), "content", row.get("content"), "pic_url", "",
                        "push_date", row.get("time"), "is_read", read.contains(row.get("nid")) ? "1" : "0",
                        "link_action", row.get("link")));
            }
            if (row.get("nid").equals(req.param("last_nid"))) started = true;
        }
        return Reply.ok(req, Reply.map("notifications", page));
    }

    private static Reply read(Req req) {
        List<Map<String, String>> mine = mine(req);
        if (mine == null) return Reply.fail(req, "03", "Please sign in again.");
        for (Map<String, String> row : mine) {
            if (row.get("nid").equals(req.param("nid")) && row.get("ncat_id").equals(req.param("ncat_id"))) {
                readMarks(req).add(row.get("nid"));
                return Reply.ok(req, Reply.map());
            }
        }
        return Reply.fail(req, "02", "No such notification.");
    }

    /** Keeps the device's push token under "pns/<uid>" (uid "" for nobody signed in); return 0. */
    private static Reply pnsRegister(Req req) {
        if (req.param("token_id").isEmpty()) return Reply.xml("<iapi><return>1</return></iapi>");
        req.data().map("pns/" + req.param("uid")).put(req.param("gid"), req.param("token_id"));
        return Reply.xml("<iapi><return>0</return></iapi>");
    }

    /**
     * Keeps the advertising id (aaid) that the signed-in user of the path reports in the map "aaid"
     * (user id -> id); 10 without that user's session, 02 without an id.
     */
    private static Reply deviceLog(Req req) {
        String id = Accounts.currentId(req);
        if (id == null || !id.equals(req.path("userid"))) return Reply.fail(req, "10", "Please sign in again.");
        if (req.param("aaid").isEmpty()) return Reply.fail(req, "02", "No advertising id.");
        req.data().map("aaid").put(id, req.param("aaid"));
        return Reply.ok(req, Reply.map());
    }

    /** The member's current state for a live session (uname, ts); HTTP 401 once it has ended. */
    private static Reply checkUserSession(Req req) {
        Map<String, String> user = Accounts.current(req);
        if (user == null) return Reply.status(401);
        String ts = req.param("ts");
        return Reply.json(Reply.map("auth", Integer.parseInt(user.get("auth")), "user_id", user.get("user_id"),
                "account_status", Accounts.status(user), "username", user.get("account"),
                "pwd", Accounts.md5(user.get("password")), "expiry", String.valueOf(Accounts.expiry(user)),
                "sid", "s" + ts, "drm_expiry", String.valueOf(Accounts.expiry(user)), "ts", ts,
                "nickname", user.get("name"), "email", user.get("email"), "auth_msisdn", user.get("msisdn")));
    }
}
