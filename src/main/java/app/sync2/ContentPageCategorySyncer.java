package app.sync2;

import io.realm.Realm;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import org.meldafen.ecdc.data.connect.ApiClient;
import org.meldafen.ecdc.data.connect.ApiClientJson;
import org.meldafen.ecdc.data.model.content.ContentPageCategory;

import retrofit2.Call;
import retrofit2.Response;

import app.common.Cancellable;
import app.database.ContentPageCategoryQueries;

/**
 * Component responsible for synchronizing content page categories between the local database and the remote server.
 */
public class ContentPageCategorySyncer {
    public ApiClientJson api;
    public Cancellable task;

    public ContentPageCategorySyncer(Cancellable task, ApiClientJson api) {
        this.api = api;
        this.task = task;
    }

    /**
     * Synchronizes content page categories with the server.
     * 
     * @param realm the Realm database instance
     * @param language the language code for content
     * @return true if synchronization was successful, false otherwise
     */
    public boolean syncCategories(Realm realm, String language) {
        Call<List<ContentPageCategory>> call = this.api.getContentPageCategories(language);

        Response<List<ContentPageCategory>> response;
        try {
            response = call.execute();
        } catch (IOException e) {
            // On a network failure, the cache entry for this URL is cleared before returning
            // false.
            ApiClient.clearCacheForUrl(call.request().url().toString());
            return false;
        }

        // Checked after the request, so a cancelled sync writes nothing.
        if (this.task.isCancelled()) {
            return false;
        }

        if (response.isSuccessful()) {
            List<ContentPageCategory> categories = response.body();
            // A successful response with a null body saves nothing but still returns true.
            if (categories != null) {
                Iterator categoryIterator = categories.iterator();

                while(categoryIterator.hasNext()) {
                    ContentPageCategory category = (ContentPageCategory)categoryIterator.next();
                    // Categories are stored under their generated id, not the id that came from
                    // the server.
                    category.setId(category.getGeneratedId());
                }

                ContentPageCategoryQueries.saveCategories(realm, categories);
            }
        } else {
            // A non-successful status returns false without touching the database.
            response.code();
            response.message();
            return false;
        }

        return true;
    }
}
