/*
 * Shows a string in a TextView with every case-insensitive occurrence of a highlight given a
 * background color; a null or empty highlight shows the plain string.
 */
package app.binding;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.BackgroundColorSpan;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public abstract class HighlightBindings {

    public static void highlightText(TextView textView, String string, String highlight, int colorId) {
        if (TextUtils.isEmpty(highlight)) {
            textView.setText(string);
            return;
        }

        // the highlight is matched literally
        Pattern p = Pattern.compile(Pattern.quote(highlight.toLowerCase()));
        // Both sides are lowercased so case is ignored; for the string "Cat cat" and the highlight
        // "cat", spans cover 0 to 3 and 4 to 7 of the original text.
        Matcher m = p.matcher(string.toLowerCase());

        Spannable spannable = new SpannableString(string);

        while (m.find()) {
            // Each match needs its own span object, because setting the same span again only moves
            // it to the new range.
            BackgroundColorSpan backgroundSpan = new BackgroundColorSpan(ContextCompat.getColor(textView.getContext(), colorId));
            spannable.setSpan(backgroundSpan, m.start(), m.end(), 0);
        }
        textView.setText(spannable);
    }

}
