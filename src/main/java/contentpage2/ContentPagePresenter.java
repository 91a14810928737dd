/*
 * Presenter contract that exposes the content page currently held.
 */
package contentpage2;

import org.meldafen.ecdc.data.model.content.ContentPage;

import app.base.BasePresenter;

public interface ContentPagePresenter extends BasePresenter
{
    public ContentPage getContentPage();
}
