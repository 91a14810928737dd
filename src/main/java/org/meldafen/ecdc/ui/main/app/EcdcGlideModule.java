package org.meldafen.ecdc.ui.main.app;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;

import com.bumptech.glide.module.AppGlideModule;

import com.bumptech.glide.load.model.GlideUrl;

import java.io.InputStream;

/**
 * Glide module that loads URL images through OkHttp.
 */
public class EcdcGlideModule extends AppGlideModule {

    /**
     * Registers an OkHttp URL loader factory for URL models.
     */
    @Override
    public void registerComponents(
            Context context, Glide glide, Registry registry) {
        // The no-argument factory uses the loader's own default OkHttp client, not
        // EcdcApplication.apiClient or developerClient.
        registry.replace(GlideUrl.class, InputStream.class,
                new OkHttpUrlLoader.Factory());
    }
}
