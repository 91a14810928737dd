/*
 * Dagger factory for ApiClientJsonTime: each get() resolves the Context from the provider and
 * passes it to AppModule.provideApiClientJsonTime, so whether a new client is built each time
 * depends on that module method.
 */
package app.di;

import android.content.Context;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import org.meldafen.ecdc.data.connect.ApiClientJsonTime;

/**
 * Provides the ApiClientJsonTime of AppModule to the graph.
 */
public final class ApiClientJsonTimeFactory implements Factory<ApiClientJsonTime> {
    public final AppModule module;
    public final Provider<Context> contextProvider;

    public ApiClientJsonTimeFactory(AppModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public ApiClientJsonTime get() {
        return provide(module, contextProvider.get());
    }

    public static ApiClientJsonTimeFactory create(AppModule module, Provider<Context> contextProvider) {
        return new ApiClientJsonTimeFactory(module, contextProvider);
    }

    public static ApiClientJsonTime provide(AppModule module, Context context) {
        // A null return from the module becomes a NullPointerException here rather than a null
        // binding.
        return Preconditions.checkNotNullFromProvides(module.provideApiClientJsonTime(context));
    }
}
