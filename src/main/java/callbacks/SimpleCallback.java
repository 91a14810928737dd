/*
 * An action with no arguments and no result, run through call.
 */
package callbacks;

public interface SimpleCallback {
    void call();
}
