package model;

/**
 * Holder for a boolean flag state.
 */
public final class EnabledFlag {
    public final boolean isEnabled() {
        return this.enabled;
    }
    /**
     * Final, so changing the state needs a new instance.
     */
    public final boolean enabled;

    public EnabledFlag(boolean enabled) {
        this.enabled = enabled;
    }
}
