/*
 * Callback interface that hands a single boolean result back to its caller.
 */
package app.common;

public interface Callback2 {
    void onResult(boolean result);
}
