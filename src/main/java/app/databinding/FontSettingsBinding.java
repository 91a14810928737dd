/*
 * Gives typed access to the font settings root and its size slider. inflate builds the layout and
 * passes it to bind, which finds the slider by id once; no model is bound.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

/**
 * View binding for font_settings: the font size slider.
 */
public final class FontSettingsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final SeekBar fontSizeSlider;

  public FontSettingsBinding(@NonNull LinearLayout root, @NonNull SeekBar fontSizeSlider) {
    this.root = root;
    this.fontSizeSlider = fontSizeSlider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static FontSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the parent only supplies layout parameters; the view is added
    // below when attachToParent is true.
    View root = inflater.inflate(R.layout.font_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FontSettingsBinding bind(@NonNull View rootView) {
    // The root must be a LinearLayout for the cast; the slider is looked up by id beneath it.
    return new FontSettingsBinding((LinearLayout) rootView,
        ViewBindings.findChildViewById(rootView, R.id.font_size_slider));
  }
}
