package stubserver;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Part of the stand-in backend (see StubServer): the accounts (users.tsv and those registered
 * during the run, as the run has changed them), their sessions for the run, and the one-time AES
 * keys that the login call encrypts account and password with.
 */
public final class Accounts {
    private static final SecureRandom RANDOM = new SecureRandom();
    /** Columns a run changes; the value last set is kept in the map of the same name, by user id. */
    static final List<String> CHANGED = List.of("password", "email", "msisdn", "auth", "account_status");

    private Accounts() {
    }

    /**
     * Every account as the run has it, the one source that answers read accounts from: the users
     * of users.tsv, then those registered during the run (Data.added("users")), each with the
     * values of CHANGED that the run set laid over it.
     */
    public static List<Map<String, String>> users(Data data) {
        List<Map<String, String>> rows = new ArrayList<>(data.table("users"));
        rows.addAll(data.added("users"));
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> row : rows) {
            Map<String, String> user = new LinkedHashMap<>(row);
            for (String column : CHANGED) {
                String value = data.map(column).get(row.get("user_id"));
                if (value != null) user.put(column, value);
            }
            out.add(user);
        }
        return out;
    }

    /** The user whose account, email, phone number or user id is name, or null. */
    public static Map<String, String> user(Data data, String name) {
        if (name == null || name.isEmpty()) return null;
        for (Map<String, String> row : users(data)) {
            if (name.equals(row.get("account")) || name.equalsIgnoreCase(row.get("email")) || name.equals(row.get("user_id"))
                    || name.equals(row.get("msisdn"))) {
                return row;
            }
        }
        return null;
    }

    /**
     * The id of the signed-in user (or guest) that a request names with username, uname or
     * user_name; null when unknown or when its ts is not the one of that user's last sign-in, as
     * after a sign-in on another device.
     */
    public static String currentId(Req req) {
        String name = req.param("username");
        if (name.isEmpty()) name = req.param("uname");
        if (name.isEmpty()) name = req.param("user_name");
        Map<String, String> user = user(req.data(), name);
        String id = user != null ? user.get("user_id") : name.startsWith("guest_") ? name.substring(6) : null;
        String ts = id == null ? null : req.data().map("session").get(id);
        return ts != null && ts.equals(req.param("ts")) ? id : null;
    }

    /** The signed-in registered user of a request (see currentId), or null. */
    public static Map<String, String> current(Req req) {
        String id = currentId(req);
        return id == null ? null : user(req.data(), id);
    }

    /** Starts a session and returns its ts; an earlier session of the user ends. */
    public static String signIn(Data data, String userId) {
        String ts = String.valueOf(System.currentTimeMillis() / 1000);
        String last = data.map("session").get(userId);
        if (ts.equals(last)) ts = String.valueOf(Long.parseLong(ts) + 1);
        data.map("session").put(userId, ts);
        return ts;
    }

    /** Seconds since 1970 at which the user's membership ends (expiry_days from now). */
    public static long expiry(Map<String, String> user) {
        return System.currentTimeMillis() / 1000 + Long.parseLong(user.get("expiry_days")) * 86400;
    }

    /** "TWM" for an account of TWM whose number has not moved to the service, else "MYMUSIC". */
    public static String source(Data data, Map<String, String> user) {
        return "twm".equals(user.get("member_type")) && !data.set("moved").contains(user.get("msisdn")) ? "TWM" : "MYMUSIC";
    }

    /** EXPIRED once the membership has ended, else the account's status. */
    public static String status(Map<String, String> user) {
        return Long.parseLong(user.get("expiry_days")) < 0 ? "EXPIRED" : user.get("account_status");
    }

    /** The plan's end as the settings show it: paid until, expired on, or trial until that day. */
    public static String expiryMessage(Map<String, String> user) {
        String status = status(user);
        String day = LocalDate.now().plusDays(Long.parseLong(user.get("expiry_days"))).format(DateTimeFormatter.ofPattern("yyyy/MM/dd"));
        return ("EXPIRED".equals(status) ? "Expired on " : "PAYING".equals(status) ? "Paid until " : "Trial until ") + day;
    }

    public static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A new key for token; returns { encryptkey as the app receives it, token }. */
    public static String[] newKey(Data data) {
        byte[] key = new byte[32];
        RANDOM.nextBytes(key);
        byte[] sent = new byte[32];
        // the app undoes this XOR with 0xB2 before it uses the key
        for (int i = 0; i < 32; i++) sent[i] = (byte) (key[i] ^ 0xB2);
        String token = Long.toHexString(RANDOM.nextLong() & Long.MAX_VALUE);
        data.map("aes").put(token, Base64.getEncoder().encodeToString(key));
        return new String[] {Base64.getEncoder().encodeToString(sent), token};
    }

    /** Decrypts text with the key of token; null when the token or the text is not valid. */
    public static String decrypt(Data data, String token, String text) {
        try {
            return new String(cipher(data, token, Cipher.DECRYPT_MODE).doFinal(Base64.getDecoder().decode(text)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    public static String encrypt(Data data, String token, String text) {
        try {
            return Base64.getEncoder().encodeToString(cipher(data, token, Cipher.ENCRYPT_MODE).doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Cipher cipher(Data data, String token, int mode) throws Exception {
        String key = data.map("aes").get(token);
        if (key == null) throw new IllegalArgumentException("unknown token");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(Base64.getDecoder().decode(key), "AES"));
        return cipher;
    }
}
