/*
 * Called with the int ItemAdapter reports for a picked item, just before the dialog is dismissed.
 */
package app.dialog;

public interface ItemSelectedListener {
    void onItemSelected(int user);
}
