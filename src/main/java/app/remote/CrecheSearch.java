package app.remote;

import android.content.Context;

import java.util.List;

import app.di.InjectorProvider;

import data.RemoteDataLoader;

import items.DataItem;

import list.ListItem;

import org.meldafen.ecdc.data.connect.ApiClientJson;
import org.meldafen.ecdc.data.connect.response.CrecheResponse;
import org.meldafen.ecdc.data.model.Location;

import retrofit2.Call;

/**
 * The creches near the chosen area to pick from (GET nearby/creche); a row's id is the creche's id
 * and it carries the creche.
 */
public class CrecheSearch extends RemoteDataLoader<CrecheResponse> {
    /** How far from the area's point a creche may be. */
    private static final int NEARBY_KM = 25;

    ApiClientJson apiClientJson;
    private final Location location;

    public CrecheSearch(Context context, Location location) {
        this.location = location;
        ((InjectorProvider) context.getApplicationContext()).getInjector().injectLessonSender(this);
    }

    @Override
    protected Call<List<CrecheResponse>> request(String query, int offset, int pageSize) {
        return apiClientJson.getCrechesLocally(location.getLatitude(), location.getLongitude(), NEARBY_KM, query, offset, pageSize);
    }

    @Override
    protected ListItem toItem(CrecheResponse creche, int index) {
        return new DataItem(creche.getId(), creche.getName(), creche);
    }
}
