// The backend stand-in's issues: an issue's data, its PDF and the buttons, sections and article
// areas on its pages. An issue with a product is sent with it, and its PDF refused, until the
// requesting user (or anonymous token) has it in "purchases".
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.regex.Matcher;

final class ReaderRoutes {
    private ReaderRoutes() {
    }

    static void register(Backend backend) {
        backend.route("GET", "/api/v4/magazines/(\\d+)\\.json", (request, path) -> magazine(backend, request, path));
        backend.route("GET", "/api/v4/magazines/(\\d+)\\.pdf", (request, path) -> pdf(backend, request, path));
        backend.route("GET", "/api/v4/magazines/(\\d+)/(buttons|sections|areas)\\.json",
                (request, path) -> pageItems(backend, request, path));
    }

    /** Whether the request's user, or its anonymous token, has unlocked the issue. */
    static boolean unlocked(Backend backend, Backend.Request request, int magazineId) {
        JsonObject user = backend.currentUser(request);
        for (JsonElement e : backend.list("purchases")) {
            JsonObject purchase = e.getAsJsonObject();
            boolean mine = user != null && purchase.has("user_id")
                    ? purchase.get("user_id").getAsInt() == user.get("id").getAsInt()
                    : request.query.get("token") != null && request.query.get("token").equals(Backend.string(purchase, "token"));
            if (mine && purchase.get("magazine_id").getAsInt() == magazineId) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject locked(Backend backend, Backend.Request request, Matcher path) {
        JsonObject magazine = backend.findById("magazines", Integer.parseInt(path.group(1)));
        if (magazine == null || !magazine.has("product") || unlocked(backend, request, magazine.get("id").getAsInt())) {
            return null;
        }
        return magazine;
    }

    private static Backend.Reply magazine(Backend backend, Backend.Request request, Matcher path) {
        JsonObject magazine = backend.findById("magazines", Integer.parseInt(path.group(1)));
        if (magazine == null) {
            return Backend.error(404, "Not found");
        }
        JsonObject answer = Backend.withImage(request, magazine);
        if (locked(backend, request, path) == null) {
            answer.remove("product");
        } else {
            JsonObject product = answer.getAsJsonObject("product");
            product.addProperty("magazine_id", magazine.get("id").getAsInt());
            // The product's cover and action links, where they are paths here, are made absolute.
            Backend.absolute(request, product, "image_url");
            if (product.has("actions")) {
                for (JsonElement action : product.getAsJsonArray("actions")) {
                    Backend.absolute(request, action.getAsJsonObject(), "link");
                }
            }
        }
        return Backend.data(200, answer);
    }

    private static Backend.Reply pdf(Backend backend, Backend.Request request, Matcher path) {
        if (backend.findById("magazines", Integer.parseInt(path.group(1))) == null) {
            return Backend.error(404, "Not found");
        }
        if (locked(backend, request, path) != null) {
            return Backend.error(403, "This issue is not yours yet");
        }
        try (InputStream in = Backend.class.getResourceAsStream("magazine.pdf")) {
            return new Backend.Reply(200, null, in.readAllBytes(), "application/pdf");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The issue's buttons, sections or areas from "magazine_files", with absolute links. */
    private static Backend.Reply pageItems(Backend backend, Backend.Request request, Matcher path) {
        JsonObject files = backend.data().has("magazine_files") ? backend.data().getAsJsonObject("magazine_files") : new JsonObject();
        JsonObject issue = files.has(path.group(1)) ? files.getAsJsonObject(path.group(1)) : new JsonObject();
        JsonArray items = issue.has(path.group(2)) ? issue.getAsJsonArray(path.group(2)).deepCopy() : new JsonArray();
        absoluteUrls(request, items);
        return Backend.data(200, items);
    }

    private static void absoluteUrls(Backend.Request request, JsonArray items) {
        for (JsonElement item : items) {
            JsonObject object = item.getAsJsonObject();
            Backend.absolute(request, object, "url");
            if (object.has("items")) {
                absoluteUrls(request, object.getAsJsonArray("items"));
            }
        }
    }
}
