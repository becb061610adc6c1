// The backend stand-in's kiosk: a publication's issues, paged, and its archive by month.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;

final class KioskRoutes {
    private KioskRoutes() {
    }

    static void register(Backend backend) {
        backend.addData("seed-kiosk.json");
        backend.route("GET", "/api/v4/publications/(\\d+)/magazines\\.json",
                (request, path) -> publicationMagazines(backend, request, path));
        backend.route("GET", "/api/v4/archive\\.json", (request, path) -> archive(backend, request));
    }

    /** The publication's issues, newest first, in pages: padding + (page - 1) * per_page on. */
    private static Backend.Reply publicationMagazines(Backend backend, Backend.Request request, Matcher path) {
        List<JsonObject> magazines = magazinesOf(backend, Integer.parseInt(path.group(1)));
        int page = Integer.parseInt(request.query.getOrDefault("page", "1"));
        int perPage = Integer.parseInt(request.query.getOrDefault("per_page", "25"));
        int padding = Integer.parseInt(request.query.getOrDefault("padding", "0"));
        int from = Math.min(magazines.size(), padding + (page - 1) * perPage);
        return Backend.data(200, answer(request, magazines.subList(from, Math.min(magazines.size(), from + perPage))));
    }

    /** The issues of one publication published in a year and month (1-based), matching q. */
    private static Backend.Reply archive(Backend backend, Backend.Request request) {
        String prefix = String.format(Locale.ROOT, "%s-%02d-", request.query.get("year"),
                Integer.parseInt(request.query.get("month")));
        String query = request.query.get("q");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject magazine : magazinesOf(backend, Integer.parseInt(request.query.get("publication_id")))) {
            String text = (Backend.string(magazine, "name") + " " + Backend.string(magazine, "description"))
                    .toLowerCase(Locale.ROOT);
            if (Backend.string(magazine, "published_on").startsWith(prefix)
                    && (query == null || text.contains(query.toLowerCase(Locale.ROOT)))) {
                found.add(magazine);
            }
        }
        return Backend.data(200, answer(request, found));
    }

    static List<JsonObject> magazinesOf(Backend backend, int publicationId) {
        List<JsonObject> magazines = new ArrayList<>();
        for (JsonElement e : backend.list("magazines")) {
            if (e.getAsJsonObject().get("publication_id").getAsInt() == publicationId) {
                magazines.add(e.getAsJsonObject());
            }
        }
        magazines.sort(Comparator.comparing((JsonObject m) -> Backend.string(m, "published_on")).reversed());
        return magazines;
    }

    private static JsonArray answer(Backend.Request request, List<JsonObject> magazines) {
        JsonArray array = new JsonArray();
        for (JsonObject magazine : magazines) {
            array.add(Backend.withImage(request, magazine));
        }
        return array;
    }
}
