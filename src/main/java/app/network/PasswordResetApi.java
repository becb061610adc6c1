/*
 * Declares a POST of an ApiWrapper to password_reset that discards any response body.
 */
package app.network;

import com.solreto.models.ApiWrapper;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PasswordResetApi {

    @POST("/api/v4/password_reset")
    Call<Void> resetPassword(@Body ApiWrapper data);
}
