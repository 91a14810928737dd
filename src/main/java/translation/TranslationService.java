package translation;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.content.ButtonContent;
import app.content.ImageContent;
import app.content.TextContent;

import org.meldafen.ecdc.data.model.user.Child;
import org.meldafen.ecdc.data.model.user.UserProfile;

/**
 * Fits a text to the user: the placeholders {he}, {his}, {him} become the pronoun of the user's
 * child (or "they"/"their"/"them" for several or no children), {child} the children's first names
 * ("Thabo and Lindi"), {your_child} "your child" or "your children", and {user} the user's first
 * name, all in the service's language. Unknown placeholders stay as they are. Results are cached
 * per text and user details unless the cache is turned off.
 */
public class TranslationService {

    private static final Pattern PLACEHOLDER = Pattern.compile("\\{(\\w+)\\}");

    private final TranslationContext context;
    private final String language;
    private final Map<String, String> cache = new HashMap<>();
    private boolean cacheEnabled = true;

    public TranslationService(TranslationContext context, String language) {
        this.context = context;
        this.language = language;
    }

    public void setCacheEnabled(boolean cacheEnabled) {
        this.cacheEnabled = cacheEnabled;
    }

    public String translate(String text, UserProfile profile) {
        if (TextUtils.isEmpty(text) || text.indexOf('{') < 0) {
            return text;
        }
        String key = cacheKey(text, profile);
        String cached = cacheEnabled ? cache.get(key) : null;
        if (cached != null) {
            return cached;
        }
        Matcher m = PLACEHOLDER.matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String value = resolve(m.group(1), profile);
            m.appendReplacement(sb, Matcher.quoteReplacement(value != null ? value : m.group()));
        }
        m.appendTail(sb);
        if (cacheEnabled) {
            cache.put(key, sb.toString());
        }
        return sb.toString();
    }

    /** Translates the texts, button labels and image captions of the content items in place. */
    public void translateAll(Context ctx, List items, UserProfile profile) {
        for (Object item : items) {
            if (item instanceof TextContent) {
                ((TextContent) item).setText(translate(((TextContent) item).getText(), profile));
            } else if (item instanceof ButtonContent) {
                ((ButtonContent) item).label = translate(((ButtonContent) item).label, profile);
            } else if (item instanceof ImageContent) {
                ((ImageContent) item).caption = translate(((ImageContent) item).getCaption(), profile);
            }
        }
    }

    private String resolve(String key, UserProfile profile) {
        List<Child> children = profile == null || profile.getChildren() == null ? new ArrayList<>() : profile.getChildren();
        int gender = children.size() == 1 ? children.get(0).getGender() : -1;
        switch (key) {
            case "he":
                return word(gender == 0 ? "he" : gender == 1 ? "she" : "they");
            case "his":
                return word(gender == 0 ? "his" : gender == 1 ? "her" : "their");
            case "him":
                return word(gender == 0 ? "him" : gender == 1 ? "her" : "them");
            case "your_child":
                return word(children.size() > 1 ? "your_children" : "your_child");
            case "user":
                return profile == null ? word("user") : profile.getFirstNameOrDisplayName();
            case "child":
                if (children.isEmpty()) {
                    return word("child");
                }
                StringBuilder names = new StringBuilder();
                for (int i = 0; i < children.size(); i++) {
                    if (i > 0) {
                        names.append(i == children.size() - 1 ? " " + word("and") + " " : ", ");
                    }
                    names.append(children.get(i).getFirstName());
                }
                return names.toString();
            default:
                return null;
        }
    }

    private String word(String key) {
        return context.getReplacement(key, language);
    }

    private static String cacheKey(String text, UserProfile profile) {
        StringBuilder key = new StringBuilder(text);
        if (profile != null) {
            key.append('\u0000').append(profile.getFirstNameOrDisplayName());
            if (profile.getChildren() != null) {
                for (Child child : profile.getChildren()) {
                    key.append('\u0000').append(child.getGender()).append('\u0001').append(child.getFirstName());
                }
            }
        }
        return key.toString();
    }
}
