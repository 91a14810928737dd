package app.dialog;

/**
 * Receives the text in the search field when the dialog's action button is tapped.
 */
public interface ItemClickListener {
    void onSubmit(String text);
}
