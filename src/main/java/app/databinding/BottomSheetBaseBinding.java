/*
 * Declares the abstract base for the bottom sheet binding. It holds the sheet's view references
 * and a nullable PageViewModel variable. Subclasses supply setData and the rebinding logic.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.page.PageViewModel;

public abstract class BottomSheetBaseBinding extends androidx.databinding.ViewDataBinding {
    // views
    @NonNull
    public final android.widget.LinearLayout topLayout;
    @NonNull
    public final android.widget.LinearLayout middleLayout;
    @NonNull
    public final android.widget.FrameLayout frame;
    @NonNull
    public final android.widget.ImageView image;
    @NonNull
    public final android.widget.ScrollView scrollView;
    @NonNull
    public final android.widget.TextView title;
    // variables
    @Nullable
    public PageViewModel data;

    /**
     * Subclasses implement this by storing the model in data, marking it dirty and requesting a
     * rebind.
     */
    public abstract void setData(@Nullable PageViewModel Data);

    /**
     * The subclass constructor casts each view argument from its mapped views, so the parameter
     * order must match that cast order. localFieldCount is the number of observer slots the
     * subclass registers.
     */
    public BottomSheetBaseBinding(Object bindingComponent, View root, int localFieldCount, android.widget.LinearLayout TopLayout, android.widget.LinearLayout MiddleLayout, android.widget.FrameLayout Frame, android.widget.ImageView Image, android.widget.ScrollView ScrollView, android.widget.TextView Title
        ) {
        super(bindingComponent, root, localFieldCount);
        this.topLayout = TopLayout;
        this.middleLayout = MiddleLayout;
        this.frame = Frame;
        this.image = Image;
        this.scrollView = ScrollView;
        this.title = Title;
    }
}
