/*
 * Sync notification carrying one mutable int value, readable via getValue.
 */
package ui.messages;

public class SyncEvent {

    public int value;

    public SyncEvent(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
