/*
 * Dagger factory for IdLabelMap: get() resolves a Context through its provider on every call and
 * passes it to AppModule.provideModuleInfo via the static provide.
 */
package app.di;

import android.content.Context;
import app.files.IdLabelMap;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

/**
 * Provides the IdLabelMap of AppModule to the graph.
 */
public final class ModuleInfoFactory implements Factory<IdLabelMap> {
    public final AppModule module;
    public final Provider<Context> contextProvider;

    public ModuleInfoFactory(AppModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public IdLabelMap get() {
        return provide(module, contextProvider.get());
    }

    public static ModuleInfoFactory create(AppModule module, Provider<Context> contextProvider) {
        return new ModuleInfoFactory(module, contextProvider);
    }

    public static IdLabelMap provide(AppModule module, Context context) {
        // checkNotNullFromProvides turns a null IdLabelMap from the module into a
        // NullPointerException.
        return Preconditions.checkNotNullFromProvides(module.provideModuleInfo(context));
    }
}
