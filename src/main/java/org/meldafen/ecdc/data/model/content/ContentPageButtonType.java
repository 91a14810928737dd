package org.meldafen.ecdc.data.model.content;

/**
 * The buttons of a content page. A button that opens a child page has the id of that page's
 * {@link ContentPageType}; the others have ids from 100.
 */
public enum ContentPageButtonType {
    VOCAB(5),
    QUESTIONS_TO_ASK(6),
    IDEAS_FOR_PARENTS(7),
    RHYME(9),
    MORE_INFO(10),
    BONUS_ACTIVITY(11),
    THEORY(15),
    MUSIC(16),
    HEALTH(17),
    TRAINING(18),
    VIDEO(100),
    SHARE(101),
    RATE(102),
    SHOW_PAGE_TEXT(103),
    LETS_GO(104);

    private final int id;

    ContentPageButtonType(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /** The button type with this id, or null. */
    public static ContentPageButtonType getForId(int id) {
        for (ContentPageButtonType type : values()) {
            if (type.id == id) {
                return type;
            }
        }
        return null;
    }
}
