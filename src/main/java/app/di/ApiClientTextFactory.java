/*
 * Dagger factory for ApiClientText: get() takes the current Context from its provider and
 * delegates to the static provide, which calls AppModule.provideApiClientText.
 */
package app.di;

import android.content.Context;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import org.meldafen.ecdc.data.connect.ApiClientText;

/**
 * Provides the ApiClientText of AppModule to the graph.
 */
public final class ApiClientTextFactory implements Factory<ApiClientText> {
    public final AppModule module;
    public final Provider<Context> contextProvider;

    public ApiClientTextFactory(AppModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public ApiClientText get() {
        // The Context is fetched on every call, not cached in the factory.
        return provide(module, contextProvider.get());
    }

    public static ApiClientTextFactory create(AppModule module, Provider<Context> contextProvider) {
        return new ApiClientTextFactory(module, contextProvider);
    }

    public static ApiClientText provide(AppModule module, Context context) {
        // checkNotNullFromProvides throws NullPointerException if the module returns null, so
        // consumers do not receive a null client.
        return Preconditions.checkNotNullFromProvides(module.provideApiClientText(context));
    }
}
