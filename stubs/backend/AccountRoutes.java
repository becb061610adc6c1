// The backend stand-in's account area: the profile, password reset, the publications list, the
// purchase history, and the web pages for OAuth login and registration. Users are the data's
// "users"; the issues a user has unlocked are the "purchases" list of {user_id, magazine_id},
// naming records of "magazines".
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

final class AccountRoutes {
    /** Issues in one page of the purchase history. */
    static final int PAGE_SIZE = 20;

    private AccountRoutes() {
    }

    static void register(Backend backend) {
        backend.route("PATCH", "/api/v4/user\\.json", (request, path) -> updateUser(backend, request));
        backend.route("POST", "/api/v4/password_reset", (request, path) -> resetPassword(backend, request));
        backend.route("GET", "/api/v4/publications\\.json", (request, path) -> publications(backend, request));
        backend.route("GET", "/api/v4/purchases\\.json", (request, path) -> purchases(backend, request));
        backend.route("POST", "/web/oauth", (request, path) -> oauthLogin(backend, request));
        backend.route("POST", "/web/register", (request, path) -> registerUser(backend, request));
    }

    /** The "data" member of a JSON request body, or an empty object. */
    private static JsonObject sent(Backend.Request request) {
        JsonElement body = request.json();
        if (body.isJsonObject() && body.getAsJsonObject().get("data") instanceof JsonObject) {
            return body.getAsJsonObject().getAsJsonObject("data");
        }
        return new JsonObject();
    }

    private static boolean validEmail(String email) {
        return email != null && email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    }

    /** The user with this email (any case), or null. */
    private static JsonObject userByEmail(Backend backend, String email) {
        for (JsonElement e : backend.list("users")) {
            if (email != null && email.equalsIgnoreCase(Backend.string(e.getAsJsonObject(), "email"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Changes the names, email and (when sent) password of the token's user. */
    private static Backend.Reply updateUser(Backend backend, Backend.Request request) {
        JsonObject user = backend.currentUser(request);
        if (user == null) {
            return Backend.error(401, "Not logged in");
        }
        JsonObject sent = sent(request);
        String email = sent.has("email") ? Backend.string(sent, "email") : Backend.string(user, "email");
        if (!validEmail(email)) {
            return Backend.error(422, "Email is invalid");
        }
        JsonObject owner = userByEmail(backend, email);
        if (owner != null && owner != user) {
            return Backend.error(422, "Email has already been taken");
        }
        String password = Backend.string(sent, "password");
        if (password != null && password.length() < 6) {
            return Backend.error(422, "Password is too short (minimum is 6 characters)");
        }
        for (String key : new String[] {"first_name", "last_name", "email", "password"}) {
            if (sent.has(key) && !sent.get(key).isJsonNull()) {
                user.add(key, sent.get(key));
            }
        }
        return Backend.data(200, Backend.publicUser(user));
    }

    /** A known email gets the mail to reset its password; an unknown one an error. */
    private static Backend.Reply resetPassword(Backend backend, Backend.Request request) {
        JsonObject user = userByEmail(backend, Backend.string(sent(request), "email"));
        if (user == null) {
            return Backend.error(404, "No account with this email address");
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("email", Backend.string(user, "email"));
        return Backend.data(201, answer);
    }

    private static Backend.Reply publications(Backend backend, Backend.Request request) {
        JsonArray publications = new JsonArray();
        for (JsonElement e : backend.list("publications")) {
            publications.add(Backend.withImage(request, e.getAsJsonObject()));
        }
        return Backend.data(200, publications);
    }

    /** The token's user's unlocked issues, newest purchase first, PAGE_SIZE a page from page 1. */
    private static Backend.Reply purchases(Backend backend, Backend.Request request) {
        JsonObject user = backend.currentUser(request);
        String pageParameter = request.query.get("page");
        int page = pageParameter == null ? 1 : Integer.parseInt(pageParameter);
        JsonArray bought = new JsonArray();
        JsonArray purchases = backend.list("purchases");
        for (int i = purchases.size() - 1; i >= 0 && user != null; i--) {
            JsonObject purchase = purchases.get(i).getAsJsonObject();
            if (purchase.get("user_id").getAsInt() == user.get("id").getAsInt()) {
                JsonObject magazine = backend.findById("magazines", purchase.get("magazine_id").getAsInt());
                if (magazine != null) {
                    bought.add(Backend.withImage(request, magazine));
                }
            }
        }
        JsonArray answer = new JsonArray();
        for (int i = (page - 1) * PAGE_SIZE; i >= 0 && i < bought.size() && i < page * PAGE_SIZE; i++) {
            answer.add(bought.get(i));
        }
        return Backend.data(200, answer);
    }

    // ---- web pages ----

    /** The fields of a form posted as application/x-www-form-urlencoded. */
    private static Map<String, String> form(Backend.Request request) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : request.body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static String encode(String value) {
        return URLEncoder.encode(value == null ? "" : value, StandardCharsets.UTF_8);
    }

    /**
     * The OAuth page's form (oauth.html): a known email and password end in a redirect to
     * /web/oauth_done.html whose query carries the new token and the user's names and email.
     */
    private static Backend.Reply oauthLogin(Backend backend, Backend.Request request) {
        Map<String, String> fields = form(request);
        JsonObject user = userByEmail(backend, fields.get("email"));
        if (user == null || !Backend.string(user, "password").equals(fields.get("password"))) {
            return Backend.page(422, "Log in", "<p>Invalid email or password</p>"
                    + "<p><a href=\"/web/oauth.html\">Try again</a></p>");
        }
        String redirect = request.origin + "/web/oauth_done.html?token="
                + encode(backend.issueToken(user.get("id").getAsInt()))
                + "&first_name=" + encode(Backend.string(user, "first_name"))
                + "&last_name=" + encode(Backend.string(user, "last_name"))
                + "&email=" + encode(Backend.string(user, "email"));
        return Backend.page(200, "Log in", "<meta http-equiv=\"refresh\" content=\"0; url=" + redirect + "\">"
                + "<script>location.replace(\"" + redirect + "\");</script>"
                + "<p><a id=\"continue\" href=\"" + redirect + "\">Continue</a></p>");
    }

    /** The registration page's form (registration.html): adds a user with a new email. */
    private static Backend.Reply registerUser(Backend backend, Backend.Request request) {
        Map<String, String> fields = form(request);
        String email = fields.get("email");
        String password = fields.get("password");
        String error = !validEmail(email) ? "Email is invalid"
                : userByEmail(backend, email) != null ? "Email has already been taken"
                : password == null || password.length() < 6 ? "Password is too short (minimum is 6 characters)"
                : null;
        if (error != null) {
            return Backend.page(422, "Register", "<p>" + error + "</p><p><a href=\"/web/registration.html\">Try again</a></p>");
        }
        int id = 1;
        for (JsonElement e : backend.list("users")) {
            id = Math.max(id, e.getAsJsonObject().get("id").getAsInt() + 1);
        }
        JsonObject user = new JsonObject();
        user.addProperty("id", id);
        user.addProperty("first_name", fields.getOrDefault("first_name", ""));
        user.addProperty("last_name", fields.getOrDefault("last_name", ""));
        user.addProperty("email", email);
        user.addProperty("password", password);
        backend.list("users").add(user);
        return Backend.page(201, "Register", "<p>Your account " + email + " is ready. Log in with it in the app.</p>");
    }
}
