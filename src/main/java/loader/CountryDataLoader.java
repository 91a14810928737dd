/*
 * Loads pages of countries matching a query from the API and turns each into a pick-list row
 * titled with the country name. The constructor has the application's injector fill apiClientJson,
 * so the application context must implement InjectorProvider. getLocation maps a picked row's
 * index back to its Location.
 */
package loader;

import android.content.Context;

import java.util.List;

import app.di.InjectorProvider;

import data.RemoteDataLoader;

import list.ListItem;

import org.meldafen.ecdc.data.connect.ApiClientJson;
import org.meldafen.ecdc.data.model.Location;

import retrofit2.Call;

/**
 * The countries to pick from (GET location/country); a row's id is its index.
 */
public class CountryDataLoader extends RemoteDataLoader<Location> {
    ApiClientJson apiClientJson;

    public CountryDataLoader(Context context, Location location) {
        ((InjectorProvider) context.getApplicationContext()).getInjector().injectRecordSender(this);
    }

    @Override
    protected Call<List<Location>> request(String query, int offset, int pageSize) {
        // The two leading filters are sent as null, so only the query and the paging narrow the
        // list.
        return apiClientJson.getCountries(null, null, query, offset, pageSize);
    }

    @Override
    protected ListItem toItem(Location country, int index) {
        return new ListItem(index, country.getCountryName());
    }

    public Location getLocation(int index) {
        return getItem(index);
    }
}
