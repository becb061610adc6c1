// The page search of the app's backend: the issues whose page texts contain the query.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

final class SearchRoutes {
    /** Hits per page; the app asks for pages from 1 and sends no page size. */
    static final int PER_PAGE = 10;

    private SearchRoutes() {
    }

    static void register(Backend backend) {
        backend.addData("seed-search.json");
        backend.route("GET", "/api/v4/pages/search\\.json", (request, path) -> search(backend, request));
    }

    /**
     * One hit per issue (its id, name as title, cover, publication date and the number of its pages
     * that contain q, case-insensitive), for issues published on or after date (yyyy-MM-dd) and of
     * publication_id when given; ordered by order_by (published_at, publication_name or
     * magazine_downloads, then id) in order_way (asc or desc); PER_PAGE hits of the asked page.
     */
    private static Backend.Reply search(Backend backend, Backend.Request request) {
        String q = request.query.get("q");
        if (q == null || q.isBlank()) {
            return Backend.error(422, "q is missing");
        }
        String date = request.query.get("date");
        String publicationId = request.query.get("publication_id");
        int page = Integer.parseInt(request.query.getOrDefault("page", "1"));

        Comparator<JsonObject> order;
        String orderBy = request.query.getOrDefault("order_by", "published_at");
        switch (orderBy) {
            case "published_at":
                order = Comparator.comparing(hit -> Backend.string(hit, "published_at"));
                break;
            case "publication_name":
                order = Comparator.comparing(hit -> Backend.string(
                        backend.findById("publications", hit.get("publication_id").getAsInt()), "name"));
                break;
            case "magazine_downloads":
                order = Comparator.comparingInt(hit -> hit.get("downloads").getAsInt());
                break;
            default:
                return Backend.error(422, "Unknown order_by " + orderBy);
        }
        order = order.thenComparingInt(hit -> hit.get("id").getAsInt());
        if ("desc".equals(request.query.get("order_way"))) {
            order = order.reversed();
        }

        String needle = q.toLowerCase(Locale.ROOT);
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement e : backend.list("search_issues")) {
            JsonObject issue = e.getAsJsonObject();
            if (publicationId != null && issue.get("publication_id").getAsInt() != Integer.parseInt(publicationId)) {
                continue;
            }
            if (date != null && Backend.string(issue, "published_at").substring(0, 10).compareTo(date) < 0) {
                continue;
            }
            int count = 0;
            for (JsonElement p : backend.list("search_page_texts")) {
                JsonObject text = p.getAsJsonObject();
                if (text.get("magazine_id").getAsInt() == issue.get("id").getAsInt()
                        && Backend.string(text, "text").toLowerCase(Locale.ROOT).contains(needle)) {
                    count++;
                }
            }
            if (count > 0) {
                JsonObject hit = issue.deepCopy();
                hit.addProperty("count", count);
                hits.add(hit);
            }
        }
        hits.sort(order);

        JsonArray results = new JsonArray();
        for (int i = (page - 1) * PER_PAGE; i >= 0 && i < Math.min(hits.size(), page * PER_PAGE); i++) {
            JsonObject issue = hits.get(i);
            JsonObject hit = new JsonObject();
            hit.add("id", issue.get("id"));
            hit.add("title", issue.get("name"));
            hit.add("image_url", issue.get("image_url"));
            hit.add("published_at", issue.get("published_at"));
            hit.add("count", issue.get("count"));
            results.add(Backend.withImage(request, hit));
        }
        JsonObject answer = new JsonObject();
        answer.add("results", results);
        return Backend.data(200, answer);
    }
}
