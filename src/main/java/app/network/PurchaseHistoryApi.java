/*
 * Declares a paged purchase list whose path has no leading slash and so resolves relative to the
 * base URL.
 */
package app.network;

import com.solreto.models.Magazine;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface PurchaseHistoryApi {
    @GET("api/v4/purchases.json")
    Call<ArrayList<Magazine>> getPurchases(@Query("page") int pageNumber);
}
