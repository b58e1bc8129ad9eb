package stubserver;

import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in backend (see StubServer): what the app asks for right after a sign-in. The
 * full-screen ad is the banner of banners.tsv that config "fullad_banner" names, for the account
 * types listed in "fullad_accounts" (all when empty), with display type "fullad_ctype".
 */
final class StartRoutes {
    private StartRoutes() {
    }

    static void register(StubServer s) {
        s.route("/uxapi/getFullScreenAD", StartRoutes::fullScreenAd);
    }

    private static Reply fullScreenAd(Req req) {
        Data data = req.data();
        Map<String, String> banner = data.find("banners", "banner_id", data.config("fullad_banner"));
        List<String> accounts = Data.list(data.config("fullad_accounts"));
        if (banner == null || !(accounts.isEmpty() || accounts.contains(req.param("accounttype")))) {
            return Reply.json(Reply.map("result", "00"));
        }
        String image = LaunchRoutes.link(req, banner.get("image"));
        return Reply.json(Reply.map("result", "00", "ads", Reply.map(
                "imgurl", Reply.map("pic360", image, "pic540", image, "pic720", image, "pic1080", image, "pic1440", image),
                "bannerid", banner.get("banner_id"),
                "bannertitle", banner.get("title"),
                "kindid", banner.get("kind_id"),
                "locationid", banner.get("location_id"),
                "ply", banner.get("ply"),
                "ot", banner.get("ot"),
                "lty", banner.get("lty"),
                "ctype", data.config("fullad_ctype").isEmpty() ? "1" : data.config("fullad_ctype"))));
    }
}
