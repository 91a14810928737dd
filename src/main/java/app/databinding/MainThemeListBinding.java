/*
 * Holds the views of a theme list screen: a list, the text shown when it is empty and an included
 * progress bar, all found by id under a RelativeLayout root. inflate builds the layout and hands
 * it to bind, which looks each child up once and wraps the progress view in its own binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

/**
 * View binding for main_theme_list: the theme cards with their empty text and progress bar.
 */
public final class MainThemeListBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final ProgressBarBinding2 progress;

  public MainThemeListBinding(@NonNull RelativeLayout container, @NonNull RecyclerView recyclerView, @NonNull TextView emptyText, @NonNull ProgressBarBinding2 progress) {
    this.container = container;
    this.recyclerView = recyclerView;
    this.emptyText = emptyText;
    this.progress = progress;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return container;
  }

  @NonNull
  public static MainThemeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so the parent only supplies layout params; the view is added
    // below only when attachToParent is true, and parent must then be non-null.
    View root = inflater.inflate(R.layout.main_theme_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MainThemeListBinding bind(@NonNull View rootView) {
    // The root view itself is cast, so the layout's top view must be a RelativeLayout; the
    // progress bar is found first and then bound on its own.
    return new MainThemeListBinding((RelativeLayout) rootView,
        ViewBindings.findChildViewById(rootView, R.id.recyclerView),
        ViewBindings.findChildViewById(rootView, R.id.empty_list_tv),
        ProgressBarBinding2.bind(ViewBindings.findChildViewById(rootView, R.id.progress_bar)));
  }
}
