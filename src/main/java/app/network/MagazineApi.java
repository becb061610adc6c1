/*
 * Declares archive search, paged listing of a publication's magazines, and lookup of a single
 * magazine. The int parameters are primitives and so are always sent, which means searchArchive
 * always includes year and month. Only the String query can be dropped, because Retrofit leaves
 * out null query values.
 */
package app.network;

import com.solreto.models.Magazine;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface MagazineApi {

    @GET("/api/v4/archive.json")
    Call<ArrayList<Magazine>> searchArchive(
            @Query("publication_id") int publicationId,
            @Query("year") int year,
            @Query("month") int month,
            @Query("q") String query
    );

    @GET("/api/v4/publications/{id}/magazines.json")
    Call<ArrayList<Magazine>> getPublicationMagazines(
            @Path("id") int publicationId,
            @Query("page") int pageNumber,
            @Query("per_page") int pageSize,
            @Query("padding") int padding
    );

    @GET("/api/v4/magazines/{id}.json")
    Call<Magazine> getMagazine(@Path("id") int magazineId);
}
