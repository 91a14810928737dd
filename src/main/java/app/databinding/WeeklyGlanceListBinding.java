/*
 * Binds the weekly glance layout: the navigation header, two week buttons, an empty-list text, a
 * progress bar and a ViewPager2, all found under a RelativeLayout root. inflate passes the
 * inflated root to bind. bind checks the views in a fixed order, wraps the header and the progress
 * bar in their own bindings, and throws a NullPointerException naming the first ID it cannot find.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import app.R;

public final class WeeklyGlanceListBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final BirdseedNavigationBinding header;

  @NonNull
  public final Button weekButton1;

  @NonNull
  public final Button weekButton2;

  @NonNull
  public final TextView emptyText;

  @NonNull
  public final ProgressBarBinding2 progress;

  @NonNull
  public final ViewPager2 viewPager;

  @NonNull
  public final RelativeLayout contentLayout;

  public WeeklyGlanceListBinding(@NonNull RelativeLayout rootView, @NonNull BirdseedNavigationBinding header,
      @NonNull Button weekButton1, @NonNull Button weekButton2, @NonNull TextView emptyText,
      @NonNull ProgressBarBinding2 progress, @NonNull ViewPager2 viewPager,
      @NonNull RelativeLayout contentLayout) {
    // rootLayout and contentLayout hold the same view, because bind passes the cast root for both.
    this.rootLayout = rootView;
    this.header = header;
    this.weekButton1 = weekButton1;
    this.weekButton2 = weekButton2;
    this.emptyText = emptyText;
    this.progress = progress;
    this.viewPager = viewPager;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static WeeklyGlanceListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached and then adding by hand means bind always receives the layout's own
    // root.
    View root = inflater.inflate(R.layout.weekly_glance_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WeeklyGlanceListBinding bind(@NonNull View rootView) {
    int id;
    // Each nested if that fails drops out to the throw below with id still naming the view just
    // searched for. For example, if btn_week_2 is missing, the message names btn_week_2 and the
    // empty-text, progress and pager lookups are skipped.
    missingId: {
      id = R.id.birdseedHeader;
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header != null) {
        // The header's own bind may throw first, naming a missing view inside the header rather
        // than in this layout.
        BirdseedNavigationBinding headerBinding = BirdseedNavigationBinding.bind(header);
        id = R.id.btn_week_1;
        Button weekButton1 = (Button) ViewBindings.findChildViewById(rootView, id);
        if (weekButton1 != null) {
          id = R.id.btn_week_2;
          Button weekButton2 = (Button) ViewBindings.findChildViewById(rootView, id);
          if (weekButton2 != null) {
            id = R.id.empty_list_tv;
            TextView emptyText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (emptyText != null) {
              id = R.id.progress_bar;
              View progress = ViewBindings.findChildViewById(rootView, id);
              if (progress != null) {
                // The progress bar view is wrapped in its own binding. That binding's checks run
                // before the pager is looked up.
                ProgressBarBinding2 progressBinding = ProgressBarBinding2.bind(progress);
                id = R.id.viewPager;
                ViewPager2 viewPager = (ViewPager2) ViewBindings.findChildViewById(rootView, id);
                if (viewPager == null) {
                  break missingId;
                }
                // The root is cast last, so a non-RelativeLayout root fails with
                // ClassCastException only after every child lookup has succeeded.
                RelativeLayout contentLayout = (RelativeLayout) rootView;
                return new WeeklyGlanceListBinding(contentLayout,
                    headerBinding, weekButton1, weekButton2, emptyText, progressBinding,
                    viewPager, contentLayout);
              }
            }
          }
        }
      }
    }
    // getResourceName converts the last attempted ID into its resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
