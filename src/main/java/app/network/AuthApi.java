/*
 * Declares POST endpoints for auth tokens and print-subscription sessions. Two methods hit the
 * same auth_tokens path, one with no body and one sending an ApiWrapper.
 */
package app.network;

import com.solreto.models.ApiWrapper;
import com.solreto.models.AuthToken;
import com.solreto.models.PrintAboSession;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface AuthApi {

    @POST("/api/v4/auth_tokens.json")
    Call<AuthToken> getAuthToken();

    @POST("/api/v4/auth_tokens.json")
    Call<AuthToken> createAuthToken(@Body ApiWrapper data);

    @POST("/api/v4/print_abo_sessions.json")
    Call<PrintAboSession> createPrintSession(@Body ApiWrapper data);
}
