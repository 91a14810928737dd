package input;

import android.content.Context;
import android.text.InputFilter;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

/**
 * Builds a dialog that asks for one line of text. OK hands the text to the listener; with a
 * minimum length, shorter text is not handed on.
 */
public class InputDialogBuilder {

    public interface OnInputListener {
        void onInput(String text);
    }

    /**
     * @param minLength -1 for none
     * @param maxLength -1 for none; longer input cannot be typed
     * @param multiLine whether the field takes several lines
     */
    public AlertDialog createDialog(Context context, String title, String value, int inputType, int minLength,
                                    int maxLength, boolean multiLine, OnInputListener listener) {
        EditText input = new EditText(context);
        input.setId(android.R.id.edit);
        input.setSingleLine(!multiLine);
        input.setInputType(inputType);
        if (maxLength > 0) {
            input.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        input.setText(value);
        return new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(input)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    String text = input.getText().toString();
                    if (text.length() >= minLength) {
                        listener.onInput(text);
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
