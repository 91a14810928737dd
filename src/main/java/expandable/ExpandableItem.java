package expandable;

import androidx.databinding.BaseObservable;

import java.util.ArrayList;
import java.util.List;

import app.resources2.BR;

/**
 * A title row of an expandable list. A click opens or closes its children.
 */
public class ExpandableItem extends BaseObservable {

    public interface ToggleListener {
        void onToggled(ExpandableItem item);
    }

    private String text;
    private float titleSize;
    private int textAttribute;
    private boolean expanded;
    private List<ExpandableChildItem> children = new ArrayList<>();
    private ToggleListener toggleListener;

    public String getText() {
        return text;
    }

    public void setTitle(String title) {
        text = title;
        notifyPropertyChanged(BR.text);
    }

    /** The title size in pixels. */
    public float getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(float titleSize) {
        this.titleSize = titleSize;
    }

    /** A text appearance style for the title, or 0 for the layout's own. */
    public int getTextAttribute() {
        return textAttribute;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public List<ExpandableChildItem> getChildren() {
        return children;
    }

    public void setChildren(List<ExpandableChildItem> children) {
        this.children = new ArrayList<>(children);
    }

    public void setToggleListener(ToggleListener toggleListener) {
        this.toggleListener = toggleListener;
    }

    public void handleClick() {
        expanded = !expanded;
        notifyPropertyChanged(BR.expanded);
        if (toggleListener != null) {
            toggleListener.onToggled(this);
        }
    }
}
