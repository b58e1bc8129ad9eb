package stubserver;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Part of the stand-in backend (see StubServer): one answer, and the envelopes the app's models
 * read ("header", "result" with its code, "elements").
 */
public final class Reply {
    final int status;
    final String contentType;
    final byte[] body;

    private Reply(int status, String contentType, byte[] body) {
        this.status = status;
        this.contentType = contentType;
        this.body = body;
    }

    public static Reply status(int status) {
        return new Reply(status, "text/plain", new byte[0]);
    }

    public static Reply json(Object value) {
        return new Reply(200, "application/json; charset=utf-8", Json.write(value).getBytes(StandardCharsets.UTF_8));
    }

    /** An XML document whose root element is given as text, e.g. "<iapi>...</iapi>". */
    public static Reply xml(String root) {
        String doc = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + root;
        return new Reply(200, "text/xml; charset=utf-8", doc.getBytes(StandardCharsets.UTF_8));
    }

    /** Bytes of the given type, such as a picture a user uploaded. */
    public static Reply bytes(String contentType, byte[] body) {
        return new Reply(200, contentType, body);
    }

    /** A data file, 404 when missing. */
    public static Reply file(Data data, String name) {
        byte[] bytes = data.file(name);
        if (bytes == null) return status(404);
        String type = name.endsWith(".png") ? "image/png"
                : name.endsWith(".wav") ? "audio/wav"
                : name.endsWith(".mp3") ? "audio/mpeg" : "application/octet-stream";
        return new Reply(200, type, bytes);
    }

    /**
     * An audio file of the data set. A WAV file there holds one second of sound, served repeated to
     * the longest duration (seconds) of the songs and episodes that play it.
     */
    public static Reply media(Data data, String name) {
        Reply file = file(data, name);
        if (file.status != 200 || !name.endsWith(".wav")) return file;
        int seconds = 1;
        for (String table : new String[] {"songs", "episodes"}) {
            for (Map<String, String> row : data.table(table)) {
                if (name.equals(row.get("audio"))) seconds = Math.max(seconds, Integer.parseInt(row.get("duration")));
            }
        }
        int size = ByteBuffer.wrap(file.body).order(ByteOrder.LITTLE_ENDIAN).getInt(28) * seconds; // byte rate
        ByteBuffer wav = ByteBuffer.allocate(44 + size).order(ByteOrder.LITTLE_ENDIAN).put(file.body, 0, 44);
        wav.putInt(4, 36 + size).putInt(40, size);
        for (int i = 0; i < size; i++) wav.put(44 + i, file.body[44 + i % (file.body.length - 44)]);
        return new Reply(200, file.contentType, wav.array());
    }

    /** The restful envelope with result code "00" and the given elements. */
    public static Reply ok(Req req, Object elements) {
        Map<String, Object> out = envelope(req, "00", "success");
        out.put("elements", elements);
        return json(out);
    }

    /** The restful envelope with a failing result code, e.g. "02" or "112" for an unknown id. */
    public static Reply fail(Req req, String code, String desc) {
        Map<String, Object> out = envelope(req, code, desc);
        Map<String, Object> result = map("code", code, "desc", desc, "showmessage", desc);
        out.put("result", result);
        return json(out);
    }

    private static Map<String, Object> envelope(Req req, String code, String desc) {
        String now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("header", map("apiid", req.path, "action", req.path, "api_version", "1.0", "method", req.method));
        out.put("result", map("code", code, "desc", desc, "showmessage", "", "begintime", now, "endtime", now));
        return out;
    }

    /** A map of key, value, key, value ... in that order. */
    public static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    /** Escapes text for an XML element. */
    public static String x(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
