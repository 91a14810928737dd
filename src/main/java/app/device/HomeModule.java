package app.device;

/**
 * The bird-seed home groups, by the module id they stand for.
 */
public enum HomeModule {
    BLUE_HOME(1),
    GREEN_HOME(2),
    YELLOW_HOME(3),
    RED_HOME(4),
    ORANGE_HOME(5);

    private final int id;

    HomeModule(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }
}
