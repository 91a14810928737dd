/*
 * Binds the home theme list layout to typed fields. inflate builds the layout and passes it to
 * bind, which finds the navigation header, the empty-list text, the progress bar and the recycler
 * view under the root. The header and the progress bar are wrapped in their own bindings. Lookups
 * run in a fixed order, and the first one that finds nothing ends the search with a
 * NullPointerException naming that view's resource.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.recyclerview.widget.RecyclerView;

import app.R;

public final class BirdseedMainHomeThemeListBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final BirdseedNavigationBinding header;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final ProgressBarBinding2 progress;

  @NonNull
  public final RecyclerView recyclerView;

  public BirdseedMainHomeThemeListBinding(@NonNull RelativeLayout rootView,
      @NonNull BirdseedNavigationBinding header, @NonNull TextView emptyText,
      @NonNull RelativeLayout contentLayout,
      @NonNull ProgressBarBinding2 progress, @NonNull RecyclerView recyclerView) {
    // rootLayout and contentLayout receive the same RelativeLayout, because bind passes the cast
    // root for both arguments.
    this.rootLayout = rootView;
    this.header = header;
    this.emptyText = emptyText;
    this.contentLayout = contentLayout;
    this.progress = progress;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static BirdseedMainHomeThemeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated with attachToParent false and then added by hand, so bind always
    // receives the inflated layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.birdseed_main_home_theme_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BirdseedMainHomeThemeListBinding bind(@NonNull View rootView) {
    int id;
    // Every failed lookup leaves this labelled block, either through the break or by falling out
    // of a failed if. The id variable then still holds the ID that was being searched for.
    missingId: {
      id = R.id.birdseedHeader;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header != null) {
        // The nested bind throws its own NullPointerException if any required view inside the
        // header is missing, so a partly built header never reaches this binding.
        BirdseedNavigationBinding headerBinding = BirdseedNavigationBinding.bind(header);
        id = R.id.empty_list_tv;
        TextView emptyText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (emptyText != null) {
          // A ClassCastException is thrown here if the layout's root is not a RelativeLayout.
          RelativeLayout contentLayout = (RelativeLayout) rootView;
          id = R.id.progress_bar;
          View progress = ViewBindings.findChildViewById(rootView, id);
          if (progress != null) {
            ProgressBarBinding2 progressBinding = ProgressBarBinding2.bind(progress);
            id = R.id.recycler_view;
            RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
              break missingId;
            }
            return new BirdseedMainHomeThemeListBinding(contentLayout,
                headerBinding, emptyText, contentLayout, progressBinding, recyclerView);
          }
        }
      }
    }
    // If the header is missing, id is still birdseedHeader, so the message names that resource
    // rather than any view later in the chain.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
