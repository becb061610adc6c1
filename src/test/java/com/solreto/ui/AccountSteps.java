package com.solreto.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import androidx.appcompat.widget.Toolbar;

import app.helpers.AuthUtils;
import backend.Backend;
import host.AppHost;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mediakey.R;
import com.solreto.models.AuthToken;
import com.solreto.models.User;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Steps the account tests share: a user of the test's own, a login, the way to a screen. */
public final class AccountSteps {
    private AccountSteps() {
    }

    /** Adds a user to the backend's users. */
    public static JsonObject addUser(Backend backend, int id, String firstName, String email, String password) {
        JsonObject user = new JsonObject();
        user.addProperty("id", id);
        user.addProperty("first_name", firstName);
        user.addProperty("last_name", "Test");
        user.addProperty("email", email);
        user.addProperty("password", password);
        synchronized (backend) {
            backend.list("users").add(user);
        }
        return user;
    }

    /** Stores a login for the user on the device, as a login through the app leaves it. */
    public static void logIn(Backend backend, JsonObject user) {
        AuthUtils.saveToken(AppHost.device(), new AuthToken(backend.issueToken(user.get("id").getAsInt()),
                new User(Backend.string(user, "first_name"), Backend.string(user, "last_name"),
                        Backend.string(user, "email"))));
    }

    /** The newest live activity of the type, once it is there. */
    public static <T extends Activity> T opened(Class<T> type) {
        AppHost.runUntil(() -> type.isInstance(AppHost.top()), 10000);
        return type.cast(AppHost.top());
    }

    /** Starts the app, until its main screen shows. */
    public static Activity startApp() {
        AppHost.launch();
        AppHost.runUntil(() -> main() != null && main().findViewById(R.id.toolbar) != null, 10000);
        return main();
    }

    /** Starts the app and opens the settings from the main screen's menu. */
    public static SettingsActivity openSettings() {
        ((Toolbar) startApp().findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.settings, 0);
        return opened(SettingsActivity.class);
    }

    /** This test's main screen (the host's list keeps those of earlier tests). */
    private static Activity main() {
        return AppHost.live().stream().filter(a -> a instanceof MainActivity
                && a.getApplication() == RuntimeEnvironment.getApplication()).findFirst().orElse(null);
    }

    /** A backend list, added to the data when it is not there yet. */
    public static JsonArray list(Backend backend, String name) {
        synchronized (backend) {
            JsonArray list = backend.list(name);
            backend.data().add(name, list);
            return list;
        }
    }

    /** GETs a URL, or POSTs a form when one is given; the answer's text. */
    public static String http(String url, String form) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (form != null) {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        assertEquals(200, connection.getResponseCode());
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            in.transferTo(bytes);
            return bytes.toString(StandardCharsets.UTF_8);
        }
    }
}
