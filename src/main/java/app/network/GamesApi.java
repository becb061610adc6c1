/*
 * Declares a GET of the games resource, decoded into a Games object.
 */
package app.network;

import com.solreto.models.Games;

import retrofit2.Call;
import retrofit2.http.GET;

public interface GamesApi {

    @GET("/api/v4/games.json")
    Call<Games> getGames();
}
