/*
 * Maps six paths onto handlers that read config keys through data.config and the tags, messages
 * and cms_sections tables. actSwitch compares today's local date with act_start and act_end,
 * counting both end days as inside. init builds an XML answer whose push part appears when older
 * finds the app's version below latest_version, comparing dotted parts as numbers with each
 * non-digit character replaced by 0 and a missing part counted as -1, so 1.2 is older than 1.2.0.
 * The gateway gives each section a data_url and one backup url per id in its backups list, both
 * pointing at the section-content routes of HomeRoutes.
 */
package stubserver;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in backend (see StubServer): what the app reads while it starts. The launch
 * promotion (act switch), the update and service alerts (getInit, XML), the properties and the
 * CMS gateway, all computed from config.tsv and the other tables; and the tracking pixel the app
 * reports to at each start.
 */
final class LaunchRoutes {
    private LaunchRoutes() {
    }

    static void register(StubServer s) {
        s.route("/upload/mobileapp/swpri/{file}", LaunchRoutes::actSwitch);
        s.route("/ghapi/v1.0/actswitch", LaunchRoutes::actSwitch);
        s.route("/api/getInit", LaunchRoutes::init);
        s.route("/uxapi/getProperties", LaunchRoutes::properties);
        s.route("/cms/v1.2/sections/app", LaunchRoutes::gateway);
        s.route("GET /idg/pixel1", LaunchRoutes::pixel);
    }

    /** The promotion is on while today lies between act_start and act_end. */
    private static Reply actSwitch(Req req) {
        if (req.path("file") != null && !req.path("file").startsWith("actswitch")) return Reply.status(404);
        Data data = req.data();
        LocalDate today = LocalDate.now();
        boolean on = !today.isBefore(LocalDate.parse(data.config("act_start")))
                && !today.isAfter(LocalDate.parse(data.config("act_end")));
        Map<String, Object> out = Reply.map(
                "activity", on ? "1" : "0",
                "closeaction", data.config("act_close_action"),
                "closealert", data.config("act_close_alert"),
                "acttype", data.config("act_type"),
                "webtitle", data.config("act_title"),
                "actlink", link(req, data.config("act_link")),
                "actimg", link(req, data.config("act_img")));
        if (!data.config("limit_msg").isEmpty()) {
            out.put("limiting", Reply.map("lmsg", data.config("limit_msg"), "ltype", data.config("limit_type"),
                    "lwebtitle", data.config("limit_title"), "lurl", link(req, data.config("limit_url"))));
        }
        return Reply.json(out);
    }

    /** A path of this server becomes its absolute url; other text stays. */
    static String link(Req req, String value) {
        return value.isEmpty() || value.startsWith("http") ? value : req.server.url(value);
    }

    /** An update push when the app's version is older than latest_version, and the current alert. */
    private static Reply init(Req req) {
        Data data = req.data();
        StringBuilder xml = new StringBuilder("<iapi>");
        if (older(req.param("version"), data.config("latest_version"))) {
            xml.append("<push><version>").append(Reply.x(data.config("latest_version")))
                    .append("</version><url>").append(Reply.x(link(req, data.config("update_url"))))
                    .append("</url><msg>").append(Reply.x(data.config("update_msg"))).append("</msg></push>");
        }
        if (!data.config("promote_msg").isEmpty()) {
            xml.append("<promote><version>").append(Reply.x(data.config("latest_version")))
                    .append("</version><url>").append(Reply.x(link(req, data.config("promote_url"))))
                    .append("</url><msg>").append(Reply.x(data.config("promote_msg"))).append("</msg></promote>");
        }
        if (!data.config("alert_msg").isEmpty()) {
            xml.append("<alert><url>").append(Reply.x(link(req, data.config("alert_url"))))
                    .append("</url><msg>").append(Reply.x(data.config("alert_msg")))
                    .append("</msg><msgid>").append(Reply.x(data.config("alert_id")))
                    .append("</msgid><btndesc>").append(Reply.x(data.config("alert_button"))).append("</btndesc></alert>");
        }
        return Reply.xml(xml.append("</iapi>").toString());
    }

    /** Whether dotted version a is lower than b; an empty a counts as lowest. */
    static boolean older(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long p = i < x.length && !x[i].isEmpty() ? Long.parseLong(x[i].replaceAll("\\D", "0")) : -1;
            long q = i < y.length && !y[i].isEmpty() ? Long.parseLong(y[i].replaceAll("\\D", "0")) : -1;
            if (p != q) return p < q;
        }
        return false;
    }

    private static Reply properties(Req req) {
        Data data = req.data();
        List<Object> mainTags = new ArrayList<>();
        List<Object> mvTags = new ArrayList<>();
        List<Object> articleTypes = new ArrayList<>();
        List<Object> locations = new ArrayList<>();
        List<Object> videoTags = new ArrayList<>();
        for (Map<String, String> tag : data.table("tags")) {
            int id = Integer.parseInt(tag.get("id"));
            switch (tag.get("kind")) {
                case "all": // the category of every main tag (999), which the app picks by default
                case "main": mainTags.add(Reply.map("stagid", id, "stagname", tag.get("name"))); break;
                case "mv": mvTags.add(Reply.map("stagid", id, "stagname", tag.get("name"))); break;
                case "article": articleTypes.add(Reply.map("articletypeid", id, "articletypename", tag.get("name"))); break;
                case "location": locations.add(Reply.map("locid", id, "locname", tag.get("name"))); break;
                case "video": videoTags.add(Reply.map("id", id, "title", tag.get("name"), "apiurl", "/" + tag.get("link"))); break;
                default: break;
            }
        }
        List<Object> guestMessages = new ArrayList<>();
        List<Object> expiryMessages = new ArrayList<>();
        for (Map<String, String> m : data.table("messages")) {
            (m.get("kind").equals("guest") ? guestMessages : expiryMessages).add(Reply.map("funid", m.get("funid"), "msg", m.get("msg")));
        }
        List<Object> functions = new ArrayList<>();
        for (String code : Data.list(data.config("functions_on"))) {
            functions.add(Reply.map("code", code, "title", code, "status", "1"));
        }
        List<Object> walkthrough = new ArrayList<>();
        for (String picture : Data.list(data.config("walkthrough_pictures"))) walkthrough.add(link(req, picture));
        List<Object> payment = new ArrayList<>();
        for (String picture : Data.list(data.config("payment_pictures"))) payment.add(link(req, picture));
        Map<String, Object> pictures = Reply.map("pic360", walkthrough, "pic540", walkthrough, "pic720", walkthrough,
                "pic1080", walkthrough, "pic1440", walkthrough);
        Map<String, Object> payPictures = Reply.map("pic360", payment, "pic540", payment, "pic720", payment,
                "pic1080", payment, "pic1440", payment);
        return Reply.json(Reply.map(
                "maintag", mainTags,
                "mvtag", mvTags,
                "gmode", data.config("guest_mode"),
                "period", Integer.parseInt(data.config("guest_period")),
                "fmsgs", guestMessages,
                "emsgs", expiryMessages,
                "articletypes", articleTypes,
                "walkthroughts", data.config("walkthrough_ts"),
                "walkthroughpic", pictures,
                "paymentpic", payPictures,
                "location", locations,
                "kpilog", Reply.map("songsec", 30, "fullsongsec", 60, "fullsearchsec", 10, "searchsec", 5,
                        "returnsec", 600, "returnrow", 50),
                "coolcard", Reply.map("hashtag", data.config("share_hashtag"), "bgcolor", "#FF203040",
                        "bgimg", link(req, "img/card.png"), "footerlogo", link(req, "img/logo.png"),
                        "footertxt", data.config("share_footer"), "footercolor", "#FFFFFFFF", "lyriccolor", "#FFFFFFFF"),
                "videotags", videoTags,
                "functionstatus", functions,
                "chlyricimg", "1",
                "paymenttips", new ArrayList<>(),
                "dynamicpush", new ArrayList<>()));
    }

    private static Reply gateway(Req req) {
        List<Object> sections = new ArrayList<>();
        for (Map<String, String> section : req.data().table("cms_sections")) {
            String id = section.get("section_id");
            List<Object> backups = new ArrayList<>();
            for (String dataId : Data.list(section.get("backups"))) {
                backups.add(Reply.map("data_id", dataId, "data_url", req.server.url("cms/v1.2/section-content/" + id + "/" + dataId)));
            }
            sections.add(Reply.map("section_name", section.get("name"), "section_id", id,
                    "data_url", req.server.url("cms/v1.2/section-content/" + id), "backup", backups));
        }
        return Reply.ok(req, Reply.map("sections", sections));
    }

    /**
     * Keeps "<app id p1>:<advertising id p2>" of each tracking pixel in the set "idgraph" and answers
     * the tracking interval in minutes (config "idgraph_interval"); 400 without both ids.
     */
    private static Reply pixel(Req req) {
        if (req.param("p1").isEmpty() || req.param("p2").isEmpty()) return Reply.status(400);
        req.data().set("idgraph").add(req.param("p1") + ":" + req.param("p2"));
        return Reply.json(Reply.map("interval", Integer.parseInt(req.data().config("idgraph_interval"))));
    }
}
