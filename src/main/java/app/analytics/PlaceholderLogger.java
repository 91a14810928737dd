/*
 * Provides start and stop hooks whose bodies do nothing.
 */
package app.analytics;

public final class PlaceholderLogger {
    public static final PlaceholderLogger INSTANCE = new PlaceholderLogger();

    public void onStart() {
    }

    public void onStop() {
    }
}
