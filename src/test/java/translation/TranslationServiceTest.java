/*
 * Checks how TranslationService fills placeholders from a user profile: {user} takes the first
 * name, {child} the children's names, and pronoun placeholders depend on how many children there
 * are and, with one child, on that child. The profiles are plain unmanaged objects, and the plain
 * Application from @Config stands in for the app's own.
 */
package translation;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import io.realm.RealmList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.meldafen.ecdc.data.model.user.Child;
import org.meldafen.ecdc.data.model.user.UserProfile;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TranslationServiceTest {

    /**
     * With no arguments, the children list is empty.
     */
    private static UserProfile profile(Child... children) {
        UserProfile profile = new UserProfile();
        profile.setFirstName("Thandi");
        RealmList<Child> list = new RealmList<>();
        for (Child child : children) {
            list.add(child);
        }
        profile.setChildren(list);
        return profile;
    }

    private static String translate(String language, String text, UserProfile profile) {
        // Each call builds a new service, so nothing cached carries over between calls.
        return new TranslationService(new TranslationContext(RuntimeEnvironment.getApplication()), language).translate(text, profile);
    }

    @Test
    public void pronounsFollowTheOnlyChild() {
        // Lindi and Sipho differ only in the third constructor argument, 1 against 0. The expected
        // text gives Lindi she and her, and gives Sipho him, which is hom in Afrikaans.
        UserProfile girl = profile(new Child("Lindi", "M", 1, null, null));
        assertEquals("Thandi, let Lindi show you how she kicks her ball.",
                translate("eng", "{user}, let {child} show you how {he} kicks {his} ball.", girl));
        assertEquals("Gee hom die bal", translate("afr", "Gee {him} die bal", profile(new Child("Sipho", "M", 0, null, null))));
    }

    @Test
    public void severalOrNoChildrenUsePluralAndGenericWords() {
        UserProfile two = profile(new Child("Thabo", "M", 0, null, null), new Child("Lindi", "M", 1, null, null));
        // With two children, the names are joined with " and ", he and his become they and their,
        // and {your_child} becomes "your children". {unknown} is left as it stands.
        assertEquals("Thabo and Lindi: they love their {unknown} game, ask your children.",
                translate("eng", "{child}: {he} love {his} {unknown} game, ask {your_child}.", two));
        // With no children, {child} becomes "your child" and {him} becomes "them".
        assertEquals("your child and them", translate("eng", "{child} and {him}", profile()));
    }

    @Test
    public void cachedTextFollowsTheProfile() {
        // One service is reused for both calls. The first call, with Lindi, would give "her"; the
        // second must still give "Sipho … his", so any cache has to depend on the profile as well
        // as the text.
        TranslationService service = new TranslationService(new TranslationContext(RuntimeEnvironment.getApplication()), "eng");
        service.translate("{child} kicks {his} ball.", profile(new Child("Lindi", "M", 1, null, null)));
        assertEquals("Sipho kicks his ball.", service.translate("{child} kicks {his} ball.", profile(new Child("Sipho", "M", 0, null, null))));
    }
}
