package list;

/**
 * One row of a pick list: an id the selection reports, and the text shown.
 */
public class ListItem {
    private final int id;
    private final String title;

    public ListItem(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
