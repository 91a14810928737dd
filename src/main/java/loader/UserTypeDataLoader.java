package loader;

import android.content.Context;

import java.util.List;

import app.di.InjectorProvider;

import data.RemoteDataLoader;

import list.ListItem;

import org.meldafen.ecdc.data.connect.ApiClientJson;
import org.meldafen.ecdc.data.connect.response.UserTypeResponse;

import retrofit2.Call;

/**
 * The user types to pick from (GET usertypes); a row's id is the type's id. The endpoint has no
 * offset, so a page is the tail of the first offset + pageSize types.
 */
public class UserTypeDataLoader extends RemoteDataLoader<UserTypeResponse> {
    ApiClientJson apiClientJson;

    public UserTypeDataLoader(Context context) {
        ((InjectorProvider) context.getApplicationContext()).getInjector().injectDataRequest(this);
    }

    @Override
    protected Call<List<UserTypeResponse>> request(String query, int offset, int pageSize) {
        return apiClientJson.getUserTypes(query, offset + pageSize);
    }

    @Override
    protected List<UserTypeResponse> page(List<UserTypeResponse> reply, int offset) {
        return reply.subList(Math.min(offset, reply.size()), reply.size());
    }

    @Override
    protected ListItem toItem(UserTypeResponse type, int index) {
        return new ListItem(type.getId(), type.getName());
    }
}
