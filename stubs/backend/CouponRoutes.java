// The coupons area of the backend stand-in: the coupons with their locations (seed-coupons.json)
// and one coupon, for a logged-in user; image paths are made absolute.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.regex.Matcher;

final class CouponRoutes {
    private CouponRoutes() {
    }

    static void register(Backend backend) {
        backend.addData("seed-coupons.json");
        backend.route("GET", "/api/v4/coupons\\.json", (request, path) -> coupons(backend, request));
        backend.route("GET", "/api/v4/coupons/(\\d+)\\.json", (request, path) -> coupon(backend, request, path));
    }

    private static Backend.Reply coupons(Backend backend, Backend.Request request) {
        if (backend.currentUser(request) == null) {
            return Backend.error(401, "Not logged in");
        }
        JsonArray answer = new JsonArray();
        synchronized (backend) {
            for (JsonElement e : backend.list("coupons")) {
                answer.add(withImages(request, e.getAsJsonObject()));
            }
        }
        return Backend.data(200, answer);
    }

    private static Backend.Reply coupon(Backend backend, Backend.Request request, Matcher path) {
        if (backend.currentUser(request) == null) {
            return Backend.error(401, "Not logged in");
        }
        JsonObject coupon = backend.findById("coupons", Integer.parseInt(path.group(1)));
        return coupon == null ? Backend.error(404, "Coupon not found") : Backend.data(200, withImages(request, coupon));
    }

    /** A copy of the coupon whose image_url and small_url, paths here, are made absolute. */
    private static JsonObject withImages(Backend.Request request, JsonObject coupon) {
        JsonObject copy = Backend.withImage(request, coupon);
        Backend.absolute(request, copy, "small_url");
        return copy;
    }
}
