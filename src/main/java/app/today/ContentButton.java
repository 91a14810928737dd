package app.today;

/**
 * One content button of a page: its button type id and the child page it opens (-1 for none).
 */
public class ContentButton {
    private final int typeId;
    private final int pageId;

    public ContentButton(int typeId, int pageId) {
        this.typeId = typeId;
        this.pageId = pageId;
    }

    public int getTypeId() {
        return typeId;
    }

    public int getPageId() {
        return pageId;
    }
}
