/*
 * Declares the in-app subscription list and two form-encoded purchase reports whose field names
 * nest each value under data[...].
 */
package app.network;

import com.solreto.models.Subscription;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface PurchaseApi {

    @GET("/api/v4/in_app_subscriptions.json")
    Call<ArrayList<Subscription>> getInAppSubscriptions();

    /**
     * Sends the magazine id, the purchase JSON and the signature as plain form strings.
     */
    @FormUrlEncoded
    @POST("/api/v4/google_purchases.json")
    Call<Void> createGooglePurchase(
            @Field("data[magazine_id]") String magazineId,
            @Field("data[purchase]") String purchaseJson,
            @Field("data[signature]") String signature
    );

    @FormUrlEncoded
    @POST("/api/v4/in_app_purchases.json")
    Call<Void> createInAppPurchase(
            @Field("data[sku]") String subscriptionsId,
            @Field("data[purchase_token]") String token,
            @Field("data[package_name]") String packageName,
            @Field("data[magazine_id]") Integer magazineId
    );
}
