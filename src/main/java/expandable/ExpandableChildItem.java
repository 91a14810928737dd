package expandable;

/**
 * The content under a title row of an expandable list: the text of one page.
 */
public class ExpandableChildItem {

    private CharSequence content;
    private int id;
    private String language;
    private int type;
    private float fontSize;

    public CharSequence getContent() {
        return content;
    }

    public void setContent(CharSequence content) {
        this.content = content;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setType(int type) {
        this.type = type;
    }

    /** The text size in pixels. */
    public float getFontSize() {
        return fontSize;
    }

    public void setFontSize(float fontSize) {
        this.fontSize = fontSize;
    }
}
