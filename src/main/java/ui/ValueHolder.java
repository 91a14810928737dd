/*
 * Supplies a float held in a public field that callers may reassign.
 */
package ui;

public class ValueHolder implements ValueProvider {

    public float value;

    public ValueHolder(float v) {
        value = v;
    }

    @Override
    public float getValue() {
        return value;
    }
}
