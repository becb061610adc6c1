/*
 * Declares reads of publication groups, of all publications, and of one publication by id.
 */
package app.network;

import com.solreto.models.Publication;
import com.solreto.models.PublicationGroup;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface PublicationApi {
    /**
     * PublicationGroup.Collection is the one type the shared Gson leaves wrapped in its "data"
     * envelope.
     */
    @GET("/api/v4/publication_groups.json")
    Call<PublicationGroup.Collection> getPublicationGroups();

    @GET("/api/v4/publications.json")
    Call<ArrayList<Publication>> getPublications();

    @GET("/api/v4/publications/{id}.json")
    Call<Publication> getPublication(@Path("id") int id);
}
