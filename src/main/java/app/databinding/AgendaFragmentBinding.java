/*
 * Holds direct references to the agenda fragment layout's views so callers avoid repeated lookups.
 * inflate builds the layout and passes its root to bind. bind looks up each required child by id
 * in a fixed order and binds the included progress layout through ProgressBarBinding2. It builds
 * the binding only once every view is found, and the first missing view aborts with an exception
 * naming its resource.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources2.IdRes;
import app.resources2.LayoutRes;

public final class AgendaFragmentBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final TextView emptyListText;

  @NonNull
  public final LinearLayout headers;

  @NonNull
  public final AppCompatImageView imageSettings;

  /**
   * Wraps the included progress layout as its own binding, so its ProgressBar is reached through
   * progressContainer.
   */
  @NonNull
  public final ProgressBarBinding2 progressContainer;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView textTop;

  public AgendaFragmentBinding(@NonNull RelativeLayout root, @NonNull TextView emptyListText,
      @NonNull LinearLayout headers, @NonNull AppCompatImageView imageSettings,
      @NonNull ProgressBarBinding2 progressContainer, @NonNull RecyclerView recyclerView,
      @NonNull TextView textTop) {
    this.root = root;
    this.emptyListText = emptyListText;
    this.headers = headers;
    this.imageSettings = imageSettings;
    this.progressContainer = progressContainer;
    this.recyclerView = recyclerView;
    this.textTop = textTop;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static AgendaFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root rather than the parent, while
    // the parent still supplies layout params. A true attachToParent needs a non-null parent,
    // because addView is called on it.
    View root = inflater.inflate(LayoutRes.agenda_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AgendaFragmentBinding bind(@NonNull View rootView) {
    // id is set before every lookup, so after a break out of the labeled block it still holds the
    // id of the first view not found.
    int id;
    missingId: {
      id = IdRes.empty_list_tv;
      TextView emptyListText = ViewBindings.findChildViewById(rootView, id);
      if (emptyListText == null) {
        break missingId;
      }

      id = IdRes.headers;
      LinearLayout headers = ViewBindings.findChildViewById(rootView, id);
      if (headers == null) {
        break missingId;
      }

      id = IdRes.image_settings;
      AppCompatImageView imageSettings = ViewBindings.findChildViewById(rootView, id);
      if (imageSettings == null) {
        break missingId;
      }

      id = IdRes.progress_container;
      View progressContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressContainer == null) {
        break missingId;
      }
      // Binding the included layout here also checks its own required children. A failure inside
      // it surfaces from ProgressBarBinding2.bind before recyclerView and textTop are looked up.
      ProgressBarBinding2 binding_progressContainer = ProgressBarBinding2.bind(progressContainer);

      id = IdRes.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = IdRes.text_top;
      TextView textTop = ViewBindings.findChildViewById(rootView, id);
      if (textTop == null) {
        break missingId;
      }

      // Reached only when all six children were found; the cast requires the layout root to be a
      // RelativeLayout.
      return new AgendaFragmentBinding((RelativeLayout) rootView, emptyListText, headers,
          imageSettings, binding_progressContainer, recyclerView, textTop);
    }
    // getResourceName turns the numeric id into its readable resource name for the message; for
    // example, a missing text_top gives a name ending in "id/text_top".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
