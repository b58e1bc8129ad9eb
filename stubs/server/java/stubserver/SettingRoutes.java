package stubserver;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the settings endpoints: changing the password of a service account and of a TWM
 * member (the new one is kept for the run, see AccountRoutes.password), and the feedback and
 * log upload, whose last multipart fields are kept per user in the map "feedback/{user_id}".
 */
final class SettingRoutes {
    private SettingRoutes() {
    }

    static void register(StubServer s) {
        s.route("/apiMember/updatePassword", SettingRoutes::updatePassword);
        s.route("/uxapi/twmChangePassword", SettingRoutes::twmChangePassword);
        s.route("/apiRadio/uploadErrLog", SettingRoutes::uploadLog);
    }

    private static Reply result(int code, String desc) {
        return Reply.json(Reply.map("result", code, "desc", desc));
    }

    /** The password of the signed-in account becomes newpw once oldpw is its current one. */
    private static Reply updatePassword(Req req) {
        Map<String, String> user = Accounts.current(req);
        return change(req.data(), user, req.param("oldpw"), req.param("newpw"), req.param("chknewpw"));
    }

    /** As updatePassword, with the fields encrypted by the key of the token tk. */
    private static Reply twmChangePassword(Req req) {
        Data data = req.data();
        String tk = req.param("tk");
        Map<String, String> user = Accounts.user(data, Accounts.decrypt(data, tk, req.param("uname")));
        String pwd = Accounts.decrypt(data, tk, req.param("newpw"));
        return change(data, user, Accounts.decrypt(data, tk, req.param("oldpw")), pwd, pwd);
    }

    private static Reply change(Data data, Map<String, String> user, String oldPwd, String newPwd, String again) {
        if (user == null) return result(9, "Please sign in again.");
        if (!AccountRoutes.password(data, user).equals(oldPwd)) return result(1, "The old password is wrong.");
        if (!newPwd.matches("[A-Za-z0-9]{6,12}") || !newPwd.equals(again)) return result(2, "The new password is not valid.");
        data.map("password").put(user.get("user_id"), newPwd);
        return result(0, "");
    }

    /**
     * A report (feed_type 02, with a question and an e-mail) or a log upload (01); code 00 when
     * the sender is signed in and a report has its question, else 01.
     */
    private static Reply uploadLog(Req req) {
        Map<String, String> fields = multipart(req.body());
        Map<String, String> user = Accounts.user(req.data(), fields.get("username"));
        String ts = user == null ? null : req.data().map("session").get(user.get("user_id"));
        boolean signedIn = ts != null && ts.equals(fields.get("ts"));
        boolean complete = !"02".equals(fields.get("feed_type")) || !fields.getOrDefault("desc", "").isEmpty();
        if (signedIn && complete) {
            req.data().map("feedback/" + user.get("user_id")).putAll(fields);
        }
        return Reply.xml("<iapi><return_code>" + (signedIn && complete ? "00" : "01") + "</return_code></iapi>");
    }

    /** The parts of a multipart/form-data body by name; a file part's value is its file name. */
    static Map<String, String> multipart(String body) {
        Map<String, String> fields = new LinkedHashMap<>();
        int end = body.indexOf("\r\n");
        if (end < 0) return fields;
        String boundary = body.substring(0, end);
        Pattern header = Pattern.compile("name=\"([^\"]*)\"(?:; filename=\"([^\"]*)\")?");
        for (String part : body.split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            Matcher m = header.matcher(part.substring(0, split));
            if (!m.find()) continue;
            String value = part.substring(split + 4);
            if (value.endsWith("\r\n")) value = value.substring(0, value.length() - 2);
            fields.put(m.group(1), m.group(2) != null ? m.group(2) : value);
        }
        return fields;
    }
}
