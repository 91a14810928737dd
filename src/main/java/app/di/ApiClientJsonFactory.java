/*
 * Dagger factory: get() reads a Context from its provider on each call and hands it to
 * AppModule.provideApiClientJson; create and the static provide let callers build or skip the
 * factory instance.
 */
package app.di;

import android.content.Context;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import org.meldafen.ecdc.data.connect.ApiClientJson;

/**
 * Provides the ApiClientJson of AppModule to the graph.
 */
public final class ApiClientJsonFactory implements Factory<ApiClientJson> {
    public final AppModule module;
    public final Provider<Context> contextProvider;

    public ApiClientJsonFactory(AppModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public ApiClientJson get() {
        return provide(module, contextProvider.get());
    }

    public static ApiClientJsonFactory create(AppModule module, Provider<Context> contextProvider) {
        return new ApiClientJsonFactory(module, contextProvider);
    }

    public static ApiClientJson provide(AppModule module, Context context) {
        // Throws NullPointerException when the module method returns null, instead of passing null
        // into the graph.
        return Preconditions.checkNotNullFromProvides(module.provideApiClientJson(context));
    }
}
