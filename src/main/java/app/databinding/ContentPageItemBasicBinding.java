/*
 * Declares the abstract base binding for the content page item layout. It holds references to the
 * layout's views, six nested bindings for included action items, and a nullable PageViewModel
 * variable. Parent bindings such as BottomSheetBinding and ContentPageFragmentBinding call setData
 * with their own model and then execute this binding's pending bindings. Subclasses implement
 * setData and the rebind logic.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.page.PageViewModel;

public abstract class ContentPageItemBasicBinding extends androidx.databinding.ViewDataBinding {
    // views
    @NonNull
    public final ActionItemBinding shareItem;
    @NonNull
    public final ActionItemBinding saveItem;
    @NonNull
    public final ActionItemBinding copyItem;
    @NonNull
    public final ActionItemBinding deleteItem;
    @NonNull
    public final ActionItemBinding editItem;
    @NonNull
    public final ActionItemBinding moreItem;
    @NonNull
    public final org.meldafen.ecdc.ui.common.view.ProgressableFloatingActionButton fabPrimary;
    @NonNull
    public final org.meldafen.ecdc.ui.common.view.ProgressableFloatingActionButton fabSecondary;
    @NonNull
    public final org.meldafen.ecdc.ui.common.view.ProgressableFloatingActionButton fabTertiary;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout container;
    @NonNull
    public final android.widget.Button submitButton;
    @NonNull
    public final android.widget.LinearLayout buttonBar;
    @NonNull
    public final android.view.View divider;
    @NonNull
    public final android.widget.LinearLayout footer;
    @NonNull
    public final android.widget.ImageView image;
    @NonNull
    public final android.widget.RelativeLayout contentLayout;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout overlay;
    @NonNull
    public final android.widget.ImageView icon;
    @NonNull
    public final android.widget.TextView label;
    // variables
    @Nullable
    public PageViewModel data;

	/**
	 * The parent binding calls this inside its executeBindings whenever the parent's model or
	 * invalidation bits are set.
	 */
	public abstract void setData(@Nullable PageViewModel Data);

    /**
     * The subclass constructor casts every argument before passing it in, so their order must
     * match that subclass's cast order. localFieldCount is the number of observer slots the
     * subclass registers. The six action-item arguments are bindings, not views, and end up in the
     * six item fields.
     */
    public ContentPageItemBasicBinding(Object bindingComponent, View root, int localFieldCount, ActionItemBinding ContentPageItemBasic_shareItemContentPageItemBasicActionItem, ActionItemBinding ContentPageItemBasic_saveItemContentPageItemBasicActionItem, ActionItemBinding ContentPageItemBasic_copyItemContentPageItemBasicActionItem, ActionItemBinding ContentPageItemBasic_deleteItemContentPageItemBasicActionItem, ActionItemBinding ContentPageItemBasic_editItemContentPageItemBasicActionItem, ActionItemBinding ContentPageItemBasic_moreItemContentPageItemBasicActionItem, org.meldafen.ecdc.ui.common.view.ProgressableFloatingActionButton FabPrimary, org.meldafen.ecdc.ui.common.view.ProgressableFloatingActionButton FabSecondary, org.meldafen.ecdc.ui.common.view.ProgressableFloatingActionButton FabTertiary, androidx.constraintlayout.widget.ConstraintLayout Container, android.widget.Button SubmitButton, android.widget.LinearLayout ButtonBar, android.view.View Divider, android.widget.LinearLayout Footer, android.widget.ImageView Image, android.widget.RelativeLayout ContentLayout, androidx.constraintlayout.widget.ConstraintLayout Overlay, android.widget.ImageView Icon, android.widget.TextView Label
        ) {
        super(bindingComponent, root, localFieldCount);
        this.shareItem = ContentPageItemBasic_shareItemContentPageItemBasicActionItem;
        this.saveItem = ContentPageItemBasic_saveItemContentPageItemBasicActionItem;
        this.copyItem = ContentPageItemBasic_copyItemContentPageItemBasicActionItem;
        this.deleteItem = ContentPageItemBasic_deleteItemContentPageItemBasicActionItem;
        this.editItem = ContentPageItemBasic_editItemContentPageItemBasicActionItem;
        this.moreItem = ContentPageItemBasic_moreItemContentPageItemBasicActionItem;
        this.fabPrimary = FabPrimary;
        this.fabSecondary = FabSecondary;
        this.fabTertiary = FabTertiary;
        this.container = Container;
        this.submitButton = SubmitButton;
        this.buttonBar = ButtonBar;
        this.divider = Divider;
        this.footer = Footer;
        this.image = Image;
        this.contentLayout = ContentLayout;
        this.overlay = Overlay;
        this.icon = Icon;
        this.label = Label;
    }
}
