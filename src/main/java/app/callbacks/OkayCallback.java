/*
 * Callback that reports an okay through one method with no arguments.
 */
package app.callbacks;

public interface OkayCallback {
	void onOkay();
}
