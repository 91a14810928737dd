/*
 * A callback that receives one int index.
 */
package callbacks;

public interface IndexCallback {
    void invoke(int index);
}
