/*
 * Backs a swipeable pager with one ContentPageItemButtonsFragment per ContentPage in the items
 * list. The list is replaced whole through setItems, and getCount, getPage, getItem and
 * indexOfGroup all read it, so the pager must be notified after a swap.
 */
package contentpage;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import org.meldafen.ecdc.data.model.content.ContentPage;
import org.meldafen.ecdc.ui.content.contentpage.item.basic.ContentPageItemButtonsFragment;

public class ContentPageAdapter extends FragmentStatePagerAdapter implements PageAdapter {
    public int buttonPosition;
    public boolean showButtons;
    public List items = new ArrayList();

    public ContentPageAdapter(FragmentManager fm, boolean showButtons, int buttonPosition) {
        super(fm);
        this.showButtons = showButtons;
        this.buttonPosition = buttonPosition;
    }

    public List getItems() {
        return this.items;
    }

    /**
     * An index outside the list, such as -1 or size, yields null instead of throwing.
     */
    public ContentPage getPage(int i) {
        return (i >= 0 && i < items.size()) ? (ContentPage) items.get(i) : null;
    }

    public int getCount() {
        return this.items.size();
    }

    public void setItems(List items) {
        this.items = items;
    }

    @Override
    public Fragment getItem(int position) {
        ContentPage page = (ContentPage) this.items.get(position);
        return ContentPageItemButtonsFragment
                .newInstance()
                .initArguments(page.getId(), page.getGroupId(), this.showButtons, 80, this.buttonPosition);
    }

    /**
     * Returns the position of the first page whose group id matches, or -1 when none does or the
     * list is empty. previousIndex after next gives the index of the page just read.
     */
    public int indexOfGroup(int groupId) {
        ListIterator iterator = items.listIterator();

        int index;
        ContentPage page;
        do {
            if (!iterator.hasNext()) {
                return -1;
            }

            page = (ContentPage) iterator.next();
            index = iterator.previousIndex();
        } while (page.getGroupId() != groupId);

        return index;
    }
}
