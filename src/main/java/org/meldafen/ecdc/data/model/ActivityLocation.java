package org.meldafen.ecdc.data.model;

/**
 * Where an activity takes place, by the page's location id.
 */
public enum ActivityLocation {
    NONE(0),
    INSIDE(1),
    INSIDE_ON_TABLE(2),
    INSIDE_ON_FLOOR(3),
    OUTSIDE(4),
    BASIN(5);

    private final int id;

    ActivityLocation(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /** The location with this id, or NONE. */
    public static ActivityLocation getForId(int id) {
        for (ActivityLocation location : values()) {
            if (location.id == id) {
                return location;
            }
        }
        return NONE;
    }
}
