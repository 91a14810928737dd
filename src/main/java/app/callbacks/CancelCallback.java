/*
 * Callback that reports a cancel through one method with no arguments.
 */
package app.callbacks;

public interface CancelCallback {
	void onCancel();
}
