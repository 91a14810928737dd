// Stand-in for the showcase tour library (not served): shows the steps one at a time over the
// activity, each step's text with its target outlined; a tap moves on, the last tap closes the tour.
package showcase;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class ShowCase {

    private final Fragment fragment;
    private final List<ShowCaseItem> items;
    private FrameLayout overlay;
    private int step;

    ShowCase(Fragment fragment, List<ShowCaseItem> items) {
        this.fragment = fragment;
        this.items = items;
    }

    public void show() {
        if (items.isEmpty() || fragment.getActivity() == null) {
            return;
        }
        dismiss();
        ViewGroup root = (ViewGroup) fragment.requireActivity().getWindow().getDecorView();
        overlay = new FrameLayout(root.getContext());
        overlay.setBackgroundColor(0xB0000000);
        overlay.setOnClickListener(v -> showStep(step + 1));
        root.addView(overlay, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        showStep(0);
    }

    public void dismiss() {
        if (overlay != null && overlay.getParent() != null) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
        overlay = null;
    }

    private void showStep(int index) {
        if (index >= items.size()) {
            dismiss();
            return;
        }
        step = index;
        overlay.removeAllViews();
        ShowCaseItem item = items.get(index);
        Rect area = item.target.area(item.anchor, overlay);
        if (area != null) {
            View outline = new View(overlay.getContext());
            GradientDrawable ring = new GradientDrawable();
            ring.setStroke(6, Color.WHITE);
            outline.setBackground(ring);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(area.width(), area.height());
            lp.leftMargin = area.left;
            lp.topMargin = area.top;
            overlay.addView(outline, lp);
        }
        TextView text = new TextView(overlay.getContext());
        text.setText(item.text);
        text.setTextColor(Color.WHITE);
        text.setPadding(48, 48, 48, 48);
        overlay.addView(text, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public static class Builder {
        private final Fragment fragment;
        private final List<ShowCaseItem> items = new ArrayList<>();

        public Builder(Fragment fragment) {
            this.fragment = fragment;
        }

        public Builder add(ShowCaseItem item) {
            items.add(item);
            return this;
        }

        public ShowCase build() {
            return new ShowCase(fragment, items);
        }
    }
}
