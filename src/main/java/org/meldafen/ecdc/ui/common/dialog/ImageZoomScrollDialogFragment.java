/*
 * Shows a dialog that loads one image from a URL through Glide and closes on any tap. The URL and
 * a status bar color resource go in as fragment arguments from create and are read back in
 * onCreateDialog, which then calls updateViews to start the load or take the error path.
 * PaddedBitmapTarget receives the bitmap and reads this fragment's binding and bitmapPadding to
 * draw it. The listener here only hides the progress bar or reports a failure.
 */
package org.meldafen.ecdc.ui.common.dialog;

import com.bumptech.glide.load.engine.GlideException;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.bumptech.glide.Glide;

import app.resources2.ColorRes;
import app.resources2.DimenRes;
import app.resources2.StringResources;
import app.resources2.RAnim;

import app.databinding.ImageZoomBinding;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * A DialogFragment that loads an image from a URL with Glide and shows it padded on a white background.
 */
public final class ImageZoomScrollDialogFragment extends DialogFragment {

    // region:        DECLARATION

    @NotNull
    public static final String DIALOG_TAG = ImageZoomScrollDialogFragment.class.getSimpleName();

    /**
     * Package-private, like bitmapPadding, so PaddedBitmapTarget can set the image view from
     * outside this class.
     */
    ImageZoomBinding binding;

    private String imageUrl;

    private int statusBarColor;
    int bitmapPadding;

    // endregion:     DECLARATION

    public static final ImageZoomCompanion Companion = new ImageZoomCompanion();

    public static final class ImageZoomCompanion {
        /**
         * A negative statusBarColor skips recoloring the status bar. A null imageUrl is accepted
         * and ends in the error toast and dismissal.
         */
        public final ImageZoomScrollDialogFragment create(@Nullable String imageUrl, int statusBarColor) {
            ImageZoomScrollDialogFragment fragment = new ImageZoomScrollDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putString("PARAM_IMG_URL", imageUrl);
            bundle.putInt("PARAM_STATUS_BAR_COLOR", statusBarColor);
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    @Override
    @SuppressLint({"ResourceType"})
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        imageUrl = this.requireArguments().getString("PARAM_IMG_URL");
        statusBarColor = this.requireArguments().getInt("PARAM_STATUS_BAR_COLOR");
        // Resolved each time the dialog is created. PaddedBitmapTarget adds this many pixels on
        // every side of the loaded bitmap.
        bitmapPadding = this.requireContext().getResources().getDimensionPixelOffset(DimenRes.image_zoom_bitmap_padding);
        binding = ImageZoomBinding.inflate(this.getLayoutInflater());

        Dialog dialog = new Dialog(this.requireActivity(), RAnim.DialogGrowTheme);
        dialog.setContentView(binding.getRoot());
        dialog.setCanceledOnTouchOutside(true);
        Window dialogWindow = dialog.getWindow();

        if (dialogWindow != null) {
            dialogWindow.setLayout(-1, -1);
            dialogWindow.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(dialog.getContext(), ColorRes.transluctant)));
            // Recoloring needs API 21 and a non-negative resource ID; for example,
            // newInstance(url, -1) leaves the status bar untouched.
            if (Build.VERSION.SDK_INT >= 21 && statusBarColor >= 0) {
                dialogWindow.addFlags(Integer.MIN_VALUE);
                dialogWindow.setStatusBarColor(ContextCompat.getColor(this.requireActivity(), statusBarColor));
            }
        }

        // Both the container and the image dismiss the dialog, so any tap closes it. The
        // state-loss variant avoids an exception if state was already saved.
        binding.container.setOnClickListener((v) -> {
            dismissAllowingStateLoss();
        });
        binding.imageView.setOnClickListener((v) -> {
            dismissAllowingStateLoss();
        });

        updateViews();
        return dialog;
    }

    private void loadImage() {
        Activity activity = requireActivity();
        DisplayMetrics displayMetrics = activity.getResources().getDisplayMetrics();
        // The screen's pixel size becomes the target size, so fitCenter scales the image to fit
        // the display and keeps its aspect ratio.
        int deviceWidth = displayMetrics.widthPixels;
        int deviceHeight = displayMetrics.heightPixels;

        Glide.with(this)
            .asBitmap()
            .load(imageUrl)
            .fitCenter()
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .listener(new RequestListener() {
                @Override
                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                    // The cast is valid because the request uses asBitmap; this method only
                    // delegates to the typed overload below.
                    return onResourceReady((Bitmap) resource, model, target, dataSource, isFirstResource);
                }

                @Override
                public boolean onLoadFailed(GlideException e, @NotNull Object model, @NotNull Target target, boolean isFirstResource) {
                    onImageLoadingError();
                    return false;
                }

                public boolean onResourceReady(Bitmap resource, @NotNull Object model, @NotNull Target target, @NotNull DataSource dataSource, boolean isFirstResource) {
                    binding.progressBar.setVisibility(View.GONE);
                    // Returning false lets Glide still deliver the bitmap to PaddedBitmapTarget;
                    // returning true would leave the image view empty.
                    return false;
                }
            }).into(new PaddedBitmapTarget(deviceWidth, deviceHeight, this));

    }

    private void onImageLoadingError() {
        Toast.makeText(getActivity(), StringResources.error_loading_image, Toast.LENGTH_SHORT).show();
        // Shared by a failed load and a missing URL, so in both cases the dialog does not stay
        // open showing only the spinner.
        dismiss();
    }

    private void updateViews() {
        binding.progressBar.setVisibility(View.VISIBLE);
        // TextUtils.isEmpty treats null and "" alike, so either one goes straight to the error
        // path and no Glide request is made.
        if (!TextUtils.isEmpty(imageUrl)) {
            loadImage();
        } else {
            onImageLoadingError();
        }

    }

    @Override
    public void show(@NotNull FragmentManager manager, String tag) {
        // If a fragment is already registered under this tag, a second show is skipped, so
        // repeated taps do not stack copies of the dialog.
        if (manager.findFragmentByTag(tag) == null) {
            super.show(manager, tag);
        }

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();

        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams wlp = window.getAttributes();
            // Sets the window's enter and exit animation to the fade style once the dialog exists.
            wlp.windowAnimations = RAnim.fadeDialogAnimation;
        }
    }

    public static final ImageZoomScrollDialogFragment newInstance(@Nullable String imageUrl, int statusBarColor) {
        return Companion.create(imageUrl, statusBarColor);
    }
}
