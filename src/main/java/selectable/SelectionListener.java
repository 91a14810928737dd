/*
 * Callbacks for a tap or a long press on a selectable row.
 */
package selectable;

public interface SelectionListener {

    void onSelectableClicked(SelectableItem item);

    void onSelectableLongClicked(SelectableItem item);
}
