// Stand-in for the app's backend (which can't be had): part of stubs/server, not the real service.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * The server's whole state: one JSON object of named collections (arrays of objects), e.g.
 * "users", "sessions", "devices", "deals", "cities". It starts from the seed file and, when a file
 * is given, is written back after every change and read again on the next start.
 * Callers lock on the store (synchronized methods / synchronized (store)) around read-modify-write.
 */
public class Store {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().serializeNulls().create();

    private final Path file;
    private JsonObject root;

    /** @param seed starting data, used when file is null or doesn't exist yet; may be null */
    public Store(Path seed, Path file) {
        this.file = file;
        JsonObject loaded = null;
        try {
            if (file != null && Files.exists(file)) {
                loaded = read(file);
            } else if (seed != null && Files.exists(seed)) {
                loaded = read(seed);
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read store " + (file != null ? file : seed), e);
        }
        root = loaded != null ? loaded : new JsonObject();
    }

    /** Seed from the property server.seed, else stubs/server/seed.json under the working directory. */
    public static Path defaultSeed() {
        String p = System.getProperty("server.seed");
        if (p != null && !p.isEmpty()) return Paths.get(p);
        Path here = Paths.get("stubs", "server", "seed.json");
        return Files.exists(here) ? here : null;
    }

    /** The store file from the property server.store, or null (memory only). */
    public static Path defaultFile() {
        String p = System.getProperty("server.store");
        return p == null || p.isEmpty() ? null : Paths.get(p);
    }

    private static JsonObject read(Path p) throws IOException {
        return JsonParser.parseString(new String(Files.readAllBytes(p), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The named collection, created empty when absent. */
    public synchronized JsonArray list(String name) {
        JsonElement e = root.get(name);
        if (e == null || !e.isJsonArray()) {
            JsonArray a = new JsonArray();
            root.add(name, a);
            return a;
        }
        return e.getAsJsonArray();
    }

    /** A named settings object (e.g. "config"), created empty when absent. */
    public synchronized JsonObject object(String name) {
        JsonElement e = root.get(name);
        if (e == null || !e.isJsonObject()) {
            JsonObject o = new JsonObject();
            root.add(name, o);
            return o;
        }
        return e.getAsJsonObject();
    }

    /** First element of the collection whose field equals value (compared as text, case-sensitive). */
    public synchronized JsonObject find(String name, String field, String value) {
        if (value == null) return null;
        for (JsonElement e : list(name)) {
            if (e.isJsonObject() && value.equals(Call.text(e.getAsJsonObject(), field))) return e.getAsJsonObject();
        }
        return null;
    }

    /** First element whose field equals value ignoring case (emails, user names). */
    public synchronized JsonObject findIgnoreCase(String name, String field, String value) {
        if (value == null) return null;
        for (JsonElement e : list(name)) {
            if (e.isJsonObject() && value.equalsIgnoreCase(Call.text(e.getAsJsonObject(), field))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    public synchronized void add(String name, JsonObject item) {
        list(name).add(item);
        save();
    }

    public synchronized boolean remove(String name, JsonObject item) {
        boolean removed = list(name).remove(item);
        if (removed) save();
        return removed;
    }

    /** Next numeric id of a collection (kept in "ids" so it survives restarts); starts above the seed's ids. */
    public synchronized long nextId(String name) {
        JsonObject ids = object("ids");
        long next;
        if (ids.has(name)) {
            next = ids.get(name).getAsLong() + 1;
        } else {
            next = 1;
            for (JsonElement e : list(name)) {
                String id = e.isJsonObject() ? Call.text(e.getAsJsonObject(), "id") : null;
                if (id != null && id.matches("\\d{1,18}")) next = Math.max(next, Long.parseLong(id) + 1);
            }
        }
        ids.addProperty(name, next);
        return next;
    }

    /** Writes the store to its file (no-op when memory-only). Call after changing an element in place. */
    public synchronized void save() {
        if (file == null) return;
        try {
            Path parent = file.toAbsolutePath().getParent();
            if (parent != null) Files.createDirectories(parent);
            Path tmp = file.resolveSibling(file.getFileName() + ".tmp");
            Files.write(tmp, GSON.toJson(root).getBytes(StandardCharsets.UTF_8));
            Files.move(tmp, file, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new IllegalStateException("cannot write store " + file, e);
        }
    }
}
