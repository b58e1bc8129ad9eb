package stubserver;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in backend (see StubServer): the account pages around sign-in. Mobile lines
 * (twm_lines.tsv), Facebook ids (facebook.tsv) and momo-given accounts (momo.tsv) point at users of
 * users.tsv. SMS codes, registered accounts (Data.added("users")), the values an account's columns
 * take (in the maps that Accounts.CHANGED names) and removed devices are kept for the run; the
 * codes sent are in the map "sms" (phone number -> code), where a test reads them as a phone would.
 */
final class AccountRoutes {
    private static final SecureRandom RANDOM = new SecureRandom();

    /** The server listens on the loopback address only, so every caller's address is this one. */
    static final String CALLER_IP = "127.0.0.1";

    private AccountRoutes() {
    }

    static void register(StubServer s) {
        s.route("/apiLogin/queryUserByIP", AccountRoutes::queryUserByIp);
        s.route("/apiLogin/facebookLoginV2", AccountRoutes::facebookLogin);
        s.route("/uxapi/checkTWMServiceStatus", AccountRoutes::twmStatus);
        s.route("/uxapi/change2myMusic", AccountRoutes::changeToService);
        s.route("/uxapi/twmForgetPassword", AccountRoutes::twmForgetPassword);
        s.route("/uxapi/twmConfirmForgetPassword", AccountRoutes::twmConfirmForgetPassword);
        s.route("/uxapi/bindAccountEmail", AccountRoutes::bindEmail);
        s.route("/apiMember/forgetPassword", AccountRoutes::forgetPassword);
        s.route("/apiMember/checkTokenGetPassword", AccountRoutes::checkTokenGetPassword);
        s.route("/apiMember/deleteActiveDevice", AccountRoutes::deleteDevice);
        s.route("/apiMember/changeMsisdn", AccountRoutes::memberChangeMsisdn);
        s.route("/apiMember/checkTokenChangMsisdn", AccountRoutes::memberCheckMsisdn);
        s.route("/memapi/v1.0/momo-login-info", AccountRoutes::momoInfo);
        s.route("/apiReg/registermyMusic", AccountRoutes::register);
        s.route("/apiReg/reSendRegisterCode", AccountRoutes::resendRegisterCode);
        s.route("/apiReg/changeMsisdn", AccountRoutes::registerChangeMsisdn);
        s.route("/apiReg/checkMsisdn", AccountRoutes::registerCheckMsisdn);
        s.route("/ghauth/v1.0/ts-auth", AccountRoutes::authCode);
    }

    /** The current password of a user of Accounts.user. */
    static String password(Data data, Map<String, String> user) {
        return user.get("password");
    }

    private static Map<String, String> line(Data data, String column, String value) {
        return value == null || value.isEmpty() ? null : data.find("twm_lines", column, value);
    }

    /** "1" when the line is a member of this service, also after it moved here during the run. */
    private static String member(Data data, Map<String, String> line) {
        return data.set("moved").contains(line.get("msisdn")) ? "1" : line.get("member");
    }

    private static String switchable(Data data, Map<String, String> line) {
        return data.set("moved").contains(line.get("msisdn")) ? "0" : line.get("switchable");
    }

    private static Reply result(String code, String desc) {
        return Reply.json(Reply.map("result", code, "desc", desc));
    }

    /** Sends a new six-digit code to a phone: the map "sms" holds the last code of each number. */
    private static String sendCode(Data data, String msisdn) {
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        data.map("sms").put(msisdn, code);
        return code;
    }

    private static String newPassword() {
        return "p" + String.format("%07d", RANDOM.nextInt(10_000_000));
    }

    private static boolean codeMatches(Data data, String msisdn, String code) {
        return !code.isEmpty() && code.equals(data.map("sms").get(msisdn));
    }

    private static boolean validPhone(String msisdn) {
        return msisdn.matches("09\\d{8}");
    }

    private static Reply queryUserByIp(Req req) {
        Map<String, String> line = line(req.data(), "ip", CALLER_IP);
        if (line == null) {
            return Reply.json(Reply.map("result", "20", "desc", "No mobile line of the carrier uses this address."));
        }
        return Reply.json(Reply.map(
                "result", "00",
                "subid", line.get("subid"),
                "msisdn", line.get("msisdn"),
                "ismember", member(req.data(), line),
                "changesrv", switchable(req.data(), line),
                "isalert", line.get("alert"),
                "acctexists", line.get("account").isEmpty() ? "0" : "1",
                "uid", line.get("uid"),
                "desc", ""));
    }

    /** The TWM status of the line behind an account, after checking its password. */
    private static Reply twmStatus(Req req) {
        Data data = req.data();
        String account = Accounts.decrypt(data, req.param("tk"), req.param("username"));
        String pwd = Accounts.decrypt(data, req.param("tk"), req.param("pwd"));
        if (account == null || pwd == null) return result("02", "The request could not be read.");
        Map<String, String> user = Accounts.user(data, account);
        if (user == null || !password(data, user).equals(pwd)) return result("12", "Wrong account or password.");
        Map<String, String> line = line(data, "account", user.get("account"));
        if (line == null) {
            return Reply.json(Reply.map("result", "00", "desc", "", "subid", "", "msisdn", user.get("msisdn"),
                    "ismember", "1", "changesrv", "0", "isalert", "0"));
        }
        return Reply.json(Reply.map("result", "00", "desc", "", "subid", line.get("subid"), "msisdn", line.get("msisdn"),
                "ismember", member(data, line), "changesrv", switchable(data, line), "isalert", line.get("alert")));
    }

    private static Reply changeToService(Req req) {
        Map<String, String> line = line(req.data(), "msisdn", req.param("msisdn"));
        if (line == null || !"1".equals(switchable(req.data(), line))) {
            return result("20", "This number can't move to the service.");
        }
        req.data().set("moved").add(line.get("msisdn"));
        return result("00", "Your number now uses the service.");
    }

    /** Step 1 of the TWM password reset: CBG lines go on to the ID check, the others get an SMS. */
    private static Reply twmForgetPassword(Req req) {
        Data data = req.data();
        String account = Accounts.decrypt(data, req.param("tk"), req.param("userid"));
        if (account == null) return result("02", "The request could not be read.");
        Map<String, String> line = line(data, "msisdn", account);
        if (line == null) line = line(data, "account", account);
        if (line == null) return result("20", "This user does not exist.");
        if (!"Y".equals(line.get("cbg"))) sendPassword(data, line);
        return Reply.json(Reply.map("result", "00", "desc", "", "iscbg", line.get("cbg"), "ispotential", line.get("potential")));
    }

    /** Step 2 for CBG lines: the ID number must be the line's; then the password goes out by SMS. */
    private static Reply twmConfirmForgetPassword(Req req) {
        Data data = req.data();
        String rocId = Accounts.decrypt(data, req.param("tk"), req.param("rocid"));
        String account = Accounts.decrypt(data, req.param("tk"), req.param("userid"));
        if (rocId == null || account == null || req.param("agreetermsdate").isEmpty()) {
            return result("02", "The request could not be read.");
        }
        Map<String, String> line = line(data, "msisdn", account);
        if (line == null) line = line(data, "account", account);
        if (line == null) return result("20", "This user does not exist.");
        if (!rocId.equalsIgnoreCase(line.get("roc_id"))) return result("35", "The ID number does not match this line.");
        sendPassword(data, line);
        return result("00", "");
    }

    /** A new password for the line's account, sent to the line. */
    private static void sendPassword(Data data, Map<String, String> line) {
        Map<String, String> user = Accounts.user(data, line.get("account"));
        if (user == null) return;
        String pwd = newPassword();
        data.map("password").put(user.get("user_id"), pwd);
        data.map("sms").put(line.get("msisdn"), pwd);
    }

    /**
     * MyMusic password reset: members with an email get a new password by mail (the map "mail"),
     * the others a code by SMS.
     */
    private static Reply forgetPassword(Req req) {
        Data data = req.data();
        Map<String, String> user = Accounts.user(data, req.param("account"));
        if (user == null) return Reply.json(Reply.map("result", "20", "email", "", "desc", "No member has this account."));
        if (!user.get("email").isEmpty()) {
            String pwd = newPassword();
            data.map("password").put(user.get("user_id"), pwd);
            data.map("mail").put(user.get("email"), pwd);
            return Reply.json(Reply.map("result", "00", "email", user.get("email"), "desc", ""));
        }
        if (user.get("msisdn").isEmpty()) {
            return Reply.json(Reply.map("result", "38", "email", "", "desc", "This account has no phone number."));
        }
        sendCode(data, user.get("msisdn"));
        data.map("reset").put(user.get("msisdn"), user.get("user_id"));
        return Reply.json(Reply.map("result", "00", "email", "", "desc", ""));
    }

    /** The SMS code of a reset gives the account a new password. */
    private static Reply checkTokenGetPassword(Req req) {
        Data data = req.data();
        String code = req.param("vcode");
        for (Map.Entry<String, String> reset : data.map("reset").entrySet()) {
            if (codeMatches(data, reset.getKey(), code)) {
                Map<String, String> user = Accounts.user(data, reset.getValue());
                data.map("sms").remove(reset.getKey());
                data.map("reset").remove(reset.getKey());
                String pwd = newPassword();
                data.map("password").put(user.get("user_id"), pwd);
                // a member asked to fetch a new password (auth 12) has done so now
                if ("12".equals(user.get("auth"))) data.map("auth").put(user.get("user_id"), "1");
                return Reply.json(Reply.map("result", "00", "account", user.get("account"), "password", pwd,
                        "email", user.get("email"), "desc", ""));
            }
        }
        return Reply.json(Reply.map("result", "30", "desc", "The verification code is wrong."));
    }

    /** Binds an email and sets the password chosen on the bind page. */
    private static Reply bindEmail(Req req) {
        Data data = req.data();
        String token = req.param("tk");
        String name = Accounts.decrypt(data, token, req.param("uname"));
        String oldPwd = Accounts.decrypt(data, token, req.param("oldpwd"));
        String newPwd = Accounts.decrypt(data, token, req.param("newpwd"));
        String email = req.param("email").isEmpty() ? "" : Accounts.decrypt(data, token, req.param("email"));
        if (name == null || oldPwd == null || newPwd == null || email == null) return result("2", "The request could not be read.");
        Map<String, String> user = Accounts.user(data, name);
        if (user == null || !password(data, user).equals(oldPwd)) return result("12", "Wrong account or password.");
        Map<String, String> other = Accounts.user(data, email);
        if (!email.isEmpty() && other != null && !other.get("user_id").equals(user.get("user_id"))) {
            return result("21", "This email belongs to another account.");
        }
        data.map("password").put(user.get("user_id"), newPwd);
        if (!email.isEmpty()) data.map("email").put(user.get("user_id"), email);
        // a member asked to bind an e-mail (auth 11) has done so now
        if ("11".equals(user.get("auth"))) data.map("auth").put(user.get("user_id"), "1");
        return result("0", "");
    }

    /** Removes one device of a user who signs in with account and MD5 password. */
    private static Reply deleteDevice(Req req) {
        Data data = req.data();
        Map<String, String> user = Accounts.user(data, req.param("username"));
        if (user == null || !Accounts.md5(password(data, user)).equals(req.param("pwd"))) {
            return result("12", "Wrong account or password.");
        }
        String userId = user.get("user_id");
        int used = Integer.parseInt(data.map("device-deletes").getOrDefault(userId, "0"));
        if (used >= Integer.parseInt(user.get("delete_times"))) return result("31", "No more devices can be removed this month.");
        if (!data.set("devices/" + userId).remove(req.param("deviceid"))) return result("20", "This device is not signed in.");
        data.map("device-deletes").put(userId, String.valueOf(used + 1));
        return result("00", "");
    }

    /** The momo accounts given to a signed-in user; their passwords are encrypted with the token's key. */
    private static Reply momoInfo(Req req) {
        Data data = req.data();
        Map<String, String> user = Accounts.current(req);
        if (user == null) return Reply.fail(req, "30", "The session is not valid.");
        List<Object> accounts = new ArrayList<>();
        for (Map<String, String> given : data.where("momo", "owner", user.get("account"))) {
            Map<String, String> account = Accounts.user(data, given.get("account"));
            if (account == null) continue;
            accounts.add(Reply.map("momo_uid", given.get("momo_uid"), "user_id", account.get("user_id"),
                    "user_name", account.get("account"),
                    "pwd", Accounts.encrypt(data, req.param("tk"), password(data, account))));
        }
        return Reply.ok(req, Reply.map(
                "is_momo_login", accounts.isEmpty() ? "0" : "1",
                "return_mymusic_url", req.server.url("momo/return"),
                "momo_login_url", req.server.url("momo/login"),
                "momo_login_message", accounts.isEmpty() ? "" : "You have " + accounts.size() + " account(s) from momo.",
                "accounts", accounts));
    }

    /** Sign-in with a Facebook id that facebook.tsv links to a user; the token must be present. */
    private static Reply facebookLogin(Req req) {
        Data data = req.data();
        Map<String, String> link = data.find("facebook", "fb_id", req.param("fb"));
        if (link == null || req.param("token").isEmpty()) {
            return Reply.xml("<iapi><auth>3</auth><description>This Facebook account is not linked.</description></iapi>");
        }
        Map<String, String> user = Accounts.user(data, link.get("account"));
        String userId = user.get("user_id");
        data.set("devices/" + userId).add(req.param("gid"));
        boolean first = data.set("signed-in").add(userId);
        String ts = Accounts.signIn(data, userId);
        long expiry = Accounts.expiry(user);
        return Reply.xml("<iapi><auth>1</auth>"
                + "<user_id>" + Reply.x(userId) + "</user_id>"
                + "<username>" + Reply.x(user.get("account")) + "</username>"
                + "<pwd>" + Accounts.md5(password(data, user)) + "</pwd>"
                + "<sid>s" + ts + "</sid><expiry>" + expiry + "</expiry><drm_expiry>" + expiry + "</drm_expiry>"
                + "<ts>" + ts + "</ts><sub>0</sub><paymsg></paymsg>"
                + "<account_status>" + Reply.x(Accounts.status(user)) + "</account_status>"
                + "<account_source>FACEBOOK</account_source>"
                + "<order_prod_id>" + Reply.x(user.get("order_prod_id")) + "</order_prod_id>"
                + "<auth_msisdn>" + Reply.x(user.get("msisdn")) + "</auth_msisdn>"
                + "<lossless_status>" + Reply.x(user.get("lossless")) + "</lossless_status>"
                + "<first_login>" + (first ? "1" : "0") + "</first_login><expiry_msg>" + Reply.x(Accounts.expiryMessage(user)) + "</expiry_msg></iapi>");
    }

    /**
     * A registration makes an account that waits for the SMS code sent to its phone number (status
     * WAIT_FOR_VERIFY, auth 0, no password yet).
     */
    private static Reply register(Req req) {
        Data data = req.data();
        String email = req.param("email");
        String msisdn = req.param("msisdn");
        if (!email.contains("@") || !validPhone(msisdn)) return result("02", "Email or phone number is not valid.");
        if (Accounts.user(data, email) != null) return result("21", "This email already has an account.");
        Map<String, String> account = new LinkedHashMap<>();
        for (String column : data.table("users").get(0).keySet()) account.put(column, "");
        String userId = String.valueOf(60001 + data.added("users").size());
        String[] values = {"user_id", userId, "account", "m" + userId, "email", email, "name", "m" + userId,
                "member_type", "mymusic", "account_status", "WAIT_FOR_VERIFY", "auth", "0", "expiry_days", "0",
                "msisdn", msisdn, "max_devices", "2", "delete_times", "3", "lossless", "0", "vip_level", "0",
                "image", "img/user.png"};
        for (int i = 0; i < values.length; i += 2) account.put(values[i], values[i + 1]);
        data.added("users").add(Collections.unmodifiableMap(account));
        data.map("pending").put(msisdn, email);
        sendCode(data, msisdn);
        return result("00", "");
    }

    private static Reply resendRegisterCode(Req req) {
        String msisdn = req.param("msisdn");
        if (!req.data().map("pending").containsKey(msisdn)) return result("20", "No registration waits for this number.");
        sendCode(req.data(), msisdn);
        return result("00", "");
    }

    /** A member whose registration number was wrong sends a new one; a code goes to it. */
    private static Reply registerChangeMsisdn(Req req) {
        Data data = req.data();
        String msisdn = req.param("msisdn");
        if (!validPhone(msisdn)) return result("02", "The phone number is not valid.");
        String email = null;
        for (Map.Entry<String, String> pending : data.map("pending").entrySet()) {
            Map<String, String> user = Accounts.user(data, req.param("uname"));
            if (pending.getValue().equalsIgnoreCase(req.param("uname"))
                    || user != null && pending.getValue().equalsIgnoreCase(user.get("email"))) {
                email = pending.getValue();
                data.map("pending").remove(pending.getKey());
                break;
            }
        }
        if (email == null) return result("20", "No registration waits for this account.");
        data.map("pending").put(msisdn, email);
        data.map("msisdn").put(Accounts.user(data, email).get("user_id"), msisdn);
        sendCode(data, msisdn);
        return result("00", "");
    }

    /**
     * The right code finishes a registration: the account gets its first password and can sign in,
     * as a member who has not paid yet (EXPIRED).
     */
    private static Reply registerCheckMsisdn(Req req) {
        Data data = req.data();
        String msisdn = req.param("msisdn");
        String email = data.map("pending").get(msisdn);
        if (email == null || !codeMatches(data, msisdn, req.param("vcode"))) {
            return result("30", "The verification code is wrong.");
        }
        data.map("pending").remove(msisdn);
        data.map("sms").remove(msisdn);
        Map<String, String> account = Accounts.user(data, email);
        String userId = account.get("user_id");
        String pwd = newPassword();
        data.map("password").put(userId, pwd);
        data.map("auth").put(userId, "1");
        data.map("account_status").put(userId, "EXPIRED");
        return Reply.json(Reply.map("result", "00", "account", account.get("account"), "password", pwd, "desc", ""));
    }

    /** Expired members bind a new number: a code goes to it. */
    private static Reply memberChangeMsisdn(Req req) {
        Map<String, String> user = Accounts.current(req);
        if (user == null) return result("11", "Please sign in again.");
        String msisdn = req.param("newmsisdn");
        if (!validPhone(msisdn)) return result("02", "The phone number is not valid.");
        req.data().map("new-msisdn").put(user.get("user_id"), msisdn);
        sendCode(req.data(), msisdn);
        return result("00", "");
    }

    private static Reply memberCheckMsisdn(Req req) {
        Data data = req.data();
        Map<String, String> user = Accounts.user(data, req.param("uname"));
        String msisdn = user == null ? null : data.map("new-msisdn").get(user.get("user_id"));
        if (msisdn == null || !codeMatches(data, msisdn, req.param("vcode"))) {
            return result("30", "The verification code is wrong.");
        }
        data.map("msisdn").put(user.get("user_id"), msisdn);
        data.map("new-msisdn").remove(user.get("user_id"));
        return result("00", "");
    }

    /** App Flip: an auth code for a signed-in user and a redirect uri of the linked client. */
    private static Reply authCode(Req req) {
        Data data = req.data();
        Map<String, String> user = Accounts.current(req);
        if (user == null) return Reply.fail(req, "11", "The account data is not valid; please sign in again.");
        if (req.param("client_id").isEmpty() || req.param("redirect_uri").isEmpty()) {
            return Reply.fail(req, "02", "client_id and redirect_uri are needed.");
        }
        String code = Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE);
        data.map("auth-code").put(code, user.get("user_id"));
        return Reply.ok(req, Reply.map("auth_code", code));
    }
}
