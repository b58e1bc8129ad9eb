package stubserver;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in backend (see StubServer): user profiles and the member centre. Profiles
 * (users.tsv, members.tsv; nickname, intro and pictures a user changes are kept in
 * "profile/<user id>"), followed users and fans ("follow/user/<user id>", seeded from
 * user_follows.tsv; LibraryRoutes' follow endpoint writes the same sets), the follow status, VIP
 * info, reward activities (activities.tsv, times in minutes from now), snap-up serial numbers
 * ("sno/<activity id>": user id to serial), remind-me ("remind/<user id>") and the pocketed serial
 * numbers (awards.tsv plus the snapped ones).
 */
final class MemberRoutes {
    private MemberRoutes() {
    }

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy/MM/dd");
    /** Points a member needs for the VIP level. */
    private static final int VIP_POINTS = 1000;
    private static final long START = System.currentTimeMillis();

    static void register(StubServer s) {
        for (Map<String, String> row : s.data().table("user_follows")) {
            s.data().set("follow/user/" + row.get("follower")).add(row.get("followee"));
        }
        s.route("GET /uxapi/v1.0/user-profile/{userid}", MemberRoutes::profile);
        s.route("PUT /uxapi/v1.0/user-profile/{userid}", MemberRoutes::updateProfile);
        s.route("PUT /uxapi/v1.0/user-profile-pic/{userid}", MemberRoutes::uploadPicture);
        s.route("GET /uxapi/v1.0/user-pic/{userid}/{kind}/{version}", MemberRoutes::picture);
        s.route("/uxapi/v1.0/followed-user-list/{userid}", req -> users(req, true));
        s.route("/uxapi/v1.0/follower-list/{userid}", req -> users(req, false));
        s.route("/uxapi/checkFollowStatus", MemberRoutes::followStatus);
        s.route("/memapi/v1.0/vip-info/{userid}", MemberRoutes::vipInfo);
        s.route("/uxapi/v1.1/activity-list", MemberRoutes::zones);
        s.route("/uxapi/v1.1/activity-list/{type}", MemberRoutes::typeList);
        s.route("POST /uxapi/v1.0/snapup-serial-number/{activity_id}", MemberRoutes::snapUp);
        s.route("POST /uxapi/v1.0/remind-me/{user_id}", MemberRoutes::remindMe);
        s.route("/uxapi/v2.0/pocketed-sno/{user_id}", MemberRoutes::awards);
        s.route("GET /member/{page}/{activity_id}", MemberRoutes::page);
    }

    /** The web page of an activity, its ticket exchange, coupon redeem or task. */
    private static Reply page(Req req) {
        Map<String, String> a = req.data().row("activities", req.path("activity_id"));
        if (a == null) return Reply.status(404);
        String html = "<html><body><h1>" + Reply.x(a.get("title")) + "</h1><p>" + Reply.x(req.path("page")) + "</p><p>"
                + Reply.x(a.get("award_desc")) + "</p></body></html>";
        return Reply.bytes("text/html; charset=utf-8", html.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    // ---- profiles

    /** A row of users.tsv joined with its members.tsv row and the changes made in this run. */
    private static Map<String, String> person(Data data, String id) {
        Map<String, String> user = Accounts.user(data, id);
        if (user == null) return null;
        Map<String, String> out = new LinkedHashMap<>(user);
        Map<String, String> member = data.row("members", user.get("user_id"));
        if (member != null) out.putAll(member);
        out.putAll(data.map("profile/" + user.get("user_id")));
        return out;
    }

    private static Map<String, Object> userElement(Req req, Map<String, String> p) {
        return Reply.map("userid", p.get("user_id"), "username", p.get("account"), "nick", p.get("name"),
                "aboutme", p.get("intro"), "headpic", LaunchRoutes.link(req, p.get("image")));
    }

    /** 11 without a session, 103 for an unknown user. */
    private static Reply profile(Req req) {
        if (Accounts.currentId(req) == null) return Reply.fail(req, "11", "Please sign in again.");
        Map<String, String> p = person(req.data(), req.path("userid"));
        if (p == null) return Reply.fail(req, "103", "No such user.");
        Map<String, Object> out = userElement(req, p);
        out.put("profile_bg_pic", LaunchRoutes.link(req, p.get("background")));
        out.put("singerid", p.get("singer_id"));
        out.put("authorid", p.get("author_id"));
        out.put("authortag", p.get("author_tag"));
        out.put("is_official_account", "1".equals(p.get("official")) ? 1 : 0);
        out.put("member_status", memberStatus(p));
        return Reply.ok(req, out);
    }

    /** Only the signed-in user edits the profile; 02 for a nickname that is empty or over 20 characters. */
    private static Reply updateProfile(Req req) {
        String id = Accounts.currentId(req);
        if (id == null || !id.equals(req.path("userid"))) return Reply.fail(req, "11", "Please sign in again.");
        String nick = req.param("nick").trim();
        if (nick.isEmpty() || nick.length() > 20) return Reply.fail(req, "02", "The nickname must be 1 to 20 characters.");
        Map<String, String> changes = req.data().map("profile/" + id);
        changes.put("name", nick);
        changes.put("intro", req.param("aboutme"));
        return Reply.ok(req, Reply.map());
    }

    /** Stores the pictures sent in base64; each gets a new url, so the app loads it anew. */
    private static Reply uploadPicture(Req req) {
        String id = Accounts.currentId(req);
        if (id == null || !id.equals(req.path("userid"))) return Reply.fail(req, "11", "Please sign in again.");
        Map<String, String> changes = req.data().map("profile/" + id);
        String[][] kinds = {{"headpic", "head", "image"}, {"profile_bg_pic", "bg", "background"}};
        for (String[] kind : kinds) {
            String picture = req.param(kind[0]);
            if (picture.isEmpty()) continue;
            try {
                Base64.getMimeDecoder().decode(picture);
            } catch (IllegalArgumentException e) {
                return Reply.fail(req, "02", "The picture can't be read.");
            }
            String version = String.valueOf(req.data().map("pictures").size() + 1);
            req.data().map("pictures").put(id + "/" + kind[1] + "/" + version, picture);
            changes.put(kind[2], "uxapi/v1.0/user-pic/" + id + "/" + kind[1] + "/" + version);
        }
        return Reply.ok(req, Reply.map());
    }

    private static Reply picture(Req req) {
        String picture = req.data().map("pictures").get(req.path("userid") + "/" + req.path("kind") + "/" + req.path("version"));
        if (picture == null) return Reply.status(404);
        return Reply.bytes("image/jpeg", Base64.getMimeDecoder().decode(picture));
    }

    /** The users someone follows, or the users that follow someone (their fans). */
    private static Reply users(Req req, boolean followed) {
        if (Accounts.currentId(req) == null) return Reply.fail(req, "10", "Please sign in again.");
        Map<String, String> owner = Accounts.user(req.data(), req.path("userid"));
        if (owner == null) return Reply.fail(req, "103", "No such user.");
        String ownerId = owner.get("user_id");
        List<Object> users = new ArrayList<>();
        for (Map<String, String> user : Accounts.users(req.data())) {
            String id = user.get("user_id");
            boolean listed = followed ? req.data().set("follow/user/" + ownerId).contains(id)
                    : req.data().set("follow/user/" + id).contains(ownerId);
            if (listed) users.add(userElement(req, person(req.data(), id)));
        }
        return Reply.ok(req, Reply.map("user_count", users.size(), "users", users));
    }

    /** Whether the asking user (uname + ts) follows userid, or singerid: 01 without a session, 02 without either. */
    private static Reply followStatus(Req req) {
        String me = Accounts.currentId(req);
        if (me == null) return Reply.json(Reply.map("result", "01", "desc", "Please sign in again."));
        String singer = req.param("singerid");
        if (!singer.isEmpty()) {
            return Reply.json(Reply.map("result", "00", "desc", "", "singer", List.of(Reply.map("targetid", singer,
                    "follow", req.data().set("follow/singer/" + me).contains(singer) ? "1" : "0"))));
        }
        String target = req.param("userid");
        if (target.isEmpty()) return Reply.json(Reply.map("result", "02", "desc", "No user given."));
        boolean follows = req.data().set("follow/user/" + me).contains(target);
        return Reply.json(Reply.map("result", "00", "desc", "",
                "user", List.of(Reply.map("targetid", target, "follow", follows ? "1" : "0"))));
    }

    // ---- the member centre

    /** experience, paying, vip or expired; "" for a guest. */
    private static String memberStatus(Map<String, String> user) {
        if (user == null) return "";
        String status = Accounts.status(user);
        if ("EXPIRED".equals(status)) return "expired";
        if (!"PAYING".equals(status)) return "experience";
        return Integer.parseInt(user.get("vip_level")) > 0 ? "vip" : "paying";
    }

    /** The user of a request (guest or member) that must be the one of the path; null otherwise. */
    private static String owner(Req req, String pathName) {
        String id = Accounts.currentId(req);
        return id != null && id.equals(req.path(pathName)) ? id : null;
    }

    /** The VIP card: status, level, points toward VIP, the VIP period, this quarter, momo bonus. */
    private static Reply vipInfo(Req req) {
        String id = owner(req, "userid");
        if (id == null) return Reply.fail(req, "11", "Please sign in again.");
        Map<String, String> p = person(req.data(), id);
        String status = memberStatus(p);
        LocalDate today = LocalDate.now();
        LocalDate quarter = today.withDayOfMonth(1).withMonth((today.getMonthValue() - 1) / 3 * 3 + 1);
        Map<String, Object> out = Reply.map("member_status", status,
                "statistic_sdate", quarter.format(DAY), "statistic_edate", quarter.plusMonths(3).minusDays(1).format(DAY));
        if (p == null) {
            out.putAll(Reply.map("user_name", "", "nick_name", "", "member_rating", "Guest", "progress_rate", "0",
                    "vip_qualify_desc", "Sign in to collect points.", "rights_change_desc", "", "is_remind", "0",
                    "momo_status", "0", "momo_url", ""));
            return Reply.ok(req, out);
        }
        int points = Integer.parseInt(p.getOrDefault("points", "0"));
        int progress = Math.min(100, points * 100 / VIP_POINTS);
        LocalDate end = today.plusDays(Long.parseLong(p.get("expiry_days")));
        Map<String, String> momo = req.data().find("momo", "owner", p.get("account"));
        out.putAll(Reply.map("user_name", p.get("account"), "nick_name", p.get("name"),
                "member_rating", "vip".equals(status) ? "VIP " + p.get("vip_level") : status.substring(0, 1).toUpperCase() + status.substring(1) + " member",
                "progress_rate", String.valueOf(progress),
                "vip_qualify_desc", progress >= 100 ? "You qualify for VIP." : (VIP_POINTS - points) + " more points to VIP.",
                "rights_change_desc", "expired".equals(status) ? "Your rights ended on " + end.format(DAY) + "." : "Your rights last until " + end.format(DAY) + ".",
                "vip_sdate", end.minusYears(1).format(DAY), "vip_edate", end.format(DAY),
                "is_remind", p.get("email").isEmpty() || p.get("msisdn").isEmpty() ? "1" : "0",
                "momo_status", momo != null ? "1" : "0",
                "momo_url", momo != null ? "https://www.momoshop.example/bonus?uid=" + momo.get("momo_uid") : ""));
        return Reply.ok(req, out);
    }

    private static long at(Map<String, String> activity, String column) {
        return START + Long.parseLong(activity.get(column)) * 60_000;
    }

    /** The count of serial numbers handed out: awards.tsv and this run's snap-ups. */
    private static int taken(Data data, String activityId) {
        return data.where("awards", "activity_id", activityId).size() + data.map("sno/" + activityId).size();
    }

    private static String serialOf(Data data, String user, String activityId) {
        for (Map<String, String> award : data.where("awards", "user_id", user)) {
            if (award.get("activity_id").equals(activityId)) return award.get("serial_number");
        }
        return data.map("sno/" + activityId).get(user);
    }

    /**
     * The button of an activity for a user: 3 (remind me) / 4 (reminded) before the start, 7 after
     * the end; a snap-up gives 2 to a guest, 6 once the user has a serial, 8 when none are left,
     * else 1; a draw gives 2 to a guest, else 1; a task 0 before the start, else 1.
     */
    static String buttonStatus(Data data, Map<String, String> activity, String user, long now) {
        String type = activity.get("activity_type");
        boolean guest = Accounts.user(data, user) == null;
        if (now > at(activity, "end_min")) return "7";
        if (now < at(activity, "start_min")) {
            if ("3".equals(type)) return "0";
            return data.set("remind/" + user).contains(activity.get("activity_id")) ? "4" : "3";
        }
        if ("3".equals(type)) return "1";
        if (guest) return "2";
        if ("1".equals(type)) {
            if (serialOf(data, user, activity.get("activity_id")) != null) return "6";
            if (taken(data, activity.get("activity_id")) >= Integer.parseInt(activity.get("stock"))) return "8";
        }
        return "1";
    }

    private static String alert(String status) {
        switch (status) {
            case "4": return "We'll remind you when it starts.";
            case "6": return "You already have a serial number.";
            case "8": return "All serial numbers have been taken.";
            default: return "";
        }
    }

    private static Map<String, Object> activity(Req req, Map<String, String> a, String user, long now) {
        String status = buttonStatus(req.data(), a, user, now);
        return Reply.map("activity_id", a.get("activity_id"), "button_status", status,
                "button_url", LaunchRoutes.link(req, a.get("button_url")), "button_txt", a.get("button_txt"),
                "activity_title", a.get("title"), "activity_url", LaunchRoutes.link(req, a.get("url")),
                "activity_pic", LaunchRoutes.link(req, a.get("pic")), "is_newopen", a.get("is_newopen"),
                "start_date", String.valueOf(at(a, "start_min")), "end_date", String.valueOf(at(a, "end_min")),
                "alert_message", alert(status));
    }

    /** The envelope with the answer's time in epoch milliseconds as the app's countdowns read it. */
    private static Reply timed(Req req, Object elements, long now) {
        return Reply.json(Reply.map(
                "header", Reply.map("apiid", req.path, "action", req.path, "api_version", "1.1", "method", req.method),
                "result", Reply.map("code", "00", "desc", "success", "showmessage", "",
                        "begintime", String.valueOf(now), "endtime", String.valueOf(now)),
                "elements", elements));
    }

    /** The member home's zones: the running activities of each type. */
    private static Reply zones(Req req) {
        String user = Accounts.currentId(req);
        if (user == null) return Reply.fail(req, "11", "Please sign in again.");
        long now = System.currentTimeMillis();
        List<Object> zones = new ArrayList<>();
        for (Map<String, String> zone : req.data().table("activity_zones")) {
            List<Object> data = new ArrayList<>();
            for (Map<String, String> a : req.data().where("activities", "activity_type", zone.get("activity_type"))) {
                if (now <= at(a, "end_min")) data.add(activity(req, a, user, now));
            }
            zones.add(Reply.map("activity_type", zone.get("activity_type"), "zone_name", zone.get("zone_name"),
                    "count", String.valueOf(data.size()), "more_url", "", "data", data));
        }
        return timed(req, Reply.map("zone", zones), now);
    }

    /** The activities of one type; activity_status 1 keeps the running ones, 0 the ended ones. */
    private static Reply typeList(Req req) {
        String user = Accounts.currentId(req);
        if (user == null) return Reply.fail(req, "11", "Please sign in again.");
        Map<String, String> zone = req.data().find("activity_zones", "activity_type", req.path("type"));
        if (zone == null) return Reply.fail(req, "02", "No such activity type.");
        long now = System.currentTimeMillis();
        String wanted = req.param("activity_status");
        List<Object> data = new ArrayList<>();
        for (Map<String, String> a : req.data().where("activities", "activity_type", zone.get("activity_type"))) {
            boolean ended = now > at(a, "end_min");
            if (wanted.isEmpty() || wanted.equals(ended ? "0" : "1")) data.add(activity(req, a, user, now));
        }
        return timed(req, Reply.map("activity_type", zone.get("activity_type"), "zone_name", zone.get("zone_name"), "data", data), now);
    }

    private static Reply snapUpAnswer(Req req, String status, String message) {
        return Reply.ok(req, Reply.map("result_message", message, "button_status", status, "alert_message", alert(status)));
    }

    /** Hands the next serial number of a running snap-up to a member that has none yet. */
    private static Reply snapUp(Req req) {
        String user = Accounts.currentId(req);
        if (user == null || !user.equals(req.param("user_id"))) return Reply.fail(req, "11", "Please sign in again.");
        Data data = req.data();
        String id = req.path("activity_id");
        Map<String, String> a = data.row("activities", id);
        if (a == null || !"1".equals(a.get("activity_type"))) return Reply.fail(req, "02", "No such snap-up.");
        if (Accounts.user(data, user) == null) return Reply.fail(req, "02", "Please sign in as a member to join.");
        synchronized (MemberRoutes.class) {
            String status = buttonStatus(data, a, user, System.currentTimeMillis());
            switch (status) {
                case "1":
                    String serial = id.toUpperCase() + "-" + (1001 + taken(data, id));
                    data.map("sno/" + id).put(user, serial);
                    return snapUpAnswer(req, "6", "You got serial number " + serial + ". Find it in My awards.");
                case "6":
                    return snapUpAnswer(req, status, "You already have serial number " + serialOf(data, user, id) + ".");
                case "8":
                    return snapUpAnswer(req, status, "All serial numbers have been taken.");
                case "7":
                    return snapUpAnswer(req, status, "This snap-up has ended.");
                default:
                    return snapUpAnswer(req, status, "This snap-up hasn't started yet.");
            }
        }
    }

    /** Keeps a reminder of an activity that hasn't started; 02 once it has. */
    private static Reply remindMe(Req req) {
        String user = owner(req, "user_id");
        if (user == null) return Reply.fail(req, "11", "Please sign in again.");
        Map<String, String> a = req.data().row("activities", req.param("activity_id"));
        if (a == null) return Reply.fail(req, "02", "No such activity.");
        if (System.currentTimeMillis() >= at(a, "start_min")) return Reply.fail(req, "02", "This activity has already started.");
        req.data().set("remind/" + user).add(a.get("activity_id"));
        return Reply.ok(req, Reply.map("result_message", "We'll remind you before \"" + a.get("title") + "\" starts.",
                "alert_message", alert("4")));
    }

    /** The user's serial numbers, split by whether they can still be used. */
    private static Reply awards(Req req) {
        String user = owner(req, "user_id");
        if (user == null) return Reply.fail(req, "11", "Please sign in again.");
        Data data = req.data();
        List<String[]> owned = new ArrayList<>();  // activity id, serial, days left
        for (Map<String, String> award : data.where("awards", "user_id", user)) {
            owned.add(new String[]{award.get("activity_id"), award.get("serial_number"), award.get("days_left")});
        }
        for (Map<String, String> a : data.table("activities")) {
            String serial = data.map("sno/" + a.get("activity_id")).get(user);
            if (serial != null) owned.add(new String[]{a.get("activity_id"), serial, a.get("sno_days")});
        }
        List<Object> valid = new ArrayList<>();
        List<Object> invalid = new ArrayList<>();
        for (String[] award : owned) {
            Map<String, String> a = data.row("activities", award[0]);
            long days = Long.parseLong(award[2]);
            Map<String, Object> item = Reply.map("activity_id", a.get("activity_id"),
                    "activity_type", Integer.parseInt(a.get("award_type")), "activity_title", a.get("title"),
                    "activity_desc", a.get("award_desc"), "activity_url", LaunchRoutes.link(req, a.get("url")),
                    "activity_pic", LaunchRoutes.link(req, a.get("pic")), "serial_number", award[1],
                    "sno_expired_date", LocalDate.now().plusDays(days).format(DAY),
                    "ticket_url", LaunchRoutes.link(req, a.get("ticket_url")));
            (days < 0 ? invalid : valid).add(item);
        }
        return Reply.ok(req, Reply.map("valid_sno", valid, "invalid_sno", invalid));
    }
}
