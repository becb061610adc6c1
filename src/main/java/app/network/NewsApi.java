/*
 * Declares paged listing of posts and reads of a single post. touchPost requests the same path as
 * getPost but declares Void, so its response body is discarded.
 */
package app.network;

import com.solreto.models.News;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface NewsApi {
    @GET("/api/v4/posts.json")
    Call<ArrayList<News>> getPosts(
            @Query("page") int pageNumber,
            @Query("per_page") int pageSize
    );

    @GET("/api/v4/posts/{id}.json")
    Call<News> getPost(
            @Path("id") int id
    );

    @GET("/api/v4/posts/{id}.json")
    Call<Void> touchPost(
            @Path("id") int id
    );
}
