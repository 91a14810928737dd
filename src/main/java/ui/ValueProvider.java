/*
 * Abstraction for anything that can report a current float value.
 */
package ui;

public interface ValueProvider {

    float getValue();
}
