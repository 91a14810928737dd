/*
 * Bindable state for one list item: page index, title, selected index, enabled flag and lists of
 * tags, labels and notes. Each setter or adder changes the value and then notifies data binding
 * with its own BR id so bound views redraw.
 */
package app.listitem;

import androidx.databinding.BaseObservable;

import app.resources2.BR;

import java.util.ArrayList;
import java.util.List;

public class ListItemViewModel extends BaseObservable {
    public int pageIndex;
    public String title;
    public List tags = new ArrayList<>();
    public List labels = new ArrayList<>();
    public List notes = new ArrayList<>();
    /**
     * Starts at -1 until setSelectedIndex is called.
     */
    public int selectedIndex = -1;
    public boolean enabled;

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
        notifyPropertyChanged(BR.pageIndex);
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        notifyPropertyChanged(BR.enabled);
    }

    public void setTitle(String title) {
        this.title = title;
        // Notifies under BR.itemTitle, not BR.title, so bindings must observe itemTitle to see
        // title changes.
        notifyPropertyChanged(BR.itemTitle);
    }

    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
        notifyPropertyChanged(BR.selectedIndex);
    }

    public void addTag(String tag) {
        // Appends to the live list and notifies once per added item; changes made through getTags
        // or the public fields skip notification.
        this.tags.add(tag);
        notifyPropertyChanged(BR.tags);
    }

    public void addNote(String note) {
        this.notes.add(note);
        notifyPropertyChanged(BR.notes);
    }

    public void addLabel(String label) {
        this.labels.add(label);
        notifyPropertyChanged(BR.labels);
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public String getTitle() {
        return title;
    }

    public List getTags() {
        return tags;
    }

    public List getNotes() {
        return notes;
    }

    public List getLabels() {
        return labels;
    }
}
