package translation;

import android.content.Context;

import app.R;

/**
 * The texts that exist once per app language (en, af, xh, zu), picked by a content language code
 * such as "zul". Other languages fall back to English.
 */
public class TranslationContext {

    private final Context context;

    public TranslationContext(Context context) {
        this.context = context;
    }

    static String suffix(String language) {
        if ("afr".equals(language)) return "af";
        if ("xho".equals(language)) return "xh";
        if ("zul".equals(language)) return "zu";
        return "en";
    }

    /** The word for a placeholder key ("he", "your_child", ...) in the language, or null if unknown. */
    public String getReplacement(String key, String language) {
        int id = context.getResources().getIdentifier("replacement_" + key + "_" + suffix(language), "string", context.getPackageName());
        return id == 0 ? null : context.getString(id);
    }

    public static int getAboutTextRes(String language) {
        switch (suffix(language)) {
            case "af": return R.string.about_dialog_text_af;
            case "xh": return R.string.about_dialog_text_xh;
            case "zu": return R.string.about_dialog_text_zu;
            default: return R.string.about_dialog_text_en;
        }
    }

    public static int helpTextRes(String language) {
        switch (suffix(language)) {
            case "af": return R.string.help_text_af;
            case "xh": return R.string.help_text_xh;
            case "zu": return R.string.help_text_zu;
            default: return R.string.help_text_en;
        }
    }

    public static int infoTextRes(String language) {
        switch (suffix(language)) {
            case "af": return R.string.info_text_af;
            case "xh": return R.string.info_text_xh;
            case "zu": return R.string.info_text_zu;
            default: return R.string.info_text_en;
        }
    }

    /** The tutorial titles; the app ships them in one language. */
    public static int getTitlesArrayId(String language) {
        return R.array.tutorial_titles;
    }

    public static int getMessagesArrayId(String language) {
        return R.array.tutorial_messages;
    }
}
