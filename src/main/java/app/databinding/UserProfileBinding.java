/*
 * Holds typed references to the views of the user_profile layout. Each container is a
 * LinearLayout, the details are TextViews, and modules sit in a RadioGroup. The static inflate and
 * bind methods look every view up once by id. Nothing here sets any view's content; callers read
 * and write the views through these fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.R;

/**
 * View binding for user_profile: the user, location, creche, children and module sections.
 */
public final class UserProfileBinding implements ViewBinding {
  @NonNull
  public final ScrollView root;

  /**
   * One of five layout_ LinearLayouts, found by R.id.layout_user; the others are
   * layoutUserLocation, layoutCreche, layoutChildren and layoutModules.
   */
  @NonNull
  public final LinearLayout layoutUser;

  /**
   * The text_ fields are plain TextViews found by the matching snake_case id, e.g.
   * textUserFullName by R.id.text_user_full_name.
   */
  @NonNull
  public final TextView textUserFullName;

  @NonNull
  public final TextView textUserType;

  @NonNull
  public final TextView textPhoneNumber;

  @NonNull
  public final TextView textCountryName;

  @NonNull
  public final LinearLayout layoutUserLocation;

  /**
   * Area and province get separate TextViews, both for the user here and for the creche below.
   */
  @NonNull
  public final TextView textUserArea;

  @NonNull
  public final TextView textUserProvince;

  @NonNull
  public final LinearLayout layoutCreche;

  @NonNull
  public final TextView textCrecheName;

  @NonNull
  public final TextView textCrecheArea;

  @NonNull
  public final TextView textCrecheProvince;

  @NonNull
  public final LinearLayout layoutChildren;

  /**
   * A second LinearLayout alongside layoutChildren, found by R.id.container_children.
   */
  @NonNull
  public final LinearLayout containerChildren;

  @NonNull
  public final TextView textChildrenEmpty;

  @NonNull
  public final LinearLayout layoutModules;

  /**
   * The only RadioGroup here; its buttons are not bound by this class.
   */
  @NonNull
  public final RadioGroup radioGroupModules;

  /**
   * Eighteen views, in the same order bind passes them; each is stored unchanged.
   */
  public UserProfileBinding(@NonNull ScrollView root, @NonNull LinearLayout layoutUser, @NonNull TextView textUserFullName, @NonNull TextView textUserType, @NonNull TextView textPhoneNumber, @NonNull TextView textCountryName, @NonNull LinearLayout layoutUserLocation, @NonNull TextView textUserArea, @NonNull TextView textUserProvince, @NonNull LinearLayout layoutCreche, @NonNull TextView textCrecheName, @NonNull TextView textCrecheArea, @NonNull TextView textCrecheProvince, @NonNull LinearLayout layoutChildren, @NonNull LinearLayout containerChildren, @NonNull TextView textChildrenEmpty, @NonNull LinearLayout layoutModules, @NonNull RadioGroup radioGroupModules) {
    this.root = root;
    this.layoutUser = layoutUser;
    this.textUserFullName = textUserFullName;
    this.textUserType = textUserType;
    this.textPhoneNumber = textPhoneNumber;
    this.textCountryName = textCountryName;
    this.layoutUserLocation = layoutUserLocation;
    this.textUserArea = textUserArea;
    this.textUserProvince = textUserProvince;
    this.layoutCreche = layoutCreche;
    this.textCrecheName = textCrecheName;
    this.textCrecheArea = textCrecheArea;
    this.textCrecheProvince = textCrecheProvince;
    this.layoutChildren = layoutChildren;
    this.containerChildren = containerChildren;
    this.textChildrenEmpty = textChildrenEmpty;
    this.layoutModules = layoutModules;
    this.radioGroupModules = radioGroupModules;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return root;
  }

  @NonNull
  public static UserProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with the parent for layout params but not attached; attachToParent then adds it,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.user_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Binding after the optional attach means the returned object is the same either way.
    return bind(root);
  }

  @NonNull
  public static UserProfileBinding bind(@NonNull View rootView) {
    // rootView must be the ScrollView root; the seventeen children are looked up by id in the
    // order of the constructor's parameters, e.g. text_user_area before text_user_province.
    return new UserProfileBinding((ScrollView) rootView,
        ViewBindings.findChildViewById(rootView, R.id.layout_user),
        ViewBindings.findChildViewById(rootView, R.id.text_user_full_name),
        ViewBindings.findChildViewById(rootView, R.id.text_user_type),
        ViewBindings.findChildViewById(rootView, R.id.text_phone_number),
        ViewBindings.findChildViewById(rootView, R.id.text_country_name),
        ViewBindings.findChildViewById(rootView, R.id.layout_user_location),
        ViewBindings.findChildViewById(rootView, R.id.text_user_area),
        ViewBindings.findChildViewById(rootView, R.id.text_user_province),
        ViewBindings.findChildViewById(rootView, R.id.layout_creche),
        ViewBindings.findChildViewById(rootView, R.id.text_creche_name),
        ViewBindings.findChildViewById(rootView, R.id.text_creche_area),
        ViewBindings.findChildViewById(rootView, R.id.text_creche_province),
        ViewBindings.findChildViewById(rootView, R.id.layout_children),
        ViewBindings.findChildViewById(rootView, R.id.container_children),
        ViewBindings.findChildViewById(rootView, R.id.text_children_empty),
        ViewBindings.findChildViewById(rootView, R.id.layout_modules),
        ViewBindings.findChildViewById(rootView, R.id.radio_group_modules));
  }
}
