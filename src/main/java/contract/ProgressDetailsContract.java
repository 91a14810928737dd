package contract;

import app.base.BasePresenter;

/**
 * The progress details presenter as its screen uses it: the module subtitle and the open/close
 * tracking of a theme.
 */
public interface ProgressDetailsContract extends BasePresenter {

    String getSubTitle();

    void startTracking(int themeServerId);

    void stopTracking(int themeServerId);
}
