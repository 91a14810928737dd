/*
 * Callback that reports a close through one method with no arguments.
 */
package app.common;

public interface CloseCallback {
	void onClose();
}
