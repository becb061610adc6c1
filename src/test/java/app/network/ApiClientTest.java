/*
 * Runs the API client against a local backend. It checks that each request carries the app
 * parameters and the saved token, that JSON answers become models, and that error bodies become
 * the server's message. It also checks that the client's Gson keeps a date exact outside UTC. The
 * token saved through the auth helper is what the client reads when it builds requests.
 */
package app.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Context;

import app.helpers.AuthUtils;
import backend.Backend;

import com.google.gson.Gson;
import com.solreto.models.ApiWrapper;
import com.solreto.models.AuthToken;
import com.solreto.models.Login;
import com.solreto.models.User;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {
    private Backend backend;
    private Context context;

    @Before
    public void setUp() {
        backend = Backend.start();
        context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void requestCarriesAppParametersAndTokenAndAnswerArrivesAsModel() throws Exception {
        // A token the backend accepts for its user 1; its answer for that user carries the email
        // asserted below.
        String token = backend.issueToken(1);
        AuthUtils.saveToken(context, new AuthToken(token, new User()));

        // execute runs the call synchronously, so the request has already been recorded when it
        // returns.
        Response<User> response = ApiClient.create(UserApi.class).getUser().execute();

        assertEquals("anna@example.com", response.body().getEmail());
        List<Backend.Request> requests = backend.requests();
        // The last recorded request is the one this call made.
        Backend.Request request = requests.get(requests.size() - 1);
        assertEquals("android_v4", request.query.get("system"));
        assertEquals("mediakey-app-key", request.query.get("app_key"));
        assertEquals(token, request.query.get("token"));
    }

    @Test
    public void errorAnswerGivesTheServerMessage() throws Exception {
        // A wrong password makes the backend answer with an error status instead of a token.
        Response<AuthToken> response = ApiClient.create(AuthApi.class)
                .createAuthToken(new ApiWrapper<>(new Login("anna@example.com", "wrong"))).execute();

        assertFalse(response.isSuccessful());
        // parseError reads the error body into an object that carries the server's text.
        assertEquals("Invalid email or password",
                ApiClient.parseError(context, response.errorBody()).getMessage());
        // The login is sent wrapped in a data object, matching the password reset request shape.
        assertEquals("{\"data\":{\"email\":\"anna@example.com\",\"password\":\"wrong\"}}",
                backend.requests().get(0).body);
    }

    @Test
    public void dateSurvivesWriteAndReadOutsideUtc() {
        TimeZone zone = TimeZone.getDefault();
        // A zone with an offset from UTC, so a serializer that ignored zones would shift the date.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Rome"));
        try {
            Gson gson = ApiClient.getGson();
            Date date = new Date(1700000000000L);
            // Serializing and reading back must give the same instant to the millisecond.
            assertEquals(date, gson.fromJson(gson.toJson(date), Date.class));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
