/*
 * Shows the bookmark list in a RecyclerView and passes user actions to a BookmarkPresenter, which
 * it reaches through the SortOrderView, SelectionHost and SelectionListener methods here.
 * onCreateView inflates the binding, caches its views and builds the adapter, and createPresenter
 * then wraps that adapter, so it needs onCreateView to have run first. A sort choice goes from the
 * options menu to the presenter, and a chosen order comes back through showSortOrderAsSelected,
 * which stores it and rebuilds the menu so the matching item is checked. The fragment also opens,
 * titles and closes a delete action mode and shows an undo snackbar when those methods are called.
 */
package org.meldafen.ecdc.ui.bookmark;

import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.view.ActionMode;

import app.bookmark.BookmarkAdapter;
import app.bookmark.BookmarkPresenter;
import app.bookmark.SortOrderView;
import app.base.BasePresenter;
import app.databinding.FragmentBookmarkBinding;
import logging.Logger;
import app.main.ToolbarColors;
import app.resources2.ColorRes;
import app.resources2.IdRes;
import app.resources2.RAnim;
import app.resources2.StringResources;
import app.selection.SelectionActionModeCallback;
import app.selection.SelectionController;
import app.selection.SelectionHost;

import com.google.android.material.snackbar.Snackbar;

import host.HostActivity;

import navigation.NavigationItem;

import org.meldafen.ecdc.ui.base.MvpBaseFragment;

import selectable.SelectableItem;
import selectable.SelectionListener;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class BookmarkFragment extends MvpBaseFragment implements SortOrderView, SelectionHost, SelectionListener, ToolbarColors {
    public static final Companion Companion = new Companion(null);
    private BookmarkAdapter adapter;

    /**
     * Open action mode, or null when none is open or starting one returned nothing.
     */
    private ActionMode deleteActionMode;
    /**
     * Non-null from startDeleteActionMode until stopDeleteActionMode; isDeleteActionModeActive
     * reads only this field.
     */
    private SelectionActionModeCallback deleteActionModeCallback;
    private TextView emptyListTv;
    private FragmentBookmarkBinding binding;
    private ImageView imageHeart;
    private BookmarkPresenter presenter;
    private RecyclerView recyclerView;
    /**
     * Sort code last reported through showSortOrderAsSelected, 1 to 4 as in
     * getSortOrderForMenuItem. It starts at 0, which matches no menu item, so nothing is checked
     * until a code arrives.
     */
    private int selectedSortOrder;

    @Override
    public NavigationItem getNavigationItem() {
        return NavigationItem.BOOKMARKS;
    }

    @Override
    public String getTitleString() {
        return getString(StringResources.main_title_bookmarks);
    }

    @Override
    public int getToolbarColor() {
        // Returned as a color resource id; EcdcToolbar.updateForNavFragment uses its fallback
        // color only when this is -1.
        return ColorRes.colorAppThemeBookmarks;
    }

    @Override
    public int getStatusbarColor() {
        return ColorRes.colorAppThemeBookmarksAccent;
    }

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public Companion() {
        }
    }

    @Override

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(layoutInflater, "inflater");
        super.onCreateView(layoutInflater, viewGroup, savedInstanceState);
        // A copy of the inflater whose context is wrapped in the RAnim.AppThemeBlue style, so the
        // layout's themed attributes resolve against that style rather than the activity theme.
        LayoutInflater localInflater = layoutInflater.cloneInContext(new ContextThemeWrapper(getActivity(), RAnim.AppThemeBlue));
        FragmentBookmarkBinding binding = FragmentBookmarkBinding.inflate(localInflater, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(...)");
        // Must be set before initViews and showUndoDeleteSnackBar, which throw an
        // uninitialized-property exception if binding is still null.
        this.binding = binding;
        // Without this, onPrepareOptionsMenu and onOptionsItemSelected are not called for this
        // fragment's sort items.
        setHasOptionsMenu(true);
        // initViews must come first, because initAdapter reads the recyclerView field it fills.
        initViews();
        initAdapter();
        return binding.getRoot();
    }

    /**
     * Copies three views out of the binding into fields; each read of binding throws if
     * onCreateView has not assigned it.
     */
    private void initViews() {
        FragmentBookmarkBinding fragmentBookmarkBinding = binding;
        FragmentBookmarkBinding fragmentBookmarkBinding2 = null;
        if (fragmentBookmarkBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            fragmentBookmarkBinding = null;
        }
        emptyListTv = fragmentBookmarkBinding.emptyListTv;
        FragmentBookmarkBinding fragmentBookmarkBinding3 = binding;
        if (fragmentBookmarkBinding3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            fragmentBookmarkBinding3 = null;
        }
        imageHeart = fragmentBookmarkBinding3.imageHeart;
        FragmentBookmarkBinding fragmentBookmarkBinding4 = binding;
        if (fragmentBookmarkBinding4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
        } else {
            fragmentBookmarkBinding2 = fragmentBookmarkBinding4;
        }
        recyclerView = fragmentBookmarkBinding2.recyclerView;
    }

    private void initAdapter() {
        FragmentActivity fragmentActivity = getActivity();
        RecyclerView recyclerView2 = recyclerView;
        Intrinsics.checkNotNull(recyclerView2);
        // Tells the RecyclerView that adapter content changes do not change its own size, so it
        // can skip re-measuring.
        recyclerView2.setHasFixedSize(true);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(fragmentActivity);
        RecyclerView recyclerView3 = recyclerView;
        Intrinsics.checkNotNull(recyclerView3);
        recyclerView3.setLayoutManager(layoutManager);
        adapter = new BookmarkAdapter(getActivity(), this, ColorRes.colorAppThemeBlue);
        RecyclerView recyclerView4 = recyclerView;
        Intrinsics.checkNotNull(recyclerView4);
        recyclerView4.setAdapter(adapter);
    }

    @Override

    public void createPresenter(Bundle bundle) {
        // The adapter from onCreateView must already exist, or checkNotNull throws. getContext()
        // is cast to HostActivity, so any other host throws ClassCastException.
        HostActivity activity = (HostActivity) getContext();
        BookmarkAdapter adapter2 = adapter;
        Intrinsics.checkNotNull(adapter2);
        presenter = new BookmarkPresenter(activity, this, this, adapter2);
    }

    @Override
    public BasePresenter getPresenter() {
        BookmarkPresenter bookmarkPresenter = presenter;
        Intrinsics.checkNotNull(bookmarkPresenter);
        return bookmarkPresenter;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        super.onPrepareOptionsMenu(menu);
        updateCheckedState(menu, IdRes.sort_bookmark_date_newest, 1);
        updateCheckedState(menu, IdRes.sort_bookmark_date_oldest, 2);
        updateCheckedState(menu, IdRes.sort_a_z, 3);
        updateCheckedState(menu, IdRes.sort_z_a, 4);
    }

    /**
     * Checks item i only when code i2 is the current one; items are never unchecked here. If the
     * menu lacks item i, findItem returns null, and the resulting exception is logged instead of
     * propagating.
     */
    private void updateCheckedState(Menu menu, int i, int i2) {
        try {
            if (selectedSortOrder == i2) {
                menu.findItem(i).setChecked(true);
            }
        } catch (Exception e) {
            Logger.tag("error").error("error::%s", e.getMessage());
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        Intrinsics.checkNotNullParameter(menuItem, "item");
        int itemId = menuItem.getItemId();
        // Only the four sort items are consumed here; the presenter gets the matching code, and
        // any other item goes to the superclass.
        if (itemId == IdRes.sort_bookmark_date_newest || itemId == IdRes.sort_bookmark_date_oldest || itemId == IdRes.sort_a_z || itemId == IdRes.sort_z_a) {
            BookmarkPresenter bookmarkPresenter = presenter;
            Intrinsics.checkNotNull(bookmarkPresenter);
            bookmarkPresenter.changeSortOrder(getSortOrderForMenuItem(itemId));
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Maps menu ids to sort codes: newest date 1, oldest date 2, A to Z 3, Z to A 4, and any other
     * id -1. onOptionsItemSelected only calls it with the four sort ids.
     */
    private int getSortOrderForMenuItem(int i) {
        if (i == IdRes.sort_bookmark_date_newest) {
            return 1;
        }
        if (i == IdRes.sort_bookmark_date_oldest) {
            return 2;
        }
        if (i == IdRes.sort_a_z) {
            return 3;
        }
        return i == IdRes.sort_z_a ? 4 : -1;
    }

    @Override
    public void showEmptyPlaceHolder(boolean z) {
        View view = emptyListTv;
        Intrinsics.checkNotNull(view);
        // 0 and 8 are View.VISIBLE and View.GONE, so the empty-list text and the heart image show
        // and hide together.
        view.setVisibility(z ? 0 : 8);
        ImageView imageView = imageHeart;
        Intrinsics.checkNotNull(imageView);
        imageView.setVisibility(z ? 0 : 8);
    }

    @Override

    public void showProgressBar(boolean z) {
    }

    @Override
    public void showSortOrderAsSelected(int i) {
        // For example, code 3 is stored, the menu is invalidated, and the next
        // onPrepareOptionsMenu checks sort_a_z.
        selectedSortOrder = i;
        requireActivity().invalidateOptionsMenu();
    }

    @Override

    public void showUndoDeleteSnackBar(int i) {
        FragmentBookmarkBinding fragmentBookmarkBinding = binding;
        if (fragmentBookmarkBinding == null) {
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            fragmentBookmarkBinding = null;
        }
        // Duration 0 is Snackbar.LENGTH_LONG, and the message is formatted with the deleted count
        // i. The attached SnackbarCallback does nothing beyond its null checks.
        Snackbar.make(fragmentBookmarkBinding.getRoot(), getString(StringResources.items_deleted, Integer.valueOf(i)), 0).addCallback(new SnackbarCallback()).setAction(StringResources.action_undo, v -> {
            Intrinsics.checkNotNullParameter(v, "v");
            // The undo action may only be triggered once
            v.setOnClickListener(null);
            SelectionController selectionController = presenter;
            Intrinsics.checkNotNull(selectionController);
            selectionController.confirmDelete();
        }).show();
    }

    @Override
    public void onSelectableClicked(SelectableItem selectableItem) {
        Intrinsics.checkNotNullParameter(selectableItem, "selectable");
        SelectionController selectionController = presenter;
        Intrinsics.checkNotNull(selectionController);
        selectionController.onSelectableClicked(selectableItem);
    }

    @Override
    public void onSelectableLongClicked(SelectableItem selectableItem) {
        Intrinsics.checkNotNullParameter(selectableItem, "selectable");
        SelectionController selectionController = presenter;
        Intrinsics.checkNotNull(selectionController);
        selectionController.onSelectableLongClicked(selectableItem);
    }

    @Override
    public boolean isDeleteActionModeActive() {
        return deleteActionModeCallback != null;
    }

    @Override
    public void setDeleteActionModeTitle(String str) {
        Intrinsics.checkNotNullParameter(str, "title");
        ActionMode actionMode = deleteActionMode;
        if (actionMode != null) {
            Intrinsics.checkNotNull(actionMode);
            actionMode.setTitle(str);
        }
    }

    @Override
    public void startDeleteActionMode() {
        // A new callback bound to the presenter is made on each start. The host must be a
        // HostActivity, and the returned mode is kept so later title changes and finish reach it.
        deleteActionModeCallback = new SelectionActionModeCallback(presenter);
        HostActivity hostActivity = (HostActivity) getActivity();
        Intrinsics.checkNotNull(hostActivity);
        SelectionActionModeCallback selectionActionModeCallback = deleteActionModeCallback;
        Intrinsics.checkNotNull(selectionActionModeCallback);
        deleteActionMode = hostActivity.startSupportActionMode(selectionActionModeCallback);
    }

    @Override
    public void stopDeleteActionMode() {
        ActionMode actionMode = deleteActionMode;
        if (actionMode != null) {
            Intrinsics.checkNotNull(actionMode);
            actionMode.finish();
            deleteActionMode = null;
        }
        deleteActionModeCallback = null;
    }
}
