/*
 * Builds and shows a plain pick-list in a SearchDialog. The caller supplies the items and a
 * listener, may set a header title and a default selection through chained setters, and then calls
 * buildAndShow. Picking an item notifies the listener and then asks the dialog to dismiss itself.
 */
package app.dialog;

import android.content.Context;
import android.text.TextUtils;

import recycler.ItemAdapter;

import java.util.List;

public class ListDialogBuilder {

    public ItemSelectedListener listener;
    public String title;
    public String message;
    public int defaultSelection;
    public List items;
    public Context context;

    public ListDialogBuilder(Context context, List items, ItemSelectedListener listener) {
        // -1 is what ItemAdapter receives as the initial selection when setDefaultSelection is
        // never called.
        this.defaultSelection = -1;
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    /**
     * Notifies the listener before asking the dialog to dismiss itself.
     */
    private void selectAndDismiss(SearchDialog dialog, int p) {
        listener.onItemSelected(p);
        dialog.dismissDialog();
    }

    public ListDialogBuilder setDefaultSelection(int selection) {
        defaultSelection = selection;
        return this;
    }

    public SearchDialog buildAndShow() {
        SearchDialog searchDialog = new SearchDialog(context);
        // A null title leaves the header untouched; an empty one is set but the header stays
        // hidden.
        if(title != null) {
            searchDialog.setHeaderTitle(title);
            searchDialog.setHeaderVisible(!TextUtils.isEmpty(title));
        }

        if(message != null) {
            searchDialog.setTitleText(message);
            searchDialog.setTitleVisible(!TextUtils.isEmpty(message));
        }

        // The progress, empty state, submit area, action button and hint are all hidden before the
        // list is attached and shown.
        searchDialog.setProgressVisible(false, false);
        searchDialog.setEmptyVisible(false);
        searchDialog.setSubmitAreaVisible(false);
        searchDialog.setActionButtonIconVisible(false);
        searchDialog.setActionButtonTextVisible(false);
        searchDialog.setHintVisible(false);

        ItemAdapter adapter = new ItemAdapter(defaultSelection, context, p -> selectAndDismiss(searchDialog, p), true);
        adapter.setItems(items);

        searchDialog.setResultsPadding(0, 5, 0, 5);

        searchDialog.resetResultsHeight();

        searchDialog.setAdapter(adapter);
        searchDialog.show();

        return searchDialog;
    }

    public ListDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public ListDialogBuilder setTitleRes(int s) {
        this.title = context.getString(s);
        return this;
    }
}
