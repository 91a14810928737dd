/*
 * Collects options for a searchable, paged dialog through chained setters. buildAndShow then
 * creates a SearchDialog bound to the given SearchDialogController and applies the header, hint,
 * action-button and submit settings. It hands the remaining options and the DataLoader to the
 * controller's show and finally shows the dialog. setTitle must be called before building, because
 * buildAndShow requires a non-null title.
 */
package app.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import app.resources2.StringResources;

import data.DataLoader;

import kotlin.jvm.internal.Intrinsics;

public final class SearchDialogBuilder {
    public final Context context;
    public String title;
    public String subtitle;
    public String closeText;
    public Drawable icon;

    public final ItemSelectedListener itemSelectedListener;
    public ItemClickListener itemClickListener;
    public final SearchDialogController dialogController;

    public String searchHint;
    public String searchText;
    public String emptyMessage;
    public int selectedPosition;
    public boolean showTitle;
    public boolean showDivider;
    public String footerText;
    public String buttonText;
    public int itemHeight;
    public int spacing;
    public boolean cancelable;
    public boolean showSearchIcon;
    public final DataLoader dataLoader;
    public boolean expanded;
    public boolean dismissible;
    public boolean selectable;

    public SearchDialogBuilder(
            Context context,
            SearchDialogController dialogController,
            DataLoader dataLoader,
            ItemSelectedListener itemSelectedListener) {
        this.searchText = new String();
        this.emptyMessage = new String();
        this.selectedPosition = -1;
        this.showTitle = true;
        this.showDivider = true;
        // cancelable defaults to true and becomes the controller's allowEmptyQuery, so the first
        // page loads as soon as the dialog opens; disableCancel turns that off.
        this.cancelable = true;
        this.itemHeight = 40;
        this.spacing = 30;
        this.showSearchIcon = true;
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(dialogController, "dialogController");
        Intrinsics.checkNotNullParameter(dataLoader, "dataLoader");
        Intrinsics.checkNotNullParameter(itemSelectedListener, "itemSelectedListener");
        this.context = context;
        this.dialogController = dialogController;
        this.dataLoader = dataLoader;
        this.itemSelectedListener = itemSelectedListener;

        this.closeText = context.getString(StringResources.close);
    }

    public SearchDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public SearchDialogBuilder setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }

    public SearchDialogBuilder setCloseText(String closeText) {
        this.closeText = closeText;
        return this;
    }

    public SearchDialogBuilder setIcon(Drawable icon) {
        this.icon = icon;
        return this;
    }

    public SearchDialogBuilder setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
        return this;
    }

    public SearchDialogBuilder setSelectable(boolean selectable) {
        this.selectable = selectable;
        return this;
    }

    public SearchDialogBuilder setExpanded(boolean expanded) {
        this.expanded = expanded;
        return this;
    }

    public SearchDialogBuilder setDismissible(boolean dismissible) {
        this.dismissible = dismissible;
        return this;
    }

    public SearchDialogBuilder setSearchText(String searchText) {
        // Stored in emptyMessage, which the controller shows as the title while the query is
        // empty; String.valueOf turns null into the text "null".
        this.emptyMessage = String.valueOf(searchText);
        return this;
    }

    public SearchDialogBuilder setSearchTextValue(String searchText) {
        // Stored as searchText, which the controller shows as the title while a query is typed.
        this.searchText = String.valueOf(searchText);
        return this;
    }

    public SearchDialogBuilder setSearchHint(String hint) {
        this.searchHint = hint;
        return this;
    }

    public SearchDialogBuilder setFooterText(String footerText) {
        this.footerText = footerText;
        return this;
    }

    public SearchDialogBuilder setButtonText(String buttonText) {
        this.buttonText = buttonText;
        return this;
    }

    public SearchDialogBuilder hideDivider() {
        this.showDivider = false;
        return this;
    }

    public SearchDialogBuilder disableCancel() {
        this.cancelable = false;
        return this;
    }

    public SearchDialogBuilder setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
        return this;
    }

    public final SearchDialog buildAndShow() {
        SearchDialog dialog = new SearchDialog(context, dialogController);
        // Throws if setTitle was never given a non-null title; an empty title is accepted but
        // hides the header.
        Intrinsics.checkNotNull(title);
        dialog.setHeaderTitle(title);

        dialog.setHeaderVisible(!TextUtils.isEmpty(title));

        // The title text is blanked, so its visibility is always false.
        dialog.setTitleText("");
        dialog.setTitleVisible(!TextUtils.isEmpty(""));

        // A null or empty hint falls back to the search_hint string resource.
        if (TextUtils.isEmpty(searchHint)) {
            searchHint = context.getString(StringResources.search_hint);
        }

        Intrinsics.checkNotNull(searchHint);
        dialog.setSearchHint(searchHint);

        if (subtitle != null) {
            dialog.setResultsHint(subtitle);
        }

        if (closeText != null) dialog.setActionButtonText(closeText);

        // Hidden when closeText was set to null or empty; the constructor's default comes from the
        // close string resource.
        dialog.setActionButtonTextVisible(!TextUtils.isEmpty(closeText));

        if (icon != null) {
            dialog.setActionButtonIcon(icon);
        }

        dialog.setActionButtonIconVisible(icon != null);

        dialog.setSubmitListener(itemClickListener);
        // The submit area shows only after setSelectable(true); the click listener is attached
        // either way, even when it is null.
        dialog.setSubmitAreaVisible(selectable);

        if (expanded) {
            dialog.requestSearchFocus();
        }

        // Arguments bind by position, not by name: searchText becomes the controller's
        // initialTitle, emptyMessage its emptyTitle, showSearchIcon its resetOnLoad, buttonText
        // its emptyQueryTitle, showDivider its showProgress, cancelable its allowEmptyQuery,
        // itemHeight its pageSize, spacing the SearchEvents spacing and dismissible its ready
        // flag. With the defaults, each request therefore asks for 40 items.
        dialogController.show(context, dialog, searchText, emptyMessage, showSearchIcon, buttonText,
                selectedPosition, showTitle, showDivider, cancelable, itemHeight, spacing, itemSelectedListener, dataLoader, dismissible);

        // Runs after the controller has attached its adapter; a null or empty footerText leaves
        // the search text as it is.
        if(!TextUtils.isEmpty(footerText)) {
            dialog.setSearchText(footerText);

        }
        dialog.show();
        return dialog;
    }
}
