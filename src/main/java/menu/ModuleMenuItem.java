package menu;

/**
 * An entry of a module drop-down: the label and the module id it selects.
 */
public class ModuleMenuItem {

    private final String title;
    private final int id;

    public ModuleMenuItem(String title, int id) {
        this.title = title;
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public int getId() {
        return id;
    }
}
