package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the stand-in backend (see StubServer): sign-in. The account login checks account and
 * password against the accounts as the run has them (Accounts.users); the guest (trial) login
 * hands out a new guest for the device.
 */
final class LoginRoutes {
    private LoginRoutes() {
    }

    static void register(StubServer s) {
        s.route("/uxapi/getEncryptKey", LoginRoutes::encryptKey);
        s.route("/uxapi/getEncryptKey/{memberType}", LoginRoutes::encryptKey);
        s.route("/apiLogin/loginV2/{memberType}", LoginRoutes::login);
        s.route("/apiLogin/getTrial", LoginRoutes::trial);
        s.route("/apiLogin/getId", LoginRoutes::getId);
    }

    private static Reply encryptKey(Req req) {
        String[] key = Accounts.newKey(req.data());
        return Reply.json(Reply.map("result", "00", "encryptkey", key[0], "tk", key[1]));
    }

    private static Reply login(Req req) {
        Data data = req.data();
        String token = req.param("tk");
        boolean byLine = !req.param("twmUID").isEmpty();
        String account = Accounts.decrypt(data, token, req.param(byLine ? "twmUID" : "username"));
        String password = Accounts.decrypt(data, token, req.param(byLine ? "subID" : "pwd"));
        if (account == null || password == null) {
            return iapi(Reply.map("auth", 3, "description", "The sign-in request could not be read. Please try again."));
        }
        Map<String, String> user;
        if (byLine) {
            // sign-in by the phone line found from the caller's address: uid and subscription id
            Map<String, String> line = data.find("twm_lines", "uid", account);
            user = line == null || !line.get("subid").equals(password) ? null : Accounts.user(data, line.get("account"));
            if (user != null) password = AccountRoutes.password(data, user);
        } else {
            user = Accounts.user(data, account);
            // every account signs in to the service by its name, a TWM account keeping its contract
            // too; the TWM path takes TWM accounts only
            if (user != null && (!AccountRoutes.password(data, user).equals(password)
                    || "twm".equals(req.path("memberType")) && !"twm".equals(user.get("member_type")))) {
                user = null;
            }
        }
        if (user == null) {
            return iapi(Reply.map("auth", 3, "description", "Wrong account or password."));
        }
        String userId = user.get("user_id");
        String auth = user.get("auth");
        if ("0".equals(auth)) {
            return iapi(Reply.map("auth", 0, "description", "This account has not been activated yet."));
        }
        if ("10".equals(auth) || "11".equals(auth) || "12".equals(auth)) {
            // the account must change its password first (10: on the TWM page, 11: new one plus an e-mail, 12: new one)
            String reason = "10".equals(auth) ? "Please change your password on the TWM page first."
                    : "11".equals(auth) ? "Please get a new password and bind an e-mail to this account."
                    : "Please get a new password first.";
            return iapi(Reply.map("auth", Integer.parseInt(auth), "description", reason, "user_id", userId,
                    "username", user.get("account"), "uid", Accounts.encrypt(data, token, userId),
                    "expiry", String.valueOf(Accounts.expiry(user))));
        }
        Set<String> devices = data.set("devices/" + userId);
        int max = Integer.parseInt(user.get("max_devices"));
        String device = req.param("gid");
        if (!devices.contains(device) && devices.size() >= max) {
            List<Object> list = new ArrayList<>();
            for (String id : devices) {
                list.add(Reply.map("device_id", id, "device_name", "Device " + id, "os_version", "", "os_model", "android phone", "login_date", ""));
            }
            int removed = Integer.parseInt(data.map("device-deletes").getOrDefault(userId, "0"));
            return iapi(Reply.map("auth", 9, "description", "Too many devices use this account.",
                    "user_id", userId, "username", user.get("account"),
                    "pwd", Accounts.encrypt(data, token, Accounts.md5(password)),
                    "devices", list, "left_times", Integer.parseInt(user.get("delete_times")) - removed));
        }
        devices.add(device);
        boolean first = data.set("signed-in").add(userId);
        String ts = Accounts.signIn(data, userId);
        return iapi(Reply.map(
                "auth", 1,
                "description", "",
                "user_id", userId,
                "username", user.get("account"),
                "pwd", Accounts.encrypt(data, token, Accounts.md5(password)),
                "uid", Accounts.encrypt(data, token, userId),
                "email", Accounts.encrypt(data, token, user.get("email")),
                "expiry", String.valueOf(Accounts.expiry(user)),
                "sid", "s" + ts,
                "drm_expiry", String.valueOf(Accounts.expiry(user)),
                "ts", ts,
                "sub", 0,
                "paymsg", "",
                "account_status", Accounts.status(user),
                "auth_msisdn", user.get("msisdn"),
                "account_source", Accounts.source(data, user),
                "order_prod_id", user.get("order_prod_id"),
                "lossless_status", user.get("lossless"),
                "first_login", first ? "1" : "0",
                "expiry_msg", Accounts.expiryMessage(user)));
    }

    /** Each device gets its own guest, kept for the run. */
    private static Reply trial(Req req) {
        Data data = req.data();
        String device = req.param("gid");
        String guestId = data.map("guests").computeIfAbsent(device, d -> "g" + (data.map("guests").size() + 1));
        String ts = Accounts.signIn(data, guestId);
        long expiry = System.currentTimeMillis() / 1000 + Long.parseLong(data.config("trial_days")) * 86400;
        return iapi(Reply.map(
                "auth", 1,
                "user_id", guestId,
                "username", "guest_" + guestId,
                "pwd", Accounts.md5(guestId + device),
                "expiry", String.valueOf(expiry),
                "sid", "s" + ts,
                "drm_expiry", String.valueOf(expiry),
                "ts", ts,
                "paymsg", data.config("trial_message"),
                "account_status", "TRIAL",
                "order_prod_id", ""));
    }

    /**
     * The account of an email, also one whose registration waits for its code; error code 0 when
     * it is a member of this service (also after its number moved here), 1 for TWM, 20 when unknown.
     */
    private static Reply getId(Req req) {
        Map<String, String> user = Accounts.user(req.data(), req.param("email"));
        if (user == null || !req.param("email").equalsIgnoreCase(user.get("email"))) {
            return Reply.xml("<iapi><eznick></eznick><errorcode>20</errorcode><errormsg>No user has this email.</errormsg></iapi>");
        }
        String code = "MYMUSIC".equals(Accounts.source(req.data(), user)) ? "0" : "1";
        return Reply.xml("<iapi><eznick>" + Reply.x(user.get("account")) + "</eznick><errorcode>" + code
                + "</errorcode><errormsg></errormsg></iapi>");
    }

    private static Reply iapi(Map<String, Object> body) {
        return Reply.json(Reply.map("iapi", body));
    }
}
