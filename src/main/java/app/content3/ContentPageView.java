/*
 * View contract the content page presenter drives: binding the page model, showing the header
 * image and displayables, the child-page bottom sheet, font size and scrolling. scrollToPositionY
 * returns whether the offset was applied, which the presenter uses to decide whether to try again
 * later.
 */
package app.content3;

import app.base.BaseView;
import app.common.Callback2;
import app.content.ContentItem2;
import app.page.PageViewModel;

import java.util.List;

public interface ContentPageView extends BaseView {
    void setHeaderImageOnView(String imageUrl, Callback2 callback);

    void setContentDisplayablesOnView(List<? extends ContentItem2> displayables, int fontSize);

    void showFragmentAnimated();

    void addChildContentPage(int childContentPageId, int groupId);

    boolean closeBottomSheet();

    void showBottomSheet(boolean show);

    void updateFontSizeOnDisplayables(int fontSize);

    void setPlaceHolderHeaderImageOnView();

    boolean scrollToPositionY(int scrollY);
    void showContentImage(boolean b);

    int getStatusbarColor();

    void bind(PageViewModel pageModel);
}
