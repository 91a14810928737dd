/*
 * Declares one operation: pausing for the given number of milliseconds.
 */
package app.timing;

public interface Sleeper {
	void sleep(long millis);
}
