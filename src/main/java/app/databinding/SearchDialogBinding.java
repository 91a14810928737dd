/*
 * Holds typed references to the views of the search_dialog layout: header title and close icon,
 * the search input, a progress container, hint and empty-message texts, the results RecyclerView,
 * and an action button with its own icon and label. It is built either by inflating the layout
 * with no parent or by binding an existing root view.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

/**
 * View binding for search_dialog: the search field, its results and the alternate action button.
 */
public final class SearchDialogBinding implements ViewBinding {
  @NonNull
  public final LinearLayout root;

  @NonNull
  public final TextView headerTitle;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final TextView titleText;

  /**
   * An AppCompatEditText, the only editable view among these fields.
   */
  @NonNull
  public final AppCompatEditText searchInput;

  @NonNull
  public final LinearLayout progressContainer;

  @NonNull
  public final TextView resultsHint;

  @NonNull
  public final TextView emptyMessage;

  /**
   * The only list view here; no adapter or layout manager is set by this class.
   */
  @NonNull
  public final RecyclerView resultsList;

  @NonNull
  public final LinearLayout alternateContainer;

  @NonNull
  public final LinearLayout submitButton;

  @NonNull
  public final ImageView actionButtonIcon;

  @NonNull
  public final TextView actionButtonText;

  /**
   * Takes the thirteen views in the order bind looks them up; each is stored as given.
   */
  public SearchDialogBinding(@NonNull LinearLayout root, @NonNull TextView headerTitle, @NonNull ImageView closeButton, @NonNull TextView titleText, @NonNull AppCompatEditText searchInput, @NonNull LinearLayout progressContainer, @NonNull TextView resultsHint, @NonNull TextView emptyMessage, @NonNull RecyclerView resultsList, @NonNull LinearLayout alternateContainer, @NonNull LinearLayout submitButton, @NonNull ImageView actionButtonIcon, @NonNull TextView actionButtonText) {
    this.root = root;
    this.headerTitle = headerTitle;
    this.closeButton = closeButton;
    this.titleText = titleText;
    this.searchInput = searchInput;
    this.progressContainer = progressContainer;
    this.resultsHint = resultsHint;
    this.emptyMessage = emptyMessage;
    this.resultsList = resultsList;
    this.alternateContainer = alternateContainer;
    this.submitButton = submitButton;
    this.actionButtonIcon = actionButtonIcon;
    this.actionButtonText = actionButtonText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static SearchDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root's layout_ attributes from the XML produce no LayoutParams;
    // whatever hosts the view supplies them.
    return bind(inflater.inflate(R.layout.search_dialog, null, false));
  }

  @NonNull
  public static SearchDialogBinding bind(@NonNull View rootView) {
    // rootView must be the LinearLayout root; the twelve children are found by id and passed
    // positionally, so their order must match the constructor's parameters.
    return new SearchDialogBinding((LinearLayout) rootView,
        ViewBindings.findChildViewById(rootView, R.id.text_header_title),
        ViewBindings.findChildViewById(rootView, R.id.image_close),
        ViewBindings.findChildViewById(rootView, R.id.text_title),
        ViewBindings.findChildViewById(rootView, R.id.search_input),
        ViewBindings.findChildViewById(rootView, R.id.progress_container),
        ViewBindings.findChildViewById(rootView, R.id.text_results_hint),
        ViewBindings.findChildViewById(rootView, R.id.text_empty_message),
        ViewBindings.findChildViewById(rootView, R.id.results_list),
        ViewBindings.findChildViewById(rootView, R.id.alternate_container),
        ViewBindings.findChildViewById(rootView, R.id.submit_button),
        ViewBindings.findChildViewById(rootView, R.id.image_action_button),
        ViewBindings.findChildViewById(rootView, R.id.text_action_button));
  }
}
