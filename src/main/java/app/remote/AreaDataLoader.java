/*
 * Loads areas page by page for the list picker that RemoteDataLoader drives. It supplies the
 * request, scoped to the location's country and province and filtered by the typed query, and
 * turns each result into a row. findClosestArea is a separate one-shot call that reports through
 * the listener.
 */
package app.remote;

import android.content.Context;

import java.util.List;

import app.di.InjectorProvider;

import area.AreaLoadListener;

import data.RemoteDataLoader;

import list.ListItem;

import org.meldafen.ecdc.data.connect.ApiClientJson;
import org.meldafen.ecdc.data.model.Location;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The areas (cities) of the location's province to pick from (GET location/city); a row's id is
 * its index. Also finds the area nearest a point (GET nearby/city).
 */
public class AreaDataLoader extends RemoteDataLoader<Location> {
    /** How far from the point the nearest area may be. */
    private static final int NEARBY_KM = 100;

    /**
     * Filled by the injector call in the constructor; request and findClosestArea both use it.
     */
    ApiClientJson apiClientJson;
    private final Location location;

    public AreaDataLoader(Context context, Location location) {
        this.location = location;
        ((InjectorProvider) context.getApplicationContext()).getInjector().injectAnalyticsSender(this);
    }

    @Override
    protected Call<List<Location>> request(String query, int offset, int pageSize) {
        return apiClientJson.getCrecheCities(location.getCountryCode(), location.getProvinceCode(), query, offset, pageSize);
    }

    @Override
    protected ListItem toItem(Location area, int index) {
        // The row id is the index passed in, not an area id, so it identifies a row only within
        // the loaded list.
        return new ListItem(index, area.getAreaName());
    }

    public void findClosestArea(double longitude, double latitude, AreaLoadListener listener) {
        // Takes longitude first but passes latitude first to the call. Offset 0 and page size 1
        // ask for just the single nearest area within 100 km; an empty or failed answer goes to
        // onFailure.
        apiClientJson.getNearbyCrecheCities(latitude, longitude, NEARBY_KM, 0, 1).enqueue(new Callback<List<Location>>() {
            @Override
            public void onResponse(Call<List<Location>> call, Response<List<Location>> response) {
                if (response.isSuccessful() && response.body() != null && !response.body().isEmpty()) {
                    listener.onLocation(response.body().get(0));
                } else {
                    listener.onFailure();
                }
            }

            @Override
            public void onFailure(Call<List<Location>> call, Throwable t) {
                listener.onFailure();
            }
        });
    }
}
