// The web pages of the backend stand-in that the app's web tabs and screens open: the games page,
// the coupons page and the coupon filter page (from the coupons of the data, the user the token
// names, the locale and the position sent), a coupon's redeem page, and a page with a link of each
// kind the app's web view routes (seed-web.json).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;

final class WebRoutes {
    private WebRoutes() {
    }

    static void register(Backend backend) {
        backend.addData("seed-web.json");
        backend.route("GET", "/api/v4/web/games\\.html", (request, path) -> games(backend, request));
        backend.route("GET", "/api/v4/web/coupons\\.html", (request, path) -> coupons(backend, request, null));
        backend.route("GET", "/api/v4/web/coupon_filters\\.html",
                (request, path) -> coupons(backend, request, request.query.getOrDefault("q", "")));
        backend.route("GET", "/api/v4/web/coupon_uses/(\\d+)\\.html", (request, path) -> couponUse(backend, path));
        backend.route("GET", "/api/v4/web/coupons/(\\d+)\\.html", (request, path) -> coupon(backend, request, path));
        backend.route("GET", "/api/v4/web/links\\.html", (request, path) -> links(backend, request));
    }

    /** The games of the data, for the user the token names or a guest. */
    private static Backend.Reply games(Backend backend, Backend.Request request) {
        JsonObject user = backend.currentUser(request);
        StringBuilder body = new StringBuilder("<h1>Games</h1><p>Playing as ")
                .append(user == null ? "a guest" : Backend.escape(Backend.string(user, "first_name"))).append("</p><ul>");
        for (JsonElement game : backend.list("web_games")) {
            body.append("<li>").append(Backend.escape(Backend.string(game.getAsJsonObject(), "title"))).append("</li>");
        }
        return Backend.page(200, "Games", body.append("</ul>").toString());
    }

    /**
     * The logged-in user's coupons, nearest first when latitude and longitude are sent; with a
     * query, those whose title or description contains it (case-insensitive).
     */
    private static Backend.Reply coupons(Backend backend, Backend.Request request, String query) {
        JsonObject user = backend.currentUser(request);
        if (user == null) {
            return Backend.page(401, "Coupons", "<p>Log in to see your coupons.</p>");
        }
        String lat = request.query.get("latitude");
        String lon = request.query.get("longitude");
        List<JsonObject> coupons = new ArrayList<>();
        for (JsonElement e : backend.list("coupons")) {
            JsonObject coupon = e.getAsJsonObject();
            String text = (Backend.string(coupon, "title") + " " + Backend.string(coupon, "description")).toLowerCase(Locale.ROOT);
            if (query == null || text.contains(query.toLowerCase(Locale.ROOT))) {
                coupons.add(coupon);
            }
        }
        StringBuilder body = new StringBuilder("<h1>").append(query == null ? "Coupons for "
                + Backend.escape(Backend.string(user, "first_name")) : "Coupons matching \u201c" + Backend.escape(query) + "\u201d")
                .append("</h1><p>Language: ").append(Backend.escape(request.query.getOrDefault("locale", "-"))).append("</p>");
        if (lat != null && lon != null) {
            double latitude = Double.parseDouble(lat);
            double longitude = Double.parseDouble(lon);
            body.append("<p>Near ").append(Backend.escape(lat)).append(", ").append(Backend.escape(lon)).append("</p>");
            coupons.sort(Comparator.comparingDouble(c -> nearest(c, latitude, longitude)));
        } else {
            body.append("<p>Position unknown</p>");
        }
        if (coupons.isEmpty()) {
            body.append("<p>No coupons</p>");
        }
        for (JsonObject coupon : coupons) {
            int id = coupon.get("id").getAsInt();
            body.append("<p><a href=\"/api/v4/web/coupon_uses/").append(id).append(".html\">")
                    .append(Backend.escape(Backend.string(coupon, "title"))).append("</a> ")
                    .append(Backend.escape(Backend.string(coupon, "description")));
            double meters = lat == null || lon == null ? Double.POSITIVE_INFINITY
                    : nearest(coupon, Double.parseDouble(lat), Double.parseDouble(lon));
            if (!Double.isInfinite(meters)) {
                body.append(String.format(Locale.ROOT, " (%.1f km)", meters / 1000));
            }
            body.append("</p>");
        }
        return Backend.page(200, "Coupons", body.toString());
    }

    /** A coupon's page (a notification opens it): its text, the place it names and its redeem link. */
    private static Backend.Reply coupon(Backend backend, Backend.Request request, Matcher path) {
        JsonObject coupon = backend.findById("coupons", Integer.parseInt(path.group(1)));
        if (coupon == null || backend.currentUser(request) == null) {
            return Backend.page(coupon == null ? 404 : 401, "Coupon", coupon == null ? "<p>No such coupon.</p>" : "<p>Log in to see this coupon.</p>");
        }
        String title = Backend.escape(Backend.string(coupon, "title"));
        StringBuilder body = new StringBuilder("<h1>").append(title).append("</h1><p>")
                .append(Backend.escape(Backend.string(coupon, "description"))).append("</p>");
        for (JsonElement e : coupon.getAsJsonArray("locations")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(request.query.get("location_id"))) {
                body.append("<p>At ").append(Backend.string(e.getAsJsonObject(), "latitude")).append(", ")
                        .append(Backend.string(e.getAsJsonObject(), "longitude")).append("</p>");
            }
        }
        return Backend.page(200, title, body.append("<p><a href=\"/api/v4/web/coupon_uses/").append(path.group(1))
                .append(".html\">Redeem</a></p>").toString());
    }

    /** A coupon's redeem page: the page asks to confirm the redeeming. */
    private static Backend.Reply couponUse(Backend backend, Matcher path) {
        JsonObject coupon = backend.findById("coupons", Integer.parseInt(path.group(1)));
        if (coupon == null) {
            return Backend.page(404, "Coupon", "<p>No such coupon.</p>");
        }
        String title = Backend.escape(Backend.string(coupon, "title"));
        return Backend.page(200, title, "<h1>" + title + "</h1><button onclick=\"if (confirm('Redeem this coupon now?')) "
                + "document.body.innerHTML = '<p>Redeemed</p>'\">Redeem</button>");
    }

    /**
     * A link of each kind: mail and phone (seed-web.json), the newest issue, the first coupon and a
     * map of its first location, a page here and one elsewhere, and a script alert.
     */
    private static Backend.Reply links(Backend backend, Backend.Request request) {
        JsonObject contact = backend.data().getAsJsonObject("web_contact");
        StringBuilder body = new StringBuilder("<h1>Links</h1><ul>")
                .append(link("mailto:" + Backend.string(contact, "email"), "Write to us"))
                .append(link("tel:" + Backend.string(contact, "phone"), "Call us"));
        JsonObject newest = null;
        for (JsonElement e : backend.list("magazines")) {
            JsonObject magazine = e.getAsJsonObject();
            if (newest == null || Backend.string(magazine, "published_on").compareTo(Backend.string(newest, "published_on")) > 0) {
                newest = magazine;
            }
        }
        if (newest != null) {
            body.append(link(request.origin + "/magazines/" + newest.get("id").getAsInt(), Backend.string(newest, "name")));
        }
        if (backend.list("coupons").size() > 0) {
            JsonObject coupon = backend.list("coupons").get(0).getAsJsonObject();
            body.append(link(request.origin + "/api/v4/web/coupon_uses/" + coupon.get("id").getAsInt() + ".html",
                    Backend.string(coupon, "title")));
            for (JsonElement location : coupon.getAsJsonArray("locations")) {
                JsonObject l = location.getAsJsonObject();
                body.append(link("https://maps.google.com/?q=" + l.get("latitude").getAsDouble() + ","
                        + l.get("longitude").getAsDouble(), "Map"));
                break;
            }
        }
        body.append(link(request.origin + "/api/v4/web/games.html", "Games"))
                .append(link(Backend.string(contact, "website"), "Our website"))
                .append("<li><a href=\"#\" onclick=\"alert('Hello from the links page'); return false\">Alert</a></li>");
        return Backend.page(200, "Links", body.append("</ul>").toString());
    }

    /** The distance in meters from a point to the nearest location of a coupon (infinite without any). */
    private static double nearest(JsonObject coupon, double latitude, double longitude) {
        double best = Double.POSITIVE_INFINITY;
        for (JsonElement e : coupon.has("locations") ? coupon.getAsJsonArray("locations") : new com.google.gson.JsonArray()) {
            JsonObject l = e.getAsJsonObject();
            double dLat = Math.toRadians(l.get("latitude").getAsDouble() - latitude);
            double dLon = Math.toRadians(l.get("longitude").getAsDouble() - longitude);
            double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(latitude))
                    * Math.cos(Math.toRadians(l.get("latitude").getAsDouble())) * Math.pow(Math.sin(dLon / 2), 2);
            best = Math.min(best, 2 * 6371000 * Math.asin(Math.sqrt(a)));
        }
        return best;
    }

    private static String link(String href, String text) {
        return "<li><a href=\"" + Backend.escape(href) + "\">" + Backend.escape(text) + "</a></li>";
    }

}
