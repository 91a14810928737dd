package audio;

import android.graphics.drawable.Drawable;

/**
 * A play button that shows the progress of its audio.
 */
public interface AudioProgressable {
    void setLoading(boolean loading);

    void setBackgroundTint(int colorResId);

    void setIcon(Drawable drawable);

    void setIconTint(int colorResId);

    void setMax(float max);

    void setProgress(float progress);

    void setVisibility(int visibility);
}
