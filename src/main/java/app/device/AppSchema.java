package app.device;

/**
 * The app flavours; each name is the app_schema string resource of that flavour.
 */
public enum AppSchema {
    BIRD_SEED("birdseed"),
    CARE_UP("careup"),
    MATHS_UP("mathsup"),
    WORD_WORKS("wordworks"),
    SINGAKWENZA("singakwenza");

    private final String name;

    AppSchema(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
