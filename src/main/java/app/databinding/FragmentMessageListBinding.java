/*
 * Holds the views of fragment_message_list: a RelativeLayout root with a RecyclerView, an
 * empty-list text, a nested progress-bar holder and a floating compose button. inflate creates the
 * tree and passes it to bind, which finds the children by id. The progress area is wrapped in a
 * ProgressBarBinding2, so callers reach its views through progressBarLayout instead of directly.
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

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.R;

/**
 * View binding for fragment_message_list: the messages, their empty text, progress bar and compose button.
 */
public final class FragmentMessageListBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout root;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView emptyListTv;

  /**
   * A nested holder, not a View; its views are reached through its own fields.
   */
  @NonNull
  public final ProgressBarBinding2 progressBarLayout;

  @NonNull
  public final FloatingActionButton buttonCreate;

  public FragmentMessageListBinding(@NonNull RelativeLayout root, @NonNull RecyclerView recyclerView, @NonNull TextView emptyListTv, @NonNull ProgressBarBinding2 progressBarLayout, @NonNull FloatingActionButton buttonCreate) {
    this.root = root;
    this.recyclerView = recyclerView;
    this.emptyListTv = emptyListTv;
    this.progressBarLayout = progressBarLayout;
    this.buttonCreate = buttonCreate;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static FragmentMessageListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, supplies layout params only; adding the view is a separate step.
    View root = inflater.inflate(R.layout.fragment_message_list, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, which needs a non-null parent.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMessageListBinding bind(@NonNull View rootView) {
    // The view found under progress_bar_layout is passed to ProgressBarBinding2.bind, which
    // produces the nested holder; the order of the arguments must match the constructor's
    // parameters.
    return new FragmentMessageListBinding((RelativeLayout) rootView,
        ViewBindings.findChildViewById(rootView, R.id.recyclerView),
        ViewBindings.findChildViewById(rootView, R.id.empty_list_tv),
        ProgressBarBinding2.bind(ViewBindings.findChildViewById(rootView, R.id.progress_bar_layout)),
        ViewBindings.findChildViewById(rootView, R.id.button_create));
  }
}
