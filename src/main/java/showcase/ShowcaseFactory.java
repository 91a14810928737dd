/*
 * Builds the home screen showcase as an ordered list of items, each pairing a target with a
 * localized description. Items go into a ShowCase.Builder in this order: the list menu view, the
 * activities, the navigation bar when visible, the language menu when more than one language is
 * configured, and last the main menu. The result holds three to five items; a hidden navigation
 * bar and a single configured language give three.
 */
package showcase;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.resources2.ModuleIds;
import app.resources2.StringResources;

import showcasetarget.ActivitiesTarget;
import showcasetarget.IconTarget;
import showcasetarget.MenuTarget;
import showcasetarget.NavBarTarget;

/**
 * Abstract with a single static method, so it is used without creating an instance.
 */
public abstract class ShowcaseFactory {

    public static ShowCase createShowcase(Fragment fragment,
                                   View menuView,
                                   View navBarView,
                                   View languageMenuItem,
                                   String caughtInTheActTerm) {
        // fragment must be attached, because getContext() returns null otherwise and the first
        // getString below throws NullPointerException.
        Context context = fragment.getContext();
        ShowCase.Builder builder = new ShowCase.Builder(fragment);
        // caughtInTheActTerm becomes the format argument of the first description.
        builder.add(new ShowCaseItem(
                menuView,
                new IconTarget(),
                context.getString(StringResources.showcase_home_list_question_mark,
                        caughtInTheActTerm)));
        // Uses the two-argument form with no view, only a target and text.
        builder.add(new ShowCaseItem(
                new ActivitiesTarget(),
                context.getString(StringResources.showcase_home_list_activities)));

        // This tells us if we're showing the navigation bar.
        if (navBarView != null && navBarView.getVisibility() == View.VISIBLE) {
            builder.add(
                    new ShowCaseItem(
                            navBarView,
                            new NavBarTarget(),
                            context.getString(StringResources.showcase_nav_bar)));
        }

        // Counts the entries in config_supported_languages; with one entry or none the language
        // step is skipped.
        boolean hasMoreThanOneLanguage =
                context.getResources().getStringArray(ModuleIds.config_supported_languages).length > 1;

        if (hasMoreThanOneLanguage) {
            String languageMenuDescription;
            // When languageMenuItem is null the overflow variant of the text is used, and the item
            // is still added with that null view.
            if (languageMenuItem != null) {
                languageMenuDescription = context.getString(
                        StringResources.showcase_home_list_change_language_menu_icon_visible);
            } else {
                languageMenuDescription =
                        context.getString(StringResources.showcase_home_list_change_language_menu_icon_overflow);
            }

            builder.add(
                    new ShowCaseItem(
                            languageMenuItem,
                            new IconTarget(),
                            languageMenuDescription
                    ));
        }

        // The app's long name is fetched first and passed as the format argument of the menu
        // description.
        builder.add(new ShowCaseItem(
                new MenuTarget(),
                context.getString(
                        StringResources.showcase_menu,
                        context.getString(StringResources.app_long_name))));
        return builder.build();
    }
}
