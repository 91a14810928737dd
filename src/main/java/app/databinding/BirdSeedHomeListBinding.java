/*
 * Wraps the bird-seed home list's views, found once by id: the navigation header and the progress
 * bar are included layouts with their own bindings, while the list, empty text and background are
 * used as found. inflate creates the layout and can attach it; bind takes a view already inflated.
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
 * View binding for bird_seed_home_list: the category grid under the bird-seed navigation header.
 */
public final class BirdSeedHomeListBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout backgroundView;

  @NonNull
  public final BirdseedNavigationBinding navigation;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView emptyPlaceholder;

  /**
   * Bound from the progress_bar id; its name differs from the id.
   */
  @NonNull
  public final ProgressBarBinding2 progressBarBinding;

  public BirdSeedHomeListBinding(@NonNull RelativeLayout backgroundView, @NonNull BirdseedNavigationBinding navigation, @NonNull RecyclerView recyclerView, @NonNull TextView emptyPlaceholder, @NonNull ProgressBarBinding2 progressBarBinding) {
    this.backgroundView = backgroundView;
    this.navigation = navigation;
    this.recyclerView = recyclerView;
    this.emptyPlaceholder = emptyPlaceholder;
    this.progressBarBinding = progressBarBinding;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return backgroundView;
  }

  @NonNull
  public static BirdSeedHomeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated against parent so its layout params apply; the view is added only when
    // attachToParent is set.
    View root = inflater.inflate(R.layout.bird_seed_home_list, parent, false);
    // parent must not be null here.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BirdSeedHomeListBinding bind(@NonNull View rootView) {
    // rootView must be the layout's RelativeLayout, or the cast fails.
    return new BirdSeedHomeListBinding((RelativeLayout) rootView,
        BirdseedNavigationBinding.bind(ViewBindings.findChildViewById(rootView, R.id.birdseedHeader)),
        ViewBindings.findChildViewById(rootView, R.id.recyclerView),
        ViewBindings.findChildViewById(rootView, R.id.empty_placeholder),
        ProgressBarBinding2.bind(ViewBindings.findChildViewById(rootView, R.id.progress_bar)));
  }
}
