package vg;

import app.base.BasePresenterImpl;

import host.HostActivity;

/**
 * The tab host loads nothing itself; each tab's list has its own presenter.
 */
public class MessageMainPresenter extends BasePresenterImpl {

    public MessageMainPresenter(HostActivity context, MessageMainView view) {
        super(context, view);
    }

    @Override
    public void refresh(boolean force) {
    }
}
