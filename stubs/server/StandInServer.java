package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;
import okio.ByteString;

/**
 * Stands in for the app's backend server (the hosts behind ApiClientJson, ApiClientJsonTime and
 * ApiClientDeveloper), carried by OkHttp's MockWebServer on this machine:
 * <pre>
 * MockWebServer server = new MockWebServer();
 * server.setDispatcher(new StandInServer());
 * server.start(InetAddress.getLoopbackAddress(), 0);
 * System.setProperty(ApiClient.BASE_URL_PROPERTY, server.url("/").toString());
 * </pre>
 * Answers are computed from the Store and the request; images and audio are served under files/.
 */
public class StandInServer extends Dispatcher {

    private static final DateTimeFormatter HTTP_DATE =
            DateTimeFormatter.ofPattern("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US).withZone(ZoneOffset.UTC);
    private final Store store = new Store();

    /** A body that is not the JSON the endpoint takes answers 400. */
    @Override
    public synchronized MockResponse dispatch(RecordedRequest request) {
        try {
            return answer(request);
        } catch (RuntimeException e) {
            return status(400);
        }
    }

    private MockResponse answer(RecordedRequest request) {
        HttpUrl url = request.getRequestUrl();
        String path = url.encodedPath().substring(1);
        if (path.startsWith("files/")) {
            return file(path.substring(6));
        }
        if (request.getMethod().equals("POST") && path.equals("register")) {
            String credentials = str(body(request), "credentials");
            if (credentials == null || credentials.isEmpty()) {
                return status(401);
            }
            Store.Account account = store.register(credentials);
            JsonObject reply = new JsonObject();
            reply.addProperty("token", account.token);
            reply.addProperty("userid", account.userId);
            return json(request, reply, 0);
        }
        Store.Account account = store.account(request.getHeader("Authorization"));
        if (account == null) {
            return status(401);
        }
        String base = url.resolve("/files/").toString();
        long now = System.currentTimeMillis() / 1000;
        switch (request.getMethod() + " " + path) {
            case "GET profile":
                if (url.queryParameterNames().contains("contentStartDateOnly")) {
                    JsonObject startDate = new JsonObject();
                    startDate.add("startdate", account.profile.get("startdate"));
                    return json(request, startDate, 0);
                }
                return json(request, account.profile, 0);
            case "PUT profile":
                return saveProfile(account, body(request));
            case "PUT profile/device":
                account.device = body(request);
                return status(200);
            case "GET usertypes":
                return list(request, paged(url, store.userTypes.stream().filter(o -> found(o, "name", url))), false);
            case "GET location/country":
                return list(request, paged(url, store.countries.stream()
                        .filter(o -> in(o, "countrycode", q(url, "countrycode")) && in(o, "country", q(url, "country")) && found(o, "country", url))), false);
            case "GET location/city":
                return list(request, paged(url, store.areas.stream().filter(inRegion(url)).filter(o -> found(o, "city", url))), false);
            case "GET nearby/city":
                return list(request, paged(url, near(url, store.areas.stream(), o -> o)), false);
            case "GET nearby/creche":
                return list(request, paged(url, near(url, store.creches.stream().filter(o -> found(o, "name", url)), o -> o.getAsJsonObject("location"))), false);
            case "GET creche":
                return list(request, paged(url, store.creches.stream()
                        .filter(o -> inRegion(url).test(o.getAsJsonObject("location")) && found(o, "name", url))), false);
            case "PUT creche":
                return addCreche(request, body(request));
            case "GET themes":
            case "HEAD themes":
                return list(request, withFiles(base, store.themes.stream().filter(o -> in(o, "language", q(url, "languages"))), "logo"), false);
            case "GET categories":
                return list(request, withFiles(base, store.categories.stream().filter(o -> in(o, "language", q(url, "languages"))), "logo"), false);
            case "GET pages":
            case "HEAD pages":
                return list(request, withFiles(base, store.pages.stream()
                        .filter(o -> num(o, "day") == 0 && in(o, "language", q(url, "languages")) && in(o, "type", q(url, "types"))), "image", "images", "media"), false);
            case "GET content":
            case "HEAD content":
                return list(request, withFiles(base, store.pages.stream().filter(byDay(url)), "image", "images", "media"), true);
            case "GET messages":
            case "HEAD messages":
                return list(request, store.messages.stream().filter(byDay(url)).collect(Collectors.toList()), true);
            case "PUT state/content":
                for (JsonElement state : JsonParser.parseString(text(request)).getAsJsonArray()) {
                    account.states.put(str(state.getAsJsonObject(), "id"), state.getAsJsonObject());
                }
                account.statesModified = now;
                return status(200);
            case "GET state/content":
                return json(request, array(account.states.values().stream().filter(s -> store.pages.stream()
                        .anyMatch(p -> num(p, "id") == num(s, "id")
                        && (num(p, "day") == 0 && in(p, "language", q(url, "languages")) || byDay(url).test(p))))), account.statesModified);
            case "GET v2/bookmarks":
                return list(request, account.bookmarks.values().stream().collect(Collectors.toList()), false);
            case "POST token":
                account.pushToken = str(body(request), "token");
                return status(account.pushToken == null ? 400 : 200);
            case "PUT mailbox/message":
                JsonObject message = body(request);
                if (str(message, "message") == null) {
                    return status(400);
                }
                message.addProperty("ts", now);
                account.sentMessages.add(message);
                return status(200);
            case "DELETE account":
                store.delete(account);
                return status(200);
            case "POST analytics":
                Arrays.stream(text(request).split("\n")).filter(l -> !l.trim().isEmpty()).forEach(account.analytics::add);
                return status(200);
            default:
                return path.matches("v2/bookmark/\\d+") ? bookmark(request, account, Integer.parseInt(path.substring(12)), now) : status(404);
        }
    }

    /**
     * Values the request leaves out or null keep their stored value; "crecheid" attaches the
     * stored creche of that id; the children are numbered from 1.
     */
    private MockResponse saveProfile(Store.Account account, JsonObject profile) {
        account.profile.entrySet().forEach(e -> {
            if (!profile.has(e.getKey()) || profile.get(e.getKey()).isJsonNull()) {
                profile.add(e.getKey(), e.getValue());
            }
        });
        JsonArray children = profile.getAsJsonArray("children");
        for (int i = 0; i < children.size(); i++) {
            children.get(i).getAsJsonObject().addProperty("id", i + 1);
        }
        long crecheId = num(profile, "crecheid");
        store.creches.stream().filter(c -> num(c, "id") == crecheId).findFirst().ifPresent(c -> profile.add("creche", c));
        account.profile = profile;
        return status(200);
    }

    /**
     * A new creche takes the next id and the region and country names of its region code; one of
     * the same name in the same city already exists: 406.
     */
    private MockResponse addCreche(RecordedRequest request, JsonObject sent) {
        String name = str(sent, "name");
        if (name == null || name.trim().isEmpty()) {
            return status(400);
        }
        if (store.creches.stream().anyMatch(c -> name.equalsIgnoreCase(str(c, "name"))
                && String.valueOf(str(sent, "city")).equalsIgnoreCase(str(c.getAsJsonObject("location"), "city")))) {
            return status(406);
        }
        JsonObject location = sent.deepCopy();
        location.remove("name");
        store.areas.stream().filter(a -> in(a, "regioncode", str(sent, "regioncode"))).findFirst().ifPresent(a -> {
            location.add("region", a.get("region"));
            location.add("country", a.get("country"));
        });
        JsonObject creche = new JsonObject();
        creche.addProperty("name", name);
        creche.addProperty("provider", 0);
        creche.add("location", location);
        return json(request, new com.google.gson.JsonPrimitive(store.addCreche(creche)), 0);
    }

    private MockResponse bookmark(RecordedRequest request, Store.Account account, int group, long now) {
        if (request.getMethod().equals("DELETE")) {
            account.bookmarks.remove(group);
        } else if (request.getMethod().equals("PUT") && !account.bookmarks.containsKey(group)) {
            JsonObject bookmark = new JsonObject();
            bookmark.addProperty("group", group);
            bookmark.addProperty("ts", now);
            store.pages.stream().filter(p -> num(p, "group") == group).min(Comparator.comparing((JsonObject p) -> !"eng".equals(str(p, "language"))))
                    .ifPresent(p -> bookmark.add("title", p.get("title")));
            account.bookmarks.put(group, bookmark);
        } else if (!request.getMethod().equals("PUT")) {
            return status(405);
        }
        return status(200);
    }

    /**
     * Last-Modified is the newest "ts" of the items; a day range with nothing in it answers 204.
     */
    private static MockResponse list(RecordedRequest request, List<JsonObject> items, boolean byDay) {
        if (byDay && items.isEmpty()) {
            return status(204);
        }
        return json(request, array(items.stream()), items.stream().mapToLong(o -> num(o, "ts")).max().orElse(0));
    }

    /**
     * Replies carry an ETag of their body and must be revalidated; If-None-Match with that ETag, or
     * If-Modified-Since not older than lastModified, answers 304.
     */
    private static MockResponse json(RecordedRequest request, JsonElement body, long lastModified) {
        String text = body.toString();
        String etag = '"' + ByteString.encodeUtf8(text).sha1().hex() + '"';
        MockResponse response = new MockResponse().setHeader("Content-Type", "application/json; charset=utf-8")
                .setHeader("Cache-Control", "no-cache").setHeader("ETag", etag);
        if (lastModified > 0) {
            response.setHeader("Last-Modified", HTTP_DATE.format(Instant.ofEpochSecond(lastModified)));
        }
        if (etag.equals(request.getHeader("If-None-Match")) || lastModified > 0 && lastModified <= since(request)) {
            return response.setResponseCode(304);
        }
        return request.getMethod().equals("HEAD") ? response : response.setBody(text);
    }

    private static long since(RecordedRequest request) {
        try {
            return Instant.from(HTTP_DATE.parse(request.getHeader("If-Modified-Since"))).getEpochSecond();
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static MockResponse file(String path) {
        try (InputStream in = Store.file(path)) {
            if (in == null) {
                return status(404);
            }
            String type = path.endsWith(".png") ? "image/png" : path.endsWith(".wav") ? "audio/wav" : "application/octet-stream";
            return new MockResponse().setHeader("Content-Type", type).setBody(new Buffer().readFrom(in));
        } catch (IOException e) {
            return status(500);
        }
    }

    private static MockResponse status(int code) {
        return new MockResponse().setResponseCode(code);
    }

    private static JsonObject body(RecordedRequest request) {
        return JsonParser.parseString(text(request)).getAsJsonObject();
    }

    /** The request body as text, read from a copy so that the recorded request keeps it. */
    private static String text(RecordedRequest request) {
        return request.getBody().clone().readUtf8();
    }

    private static JsonArray array(Stream<JsonObject> items) {
        JsonArray array = new JsonArray();
        items.forEach(array::add);
        return array;
    }

    /** Timed items: of the given modules and languages, on a day from "day" for "count" days. */
    private static Predicate<JsonObject> byDay(HttpUrl url) {
        int from = (int) number(url, "day", 0);
        int to = from + (int) number(url, "count", 0);
        return o -> num(o, "day") > 0 && num(o, "day") >= from && num(o, "day") < to
                && in(o, "module", q(url, "modules")) && in(o, "language", q(url, "languages"));
    }

    private static Predicate<JsonObject> inRegion(HttpUrl url) {
        return o -> in(o, "countrycode", q(url, "countrycode")) && in(o, "regioncode", q(url, "regioncode"));
    }

    /** Within "distance" km of latitude/longitude, nearest first. */
    private static Stream<JsonObject> near(HttpUrl url, Stream<JsonObject> items, java.util.function.Function<JsonObject, JsonObject> place) {
        double lat = number(url, "latitude", 0), lng = number(url, "longitude", 0), max = number(url, "distance", 0);
        Comparator<JsonObject> byDistance = Comparator.comparingDouble(o -> km(place.apply(o), lat, lng));
        return items.filter(o -> km(place.apply(o), lat, lng) <= max).sorted(byDistance);
    }

    private static double km(JsonObject place, double lat, double lng) {
        double la1 = Math.toRadians(lat), la2 = Math.toRadians(place.get("latitude").getAsDouble());
        double dLng = Math.toRadians(place.get("longitude").getAsDouble() - lng);
        double a = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dLng / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(a));
    }

    private static List<JsonObject> paged(HttpUrl url, Stream<JsonObject> items) {
        long count = (long) number(url, "count", -1);
        return items.skip((long) number(url, "offset", 0)).limit(count < 0 ? Long.MAX_VALUE : count).collect(Collectors.toList());
    }

    /** Copies whose file fields (comma lists of names under files/) and text's images hold full URLs. */
    private static List<JsonObject> withFiles(String base, Stream<JsonObject> items, String... keys) {
        return items.map(o -> {
            JsonObject copy = o.deepCopy();
            if (str(copy, "text") != null) {
                copy.addProperty("text", str(copy, "text").replace("<img src=\"", "<img src=\"" + base));
            }
            for (String key : keys) {
                if (str(copy, key) != null) {
                    copy.addProperty(key, Arrays.stream(str(copy, key).split(",")).map(f -> base + f).collect(Collectors.joining(",")));
                }
            }
            return copy;
        }).collect(Collectors.toList());
    }

    /** True when the comma list is absent or holds the item's value. */
    private static boolean in(JsonObject o, String key, String csv) {
        return csv == null || csv.isEmpty() || Arrays.asList(csv.split(",")).contains(str(o, key));
    }

    private static boolean found(JsonObject o, String key, HttpUrl url) {
        String search = q(url, "search");
        return search == null || String.valueOf(str(o, key)).toLowerCase(Locale.ROOT).contains(search.trim().toLowerCase(Locale.ROOT));
    }

    private static String q(HttpUrl url, String name) {
        return url.queryParameter(name);
    }

    private static double number(HttpUrl url, String name, double fallback) {
        String value = q(url, name);
        return value == null || value.isEmpty() ? fallback : Double.parseDouble(value);
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static long num(JsonObject o, String key) {
        String value = str(o, key);
        return value == null ? 0 : Long.parseLong(value);
    }
}
