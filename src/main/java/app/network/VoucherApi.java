/*
 * Declares a POST that submits an ApiWrapper voucher and discards any response body.
 */
package app.network;

import com.solreto.models.ApiWrapper;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface VoucherApi {

    @POST("/api/v4/vouchers.json")
    Call<Void> createVoucher(@Body ApiWrapper voucher);
}
