/*
 * Marks the presenter's current page as viewed in its saved state once a delayed runnable fires,
 * unless stop removes it first. The runnable is built and posted from the constructor, so page has
 * to be set before the delay ends. The mark is skipped for a null or invalid page or a disposed
 * presenter. The flag is written inside a Realm transaction only while it is still false.
 */
package contentpage;

import android.content.Context;
import android.os.Handler;

import app.base.BasePresenterImpl;
import app.base.BaseView;
import app.files.SavedStateHelpers;

import org.meldafen.ecdc.data.model.content.ContentPage;
import org.meldafen.ecdc.data.model.content.SavedState;

public abstract class ViewedTimerPresenter extends BasePresenterImpl {
    public Handler timerHandler = new Handler();

    public ContentPage page;

    public Runnable markRunnable;

    public ViewedTimerPresenter(Context context, BaseView view) {
        super(context, view);
        createRunnable();
        startTimer();
    }

    private void markCurrentPageViewed() {
        if (this.page != null && page.isValid() && !this.isDisposed()) {
            SavedState state = SavedStateHelpers.findOrCreateSavedState(getRealm(), this.page.getId());

            if (!state.isViewed()) {
                getRealm().executeTransaction(realm -> state.setViewed(true));
            }
        }
    }


    public final void createRunnable() {
        markRunnable = () -> {
            markCurrentPageViewed();
        };
    }

    // Marks the current page as viewed after ten seconds
    public void startTimer() {
        timerHandler.postDelayed(markRunnable, 10000);
    }

    @Override
    public void stop() {
        super.stop();
        timerHandler.removeCallbacks(markRunnable);
    }
}
