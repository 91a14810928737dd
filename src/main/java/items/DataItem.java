package items;

import list.ListItem;

/**
 * A pick-list row that carries the object it was made from.
 */
public class DataItem extends ListItem {
    private final Object item;

    public DataItem(int id, String title, Object item) {
        super(id, title);
        this.item = item;
    }

    public Object getItem() {
        return item;
    }
}
