/*
 * Declares page search with and without a publication filter, both against the same path. The path
 * has no leading slash, so it resolves relative to the base URL's path rather than the host root.
 * Retrofit leaves out the String parameters for query, ordering and date when they are null.
 */
package app.network;

import com.solreto.models.SearchResults;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface SearchApi {

    @GET("api/v4/pages/search.json")
    Call<SearchResults> searchPublicationPages(
            @Query("publication_id") int publicationId,
            @Query("page") int page,
            @Query("q") String query,
            @Query("order_by") String orderBy,
            @Query("order_way") String orderWay,
            @Query("date") String dateFrom
    );

    @GET("api/v4/pages/search.json")
    Call<SearchResults> searchPages(
            @Query("page") int page,
            @Query("q") String query,
            @Query("order_by") String orderBy,
            @Query("order_way") String orderWay,
            @Query("date") String dateFrom
    );
}
