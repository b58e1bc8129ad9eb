package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in backend (see StubServer): the subscription page. Its texts are the iab_*
 * values of config.tsv, its plans the rows of products.tsv (features separated by "|"). The account
 * status tells whether the signed-in user may subscribe: "1" yes, "0" no as the membership is paid
 * and running, "2" with no signed-in user.
 */
final class PurchaseRoutes {
    private PurchaseRoutes() {
    }

    static void register(StubServer s) {
        s.route("/uxapi/iab/productInfo", PurchaseRoutes::productInfo);
        s.route("/memapi/iap/getAccountStatus", PurchaseRoutes::accountStatus);
    }

    private static Reply productInfo(Req req) {
        Data data = req.data();
        List<Object> products = new ArrayList<>();
        for (Map<String, String> p : data.table("products")) {
            products.add(Reply.map("id", p.get("product_id"), "name", p.get("name"), "discount", p.get("discount"),
                    "description", p.get("description"), "features", List.of(p.get("features").split("\\|"))));
        }
        return Reply.ok(req, Reply.map(
                "banner", LaunchRoutes.link(req, data.config("iab_banner")),
                "subscription_button_text", data.config("iab_subscribe"),
                "description", data.config("iab_description"),
                "reminder_title", data.config("iab_reminder_title"),
                "reminder", data.config("iab_reminder"),
                "product", products));
    }

    private static Reply accountStatus(Req req) {
        Map<String, String> user = Accounts.current(req);
        if (user == null) return Reply.json(Reply.map("result", "2", "errorMessage", "Not signed in."));
        boolean paid = "PAYING".equals(Accounts.status(user));
        return Reply.json(Reply.map("result", paid ? "0" : "1", "errorMessage", ""));
    }
}
