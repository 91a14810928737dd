package progress;

/**
 * The sync steps with their share of the progress bar. The first seven (the texts) add up to 70, the
 * point from which the in-app progress counts as done; images and audio fill the rest.
 */
public enum ProgressStep {
    STEP_THEMES(1, 10),
    STEP_CATEGORIES(2, 10),
    STEP_MESSAGES(3, 10),
    STEP_TIMED_PAGES(4, 15),
    STEP_UNTIMED_PAGES(5, 15),
    STEP_SAVED_STATES(6, 5),
    STEP_BOOKMARKS(7, 5),
    STEP_IMAGES(8, 15),
    STEP_AUDIO(9, 15);

    private final int id;
    private final int weight;

    ProgressStep(int id, int weight) {
        this.id = id;
        this.weight = weight;
    }

    public int getId() {
        return id;
    }

    public int getWeight() {
        return weight;
    }
}
