/*
 * Declares a POST that sends an ApiWrapper and discards any response body.
 */
package app.network;

import com.solreto.models.ApiWrapper;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface FreeReadsApi {

    @POST("/api/v4/free_reads.json")
    Call<Void> createFreeReads(@Body ApiWrapper data);
}
