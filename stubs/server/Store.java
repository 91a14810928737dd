/*
 * Unlike a database, the accounts and everything they send are held only in these in-memory maps
 * and lists, so they last only as long as this Store object; each new StandInServer creates its
 * own Store, which starts with no accounts and with the content read again from the data files.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Stands in for the backend's database: the content it publishes, read from the data files in
 * /server/data/, and the accounts it has registered, with what each one sent.
 */
final class Store {

    final List<JsonObject> themes = load("themes");
    final List<JsonObject> categories = load("categories");
    final List<JsonObject> pages = load("pages");
    final List<JsonObject> messages = load("messages");
    final List<JsonObject> creches = load("creches");
    final List<JsonObject> areas = load("areas");
    final List<JsonObject> countries = load("countries");
    final List<JsonObject> userTypes = load("usertypes");
    private final Map<String, Account> byToken = new HashMap<>();
    private final Map<String, Account> byCredentials = new HashMap<>();
    private int lastUserId;

    static final class Account {
        final String token = UUID.randomUUID().toString();
        final int userId;
        final String credentials;
        JsonObject profile = new JsonObject();
        JsonObject device;
        String pushToken;
        final Map<String, JsonObject> states = new LinkedHashMap<>();
        long statesModified;
        final Map<Integer, JsonObject> bookmarks = new TreeMap<>();
        final List<JsonObject> sentMessages = new ArrayList<>();
        final List<String> analytics = new ArrayList<>();

        Account(int userId, String credentials) {
            this.userId = userId;
            this.credentials = credentials;
        }
    }

    /**
     * The same credentials get the same account back. A new account's profile holds the e-mail
     * named by a "stand-in-id-token:<email>" credential, English, and today as its start date.
     */
    Account register(String credentials) {
        Account account = byCredentials.get(credentials);
        if (account == null) {
            account = new Account(++lastUserId, credentials);
            String prefix = "stand-in-id-token:";
            account.profile.addProperty("email", credentials.startsWith(prefix) ? credentials.substring(prefix.length()) : null);
            account.profile.addProperty("languages", "eng");
            account.profile.addProperty("startdate", LocalDate.now(ZoneOffset.UTC).toString());
            account.profile.add("children", new JsonArray());
            byCredentials.put(credentials, account);
            byToken.put(account.token, account);
        }
        return account;
    }

    Account account(String authorization) {
        return authorization == null ? null : byToken.get(authorization.replaceFirst("^Bearer ", ""));
    }

    void delete(Account account) {
        byToken.remove(account.token);
        byCredentials.remove(account.credentials);
    }

    int addCreche(JsonObject creche) {
        int id = 0;
        for (JsonObject c : creches) {
            id = Math.max(id, c.get("id").getAsInt());
        }
        creche.addProperty("id", ++id);
        creches.add(creche);
        return id;
    }

    static InputStream file(String path) {
        return path.contains("..") ? null : Store.class.getResourceAsStream("/server/data/" + path);
    }

    /**
     * An entry with "translations" becomes one entry per language: the shared fields, that
     * language's fields and "language".
     */
    private static List<JsonObject> load(String name) {
        List<JsonObject> items = new ArrayList<>();
        try (InputStream in = file(name + ".json")) {
            for (JsonElement e : JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonArray()) {
                JsonObject item = e.getAsJsonObject();
                JsonObject translations = (JsonObject) item.remove("translations");
                if (translations == null) {
                    items.add(item);
                    continue;
                }
                for (Map.Entry<String, JsonElement> t : translations.entrySet()) {
                    JsonObject copy = item.deepCopy();
                    t.getValue().getAsJsonObject().entrySet().forEach(f -> copy.add(f.getKey(), f.getValue()));
                    copy.addProperty("language", t.getKey());
                    items.add(copy);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(name, e);
        }
        return items;
    }
}
