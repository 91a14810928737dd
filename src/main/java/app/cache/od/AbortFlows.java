/*
 * Swallows the exception only when its marker is the same object (identity); otherwise rethrows.
 */
package app.cache.od;

public abstract class AbortFlows {
    public static final void rethrowIfNotValue(AbortFlowException e, Object value) {
        if (e.value != value) throw e;
    }
}
