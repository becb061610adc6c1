// The backend stand-in's unlocking of issues: vouchers, free reads for print subscribers, the
// login with a print subscription (a session whose page names the subscription) and the in-app
// subscriptions on offer. An unlocked issue gets an entry in "purchases" for the requesting user,
// or for its anonymous token. Vouchers, print subscriptions and in-app subscriptions are seed data.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;


final class PurchaseRoutes {
    private static final String[] USER_DATA = {"email", "personal_number", "phone"};

    private PurchaseRoutes() {
    }

    static void register(Backend backend) {
        backend.addData("seed-purchases.json");
        backend.route("POST", "/api/v4/vouchers\\.json", (request, path) -> voucher(backend, request));
        backend.route("POST", "/api/v4/free_reads\\.json", (request, path) -> freeRead(backend, request));
        backend.route("POST", "/api/v4/print_abo_sessions\\.json", (request, path) -> printAboSession(backend, request));
        backend.route("GET", "/web/print_abo_sessions/(\\d+)\\.html", (request, path) -> printAboPage(backend, path.group(1)));
        backend.route("GET", "/api/v4/in_app_subscriptions\\.json",
                (request, path) -> Backend.data(200, backend.list("in_app_subscriptions")));
    }

    /** The "data" member of a JSON request body, or an empty object. */
    private static JsonObject sent(Backend.Request request) {
        JsonElement body = request.json();
        if (body.isJsonObject() && body.getAsJsonObject().get("data") instanceof JsonObject) {
            return body.getAsJsonObject().getAsJsonObject("data");
        }
        return new JsonObject();
    }

    private static boolean blank(String value) {
        return value == null || value.isBlank();
    }

    /** Gives the issue to the request's user, or to its anonymous token. */
    private static void unlock(Backend backend, Backend.Request request, int magazineId) {
        JsonObject user = backend.currentUser(request);
        JsonObject purchase = new JsonObject();
        if (user != null) {
            purchase.add("user_id", user.get("id"));
        } else {
            purchase.addProperty("token", request.query.get("token"));
        }
        purchase.addProperty("magazine_id", magazineId);
        if (!backend.data().has("purchases")) {
            backend.data().add("purchases", new JsonArray());
        }
        backend.list("purchases").add(purchase);
    }

    /** The print subscription with this number whose surname is the given name (any case), or null. */
    private static JsonObject printSubscription(Backend backend, String number, String surname) {
        for (JsonElement e : backend.list("print_subscriptions")) {
            JsonObject subscription = e.getAsJsonObject();
            if (subscription.get("number").getAsString().equals(number)
                    && subscription.get("surname").getAsString().equalsIgnoreCase(surname)) {
                return subscription;
            }
        }
        return null;
    }

    private static Backend.Reply voucher(Backend backend, Backend.Request request) {
        String code = Backend.string(sent(request), "code");
        for (JsonElement e : backend.list("vouchers")) {
            JsonObject voucher = e.getAsJsonObject();
            if (voucher.get("code").getAsString().equalsIgnoreCase(code == null ? "" : code.trim())) {
                if (voucher.get("used").getAsBoolean()) {
                    return Backend.error(422, "This voucher has already been used");
                }
                voucher.addProperty("used", true);
                unlock(backend, request, voucher.get("magazine_id").getAsInt());
                return Backend.data(201, voucher);
            }
        }
        return Backend.error(422, "Unknown voucher code");
    }

    /**
     * A print subscriber reads an issue that offers a free read; the subscriber's email, personal
     * number and phone must be known, from the seed or sent with the request.
     */
    private static Backend.Reply freeRead(Backend backend, Backend.Request request) {
        JsonObject sent = sent(request);
        JsonObject magazine = backend.findById("magazines", sent.has("magazine_id") ? sent.get("magazine_id").getAsInt() : 0);
        JsonObject product = magazine == null ? null : magazine.getAsJsonObject("product");
        if (product == null || !"true".equals(Backend.string(product, "is_free_read"))) {
            return Backend.error(422, "This issue has no free read");
        }
        JsonObject subscription = printSubscription(backend, Backend.string(sent, "abo"), Backend.string(sent, "surname"));
        if (subscription == null) {
            return Backend.error(422, "Unknown subscription number or surname");
        }
        for (String key : USER_DATA) {
            if (blank(Backend.string(subscription, key)) && blank(Backend.string(sent, key))) {
                Backend.Reply reply = Backend.error(422, "User data is missing");
                ((JsonObject) reply.body).addProperty("missing_user_data", true);
                return reply;
            }
        }
        for (String key : USER_DATA) {
            if (blank(Backend.string(subscription, key))) {
                subscription.add(key, sent.get(key));
            }
        }
        unlock(backend, request, magazine.get("id").getAsInt());
        return Backend.data(201, new JsonObject());
    }

    /** A session for a known subscription number and surname, answered with the URL of its page. */
    private static Backend.Reply printAboSession(Backend backend, Backend.Request request) {
        JsonObject sent = sent(request);
        JsonObject subscription = printSubscription(backend, Backend.string(sent, "subscription_id"), Backend.string(sent, "name"));
        if (subscription == null) {
            return Backend.error(422, "Unknown subscription number or name");
        }
        if (!backend.data().has("print_abo_sessions")) {
            backend.data().add("print_abo_sessions", new JsonArray());
        }
        JsonArray sessions = backend.list("print_abo_sessions");
        JsonObject session = new JsonObject();
        session.addProperty("id", sessions.size() + 1);
        session.add("number", subscription.get("number"));
        sessions.add(session);
        JsonObject answer = new JsonObject();
        answer.addProperty("url", request.origin + "/web/print_abo_sessions/" + sessions.size() + ".html");
        return Backend.data(201, answer);
    }

    private static Backend.Reply printAboPage(Backend backend, String id) {
        JsonObject session = backend.findById("print_abo_sessions", Integer.parseInt(id));
        if (session == null) {
            return Backend.error(404, "Not found");
        }
        return Backend.page(200, "Print subscription", "<h1>Print subscription " + session.get("number").getAsString()
                + "</h1><p>You are logged in with your print subscription.</p>");
    }
}
