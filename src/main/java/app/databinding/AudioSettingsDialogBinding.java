/*
 * Wraps the audio settings dialog's root, volume icon and volume slider, found once by id; inflate
 * creates the layout and may attach it, while bind takes one already inflated.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

/**
 * View binding for audio_settings_dialog: the volume icon and slider.
 */
public final class AudioSettingsDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final ImageView volumeImg;

  @NonNull
  public final SeekBar volumeSlider;

  public AudioSettingsDialogBinding(@NonNull LinearLayout rootLayout, @NonNull ImageView volumeImg, @NonNull SeekBar volumeSlider) {
    this.rootLayout = rootLayout;
    this.volumeImg = volumeImg;
    this.volumeSlider = volumeSlider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static AudioSettingsDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent still builds the root's layout params although attach is false; the view is added
    // only when asked.
    View root = inflater.inflate(R.layout.audio_settings_dialog, parent, false);
    // parent must not be null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AudioSettingsDialogBinding bind(@NonNull View rootView) {
    // rootView must be the layout's LinearLayout, or the cast fails.
    return new AudioSettingsDialogBinding((LinearLayout) rootView,
        ViewBindings.findChildViewById(rootView, R.id.volume_img),
        ViewBindings.findChildViewById(rootView, R.id.volume_slider));
  }
}
