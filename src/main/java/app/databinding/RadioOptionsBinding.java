/*
 * Holds the views of a form section with a header, two radio groups with four radio buttons, and
 * three included title-subtitle rows, together with the form-state item they display. The class
 * only stores references. A concrete subclass implements setFormState and performs the binding.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.databinding.ViewDataBinding;

import registration.ChildItem;

public abstract class RadioOptionsBinding extends ViewDataBinding {

    /**
     * This field is a RelativeLayout passed in separately from the binding's root view, so the two
     * may be different views.
     */
    public final RelativeLayout root;

    public final TextView headerName;

    public final ImageView headerImage;

    /**
     * toggle2, toggle3 and toggle4 are bindings of included layouts, each giving access to that
     * row's own views.
     */
    public final TitleSubtitleBaseBinding toggle2;

    public final TitleSubtitleBaseBinding toggle3;

    public final RadioGroup group1;

    public final TitleSubtitleBaseBinding toggle4;

    public final RadioGroup group2;

    public final AppCompatRadioButton rb1;

    public final AppCompatRadioButton rb2;

    public final TextView headerDescription;

    public final AppCompatRadioButton rb3;

    public final AppCompatRadioButton rb4;

    /**
     * This is written only by subclasses through setFormState. There is no getter for it here.
     */
    public ChildItem mFormState;

    public RadioOptionsBinding(Object _bindingComponent, View _root, int _localFieldCount
        , RelativeLayout root
        , TextView headerName
        , ImageView headerImage
        , TitleSubtitleBaseBinding toggle2
        , TitleSubtitleBaseBinding toggle3
        , RadioGroup group1
        , TitleSubtitleBaseBinding toggle4
        , RadioGroup group2
        , AppCompatRadioButton rb1
        , AppCompatRadioButton rb2
        , TextView headerDescription
        , AppCompatRadioButton rb3
        , AppCompatRadioButton rb4
        ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.root = root;
        this.headerName = headerName;
        this.headerImage = headerImage;
        this.toggle2 = toggle2;
        this.toggle3 = toggle3;
        this.group1 = group1;
        this.toggle4 = toggle4;
        this.group2 = group2;
        this.rb1 = rb1;
        this.rb2 = rb2;
        this.headerDescription = headerDescription;
        this.rb3 = rb3;
        this.rb4 = rb4;
    }

    /**
     * Subclasses store the item and decide how the radio buttons and toggles reflect it.
     */
    public abstract void setFormState(@Nullable ChildItem formState);
}
