/*
 * Receives the bitmap that Glide loads for ImageZoomScrollDialogFragment and shows it inside a
 * border of bitmapPadding pixels on a filled canvas. It holds the fragment directly and writes
 * into its binding, so it draws only while that fragment is still added.
 */
package org.meldafen.ecdc.ui.common.dialog;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.resources2.StringResources;

import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

public final class PaddedBitmapTarget extends CustomTarget {

    private final ImageZoomScrollDialogFragment fragment;

    @Override
    public void onResourceReady(Object resource, Transition transition) {
        setPaddedBitmap((Bitmap) resource, transition);
    }

    public PaddedBitmapTarget(int deviceWidth, int deviceHeight, @NotNull ImageZoomScrollDialogFragment fragment) {
        super(deviceWidth, deviceHeight);
        this.fragment = fragment;
    }

    public void setPaddedBitmap(@NotNull Bitmap resource, @Nullable Transition transition) {
        // The load can finish after the dialog is gone. Returning early here avoids touching the
        // binding of a fragment that is no longer added.
        if (!this.fragment.isAdded()) {
            return;
        }
        if (resource.getWidth() != 0 && resource.getHeight() != 0) {
            // Each dimension grows by twice the padding. For example, an 800x600 source with 16px
            // padding gives 832x632, with the source drawn at (16,16) in the source's own config.
            Bitmap paddedBitmap = Bitmap.createBitmap(resource.getWidth() + this.fragment.bitmapPadding * 2, resource.getHeight() + this.fragment.bitmapPadding * 2, resource.getConfig());
            Canvas myCanvas = new Canvas(paddedBitmap);
            myCanvas.drawColor(-1);
            float left = (float) this.fragment.bitmapPadding;
            float top = (float) this.fragment.bitmapPadding;
            myCanvas.drawBitmap(resource, left, top, null);
            this.fragment.binding.imageView.setImageBitmap(paddedBitmap);
        } else {
            Toast.makeText(this.fragment.getContext(), StringResources.error_loading_image, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onLoadCleared(@Nullable Drawable drawable) {
    }

}
