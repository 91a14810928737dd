package selectable;

/**
 * A list row that can be picked for a bulk action; the id names it in the data source.
 */
public interface SelectableItem {

    int getId();

    boolean isSelected();

    void setSelected(boolean selected);
}
