package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Part of the stand-in backend (see StubServer): the data set it answers from, and what users
 * change during a run. Tables are the tab-separated files in stubs/server/data (first line: column
 * names; lists inside a cell are comma-separated). On the test classpath they are read from the
 * resource folder "stubserver/", otherwise from the folder that the system property
 * "stubserver.data" names, by default stubs/server/data below the working directory.
 */
public final class Data {
    private final Map<String, List<Map<String, String>>> tables = new ConcurrentHashMap<>();
    /** Sets kept for the run, e.g. "follow/channel/u1" -> channel ids. */
    private final Map<String, Set<String>> sets = new ConcurrentHashMap<>();
    private final Map<String, Map<String, String>> maps = new ConcurrentHashMap<>();
    private final Map<String, String> overrides = new ConcurrentHashMap<>();
    private final Map<String, List<Map<String, String>>> added = new ConcurrentHashMap<>();

    /** Bytes of a data file, or null when there is none. */
    public byte[] file(String name) {
        if (name.contains("..")) return null;
        try (InputStream in = Data.class.getClassLoader().getResourceAsStream("stubserver/" + name)) {
            if (in != null) return readAll(in);
        } catch (IOException e) {
            return null;
        }
        Path path = Paths.get(System.getProperty("stubserver.data", "stubs/server/data"), name);
        try {
            return Files.isRegularFile(path) ? Files.readAllBytes(path) : null;
        } catch (IOException e) {
            return null;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    public String text(String name) {
        byte[] bytes = file(name);
        return bytes == null ? null : new String(bytes, StandardCharsets.UTF_8);
    }

    /** Rows of table name (file name.tsv), in file order. */
    public List<Map<String, String>> table(String name) {
        return tables.computeIfAbsent(name, n -> {
            String text = text(n + ".tsv");
            if (text == null) throw new IllegalStateException("no data file " + n + ".tsv");
            List<Map<String, String>> rows = new ArrayList<>();
            String[] lines = text.split("\r?\n");
            String[] columns = lines[0].split("\t", -1);
            for (int i = 1; i < lines.length; i++) {
                if (lines[i].isEmpty()) continue;
                String[] cells = lines[i].split("\t", -1);
                Map<String, String> row = new LinkedHashMap<>();
                for (int c = 0; c < columns.length; c++) row.put(columns[c], c < cells.length ? cells[c] : "");
                rows.add(Collections.unmodifiableMap(row));
            }
            return Collections.unmodifiableList(rows);
        });
    }

    /** The row whose first column equals id, or null. */
    public Map<String, String> row(String table, String id) {
        return find(table, table(table).isEmpty() ? "" : table(table).get(0).keySet().iterator().next(), id);
    }

    public Map<String, String> find(String table, String column, String value) {
        for (Map<String, String> row : table(table)) {
            if (row.get(column).equals(value)) return row;
        }
        return null;
    }

    public List<Map<String, String>> where(String table, String column, String value) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> row : table(table)) {
            if (row.get(column).equals(value)) out.add(row);
        }
        return out;
    }

    /** Rows where any of the columns contains keyword, ignoring case. */
    public List<Map<String, String>> search(String table, String keyword, String... columns) {
        List<Map<String, String>> out = new ArrayList<>();
        String k = keyword == null ? "" : keyword.trim().toLowerCase(Locale.ROOT);
        if (k.isEmpty()) return out;
        for (Map<String, String> row : table(table)) {
            for (String column : columns) {
                if (row.get(column).toLowerCase(Locale.ROOT).contains(k)) {
                    out.add(row);
                    break;
                }
            }
        }
        return out;
    }

    /** Rows of table for the ids in the comma-separated list, in list order; unknown ids are skipped. */
    public List<Map<String, String>> rows(String table, String ids) {
        List<Map<String, String>> out = new ArrayList<>();
        for (String id : list(ids)) {
            Map<String, String> row = row(table, id);
            if (row != null) out.add(row);
        }
        return out;
    }

    public static List<String> list(String cell) {
        List<String> out = new ArrayList<>();
        if (cell == null) return out;
        for (String part : cell.split(",")) {
            if (!part.trim().isEmpty()) out.add(part.trim());
        }
        return out;
    }

    /** A value of config.tsv, or what StubServer.set put in its place for this run. */
    public String config(String key) {
        String value = overrides.get(key);
        if (value != null) return value;
        Map<String, String> row = find("config", "key", key);
        return row == null ? "" : row.get("value");
    }

    void override(String key, String value) {
        overrides.put(key, value);
    }

    /** A map kept for the run, e.g. "session" -> user id to the ts of its last login. */
    public Map<String, String> map(String key) {
        return maps.computeIfAbsent(key, k -> new ConcurrentHashMap<>());
    }

    /** Rows that the run added to a table (e.g. accounts registered), kept for the run; callers add to it. */
    public List<Map<String, String>> added(String table) {
        return added.computeIfAbsent(table, t -> new CopyOnWriteArrayList<>());
    }

    /** A set kept for the run; callers add and remove through it. */
    public Set<String> set(String key) {
        return sets.computeIfAbsent(key, k -> Collections.synchronizedSet(new LinkedHashSet<>()));
    }

    /** Waits while the name is in the set "held", until a test takes it out, as a slow network would. */
    public void awaitRelease(String name) throws InterruptedException {
        while (set("held").contains(name)) Thread.sleep(10);
    }
}
