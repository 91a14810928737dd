package androidx.databinding;

/**
 * Holds the binding adapters of the app's layouts; all of them are static, so it has no getters.
 */
public interface DataBindingComponent {
}
