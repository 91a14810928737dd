package helptips;

import android.view.View;

import androidx.fragment.app.Fragment;

import app.R;
import showcase.ShowCase;
import showcase.ShowCaseItem;
import showcasetarget.ActivitiesTarget;
import showcasetarget.IconTarget;

/**
 * Builds the help tours of the content screens. Views that are missing or hidden get no step.
 */
public final class HelpTipsFactory {

    private HelpTipsFactory() {
    }

    /**
     * The content page tour: the activity title, each shown content button (with its label), the
     * "let's go" button, the translate menu icon (or the menu when it sits in the overflow) and
     * the help icon. The texts may take the user's name and the active page type as arguments.
     */
    public static ShowCase create(Fragment fragment, View scrollView, View title, View translateIcon, View helpIcon,
                                  View letsGo, View button1, View button2, View button3, View button4, View button5,
                                  String name, String pageTypeName) {
        if (scrollView != null) {
            scrollView.scrollTo(0, 0);
        }
        ShowCase.Builder builder = new ShowCase.Builder(fragment);
        add(builder, title, fragment.getString(R.string.showcase_today_activity, name, pageTypeName));
        for (View button : new View[]{button1, button2, button3, button4, button5}) {
            if (button != null && button.getContentDescription() != null) {
                add(builder, button, button.getContentDescription().toString());
            }
        }
        add(builder, letsGo, fragment.getString(R.string.showcase_today_lets_check_out, pageTypeName));
        builder.add(new ShowCaseItem(translateIcon, new IconTarget(), fragment.getString(translateIcon != null
                ? R.string.showcase_today_translate_menu_icon_visible : R.string.showcase_today_translate_menu_icon_overflow)));
        add(builder, helpIcon, fragment.getString(R.string.showcase_today_question_mark, name));
        return builder.build();
    }

    /** A one-step tour of a list screen. */
    public static ShowCase create(Fragment fragment, String name, String text) {
        return new ShowCase.Builder(fragment).add(new ShowCaseItem(new ActivitiesTarget(), String.format(text, name))).build();
    }

    private static void add(ShowCase.Builder builder, View view, String text) {
        if (view != null && view.getVisibility() == View.VISIBLE) {
            builder.add(new ShowCaseItem(view, new IconTarget(), text));
        }
    }
}
