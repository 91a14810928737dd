/*
 * Gives preference screens the same presenter lifecycle as MvpBaseFragment. The presenter is
 * created and refreshed in onViewCreated, refreshed again on a restart after onStop, and stopped
 * in onDestroyView. fromSavedState and refreshViewsOnNextStart pass state between these callbacks
 * in the same way.
 */
package org.meldafen.ecdc.ui.base;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.preference.PreferenceFragmentCompat;

import app.base.BasePresenter;
import app.base.BaseView;

/**
 * This class implements some basic functionality for fragments in the MVP format.
 */
public abstract class MvpBasePreferenceFragment extends PreferenceFragmentCompat
    implements  BaseView {
    private boolean fromSavedState = false;
    private boolean refreshViewsOnNextStart = false;

    /**
     * Gets the Presenter for this Fragment.
     *
     * @return the Presenter.
     */
    public abstract BasePresenter getPresenter();

    /**
     * No-op, so preference screens ignore video requests.
     */
    @Override
    public void startYoutubeVideo(String videoId) {

    }

    @Override
    public void onActivityCreated(@Nullable final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Later restarts report through this whether the activity was recreated from saved state.
        fromSavedState = savedInstanceState != null;
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getPresenter() != null) {
            getPresenter().stop();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Assumes getPresenter still returns the presenter built in onViewCreated; the flag is
        // only true after an onStop.
        if (refreshViewsOnNextStart) {
            getPresenter().refresh(fromSavedState);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        refreshViewsOnNextStart = true;
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        createPresenter(savedInstanceState);
        // Cleared so the first onStart after a fresh view does not repeat the refresh below.
        refreshViewsOnNextStart = false;
        getPresenter().refresh(savedInstanceState != null);
    }
}
