/*
 * Declares reads of the coupon list and of one coupon, whose integer id fills the path.
 */
package app.network;

import com.solreto.models.Coupon;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface CouponApi {

    @GET("/api/v4/coupons.json")
    Call<List<Coupon>> getCoupons();

    @GET("/api/v4/coupons/{id}.json")
    Call<Coupon> getCoupon(@Path("id") int id);
}
