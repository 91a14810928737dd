/*
 * Holds one bookmark card's fixed id, title and image for data binding, with the selected flag as
 * its one changing value.
 */
package org.meldafen.ecdc.ui.bookmark.viewmodel;

import androidx.databinding.BaseObservable;

import app.resources2.BR;

import selectable.SelectableItem;

/**
 * One bookmark card: the bookmark id, the page title in the profile language and the page image.
 */
public class BookmarkViewModel extends BaseObservable implements SelectableItem {

    private final int id;
    private final String title;
    private final String image;
    private boolean selected;

    public BookmarkViewModel(int id, String title, String image) {
        this.id = id;
        this.title = title;
        this.image = image;
    }

    @Override
    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        this.selected = selected;
        // Raising BR.selected lets bound views redraw the selection; the other fields are final
        // and never need a notice.
        notifyPropertyChanged(BR.selected);
    }
}
