package org.meldafen.ecdc.ui.common.dialog;

import android.app.Dialog;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.resources2.ColorRes;
import app.resources2.RAnim;

import model.CountHolder;

import app.databinding.FontSettingsBinding;

import app.prefs.AppPreferences;

import org.greenrobot.eventbus.EventBus;

import androidx.core.content.ContextCompat;

/**
 * Fragment to set app-wide font size preferences.
 */
public final class FontSettingsDialogFragment extends DialogFragment {

    // region:        DECLARATION

    private FontSettingsBinding binding;

    private SeekBar fontSizeSlider;

    // endregion:     DECLARATION

    // region:        INITIALIZATION

    private void initViews() {
        fontSizeSlider = binding.fontSizeSlider;
    }

    /**
     * Sets up the size slider: tints it, limits it to levels 0 to 8 and starts it at the stored
     * size.
     */
    private void initButtons() {
        fontSizeSlider.getProgressDrawable().
            setColorFilter(ContextCompat.getColor(requireActivity(), ColorRes.colorAccent), PorterDuff.Mode.SRC_ATOP);
        //Max font size is 46sp, min 14sp, hence 8 levels for seekbar.
        fontSizeSlider.setMax(8);
        // A stored size between steps rounds down, e.g. 32sp gives progress 4, which reads back as
        // 30sp.
        int currentFontSize = AppPreferences.FontSizePrefs.getFontSizeSp(getContext());
        fontSizeSlider.setProgress(Companion.spToProgress(currentFontSize));
        fontSizeSlider.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) { }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) { }

            // The size is saved and sent out only when the drag ends, so one drag writes the
            // preference once rather than once per step.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int fontSize = Companion.progressToSp(seekBar.getProgress());
                AppPreferences.FontSizePrefs.setFontSizeSp(getContext(), fontSize);
                // Posts the new size, wrapped in a CountHolder, after it has been stored.
                EventBus.getDefault().post(new CountHolder(fontSize));
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.TOP | Gravity.RIGHT);
            // requestFeature has to run before the dialog's content view is set, which is why it
            // comes here, ahead of returning the view.
            window.requestFeature(Window.FEATURE_NO_TITLE);
        }

        binding = FontSettingsBinding.inflate(inflater, container, false);

        initViews();

        initButtons();

        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();

        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.windowAnimations = RAnim.slideInRightDialogAnimation;
        }
    }

    // endregion:     INITIALIZATION

    public static final FontSettingsCompanion Companion = new FontSettingsCompanion();

    /**
     * Companion class.
     */
    public static final class FontSettingsCompanion {
        /**
         * Convert a progress number to a font size.
         *
         * @param progress Progress on a seekbar.
         * @return Font size.
         */
        public final int progressToSp(int progress) {
            // Each level adds 4sp: 0 gives 14sp, 4 gives 30sp, 8 gives 46sp.
            return 14 + progress * 4;
        }

        /**
         * Convert a font size to a seekbar progress.
         *
         * @param sp Font size.
         * @return Progress level on a seekbar.
         */
        public final int spToProgress(int sp) {
            // Inverse of progressToSp, truncated toward zero: 46sp gives 8, 32sp gives 4. Sizes
            // above 46sp map past 8, and 10sp or less gives a negative level.
            return (int) ((sp - 14) * 8 / 32.0);
        }

        /**
         * Create a new dialog fragment.
         *
         * @return {@link FontSettingsDialogFragment}
         */
        public final FontSettingsDialogFragment newInstance() {
            FontSettingsDialogFragment dialog = new FontSettingsDialogFragment();
            dialog.setArguments(new Bundle());
            return dialog;
        }
    }
}
