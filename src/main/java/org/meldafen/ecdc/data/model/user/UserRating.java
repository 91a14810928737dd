package org.meldafen.ecdc.data.model.user;

/**
 * A rating the user gave: thumbs (BAD, GOOD) or stars. Stored by id.
 */
public enum UserRating {
    NONE(0),
    BAD(1),
    GOOD(2),
    ONE_STAR(3),
    TWO_STAR(4),
    THREE_STAR(5);

    private final int id;

    UserRating(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /** The rating with this id, or NONE. */
    public static UserRating getForId(int id) {
        for (UserRating rating : values()) {
            if (rating.id == id) {
                return rating;
            }
        }
        return NONE;
    }
}
