/*
 * Ties a presenter's life to the fragment's view. The presenter is created and refreshed when the
 * view is made, refreshed again when the fragment restarts after a stop, told when the fragment
 * turns invisible, and stopped when the view is destroyed. Two flags carry state between
 * callbacks: fromSavedState records whether the activity came back from saved state, and
 * refreshViewsOnNextStart is set by onStop so that only a restart, not the first start, triggers a
 * refresh. It also supplies view helpers for presenters: keyboard control, toasts, an image zoom
 * dialog, rating through MainActivity, and YouTube playback with a web fallback.
 */
package org.meldafen.ecdc.ui.base;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.base.BasePresenter;
import app.base.BaseView;
import presenter.ImagePagerPresenter;
import app.resources2.BoolRes;
import app.resources2.StringResources;
import youtube.YouTubeIntentHelper;

import org.meldafen.ecdc.data.model.Ratable;
import org.meldafen.ecdc.ui.common.dialog.ImageZoomScrollDialogFragment;
import org.meldafen.ecdc.ui.main.MainActivity;

/**
 * Base fragment for MVP screens. Provides some utility methods.
 */
public abstract class MvpBaseFragment extends BaseFragment implements BaseView, ImagePagerPresenter {
    /**
     * Set in onActivityCreated and passed to refresh on later restarts, so a restart reports
     * whether the fragment was originally restored.
     */
    private boolean fromSavedState = false;
    /**
     * False until the first onStop, and reset whenever a new view is created, so the following
     * onStart does not repeat the refresh that onViewCreated already made.
     */
    private boolean refreshViewsOnNextStart = false;
    /**
     * This public field hides BaseFragment's protected field of the same name; onCreate fills both
     * from the same resource.
     */
    public boolean isBirdSeedModule = false;
    /**
     * Gets the Presenter for this Fragment.
     *
     * @return the Presenter.
     */
    public abstract BasePresenter getPresenter();

    @Override
    public boolean isActive() {
        // Active means added to an activity; it turns false once the fragment is removed or
        // detached.
        return isAdded();
    }

    /**
     * Empty defaults; screens with a progress bar or placeholder override these, as
     * AgendaDialogFragment does.
     */
    @Override
    public void showProgressBar(boolean shouldShow) {

    }

    @Override
    public void showEmptyPlaceHolder(boolean shouldShow) {

    }

    /**
     * Closes keyboard.
     */
    public void closeKeyboard() {
        // Needs rootView's window token, so it does nothing while rootView is unassigned or after
        // the fragment is removed.
        if (rootView != null && isAdded()) {
            InputMethodManager ime = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (ime != null) {
                ime.hideSoftInputFromWindow(rootView.getWindowToken(), 0);
            }
        }
    }
    /**
     * Opens keyboard.
     */
    public void openKeyboard() {
        if (!isAdded()) {
            return;
        }
        InputMethodManager ime = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (ime != null) {
            // toggleSoftInput flips the current state, so calling this while the keyboard is
            // already showing hides it.
            ime.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Non-null only when the activity is being recreated from saved state.
        fromSavedState = savedInstanceState != null;
    }

    @Override
    public void onBecameInvisible() {
        super.onBecameInvisible();
        // BaseFragment.updateVisibility calls this only when visibility actually changes, so the
        // presenter is not told twice in a row.
        getPresenter().onBecameInvisible();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Assigns this class's field before super.onCreate assigns BaseFragment's field and opens
        // Realm.
        isBirdSeedModule = requireActivity().getResources().getBoolean(BoolRes.is_current_module_bird_seed);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (getPresenter() != null) {
            // The presenter lives only as long as the view; the next onViewCreated creates a new
            // one.
            getPresenter().stop();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Example: the first start after onViewCreated sees false and skips, because onViewCreated
        // already refreshed; after an onStop, the next onStart refreshes with fromSavedState.
        if (refreshViewsOnNextStart && getPresenter() != null) {
            getPresenter().refresh(fromSavedState);
        }
    }

    @Override
    public void onStop() {
        // super.onStop first runs updateVisibility(false), which reaches onBecameInvisible and the
        // presenter before this flag is set.
        super.onStop();
        refreshViewsOnNextStart = true;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Subclasses must have their views and adapters ready by this point, because the presenter
        // is built here and refreshed at once.
        createPresenter(savedInstanceState);
        refreshViewsOnNextStart = false;
        getPresenter().refresh(savedInstanceState != null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void openImageZoomDialog(String baseUrl, int position) {
        // Showing a dialog after state is saved would throw from the fragment manager, and a
        // fragment that is not visible should not pop one up.
        if (!isVisible() || isStateSaved()) {
            return;
        }
        ImageZoomScrollDialogFragment imageZoomScrollDialogFragment = ImageZoomScrollDialogFragment.newInstance(baseUrl, position);
        imageZoomScrollDialogFragment.show(getFragmentManager(), ImageZoomScrollDialogFragment.DIALOG_TAG);
    }

    /**
     * Opens a Dialog where the user can rate an item.
     *
     * @param ratable object being rated
     * @param module  not used here
     */
    @Override
    public void openRatingDialog(Ratable ratable, String offlineMatchUpId, int position, int firstRowPosition, int selectedIndex, String module) {
        ((MainActivity)getActivity()).showRatingDialog(ratable, offlineMatchUpId, position, firstRowPosition, selectedIndex);
    }

    /**
     * Displays a toast with the given message.
     *
     * @param messageResId the message resource ID to display in the toast.
     */
    @Override
    public void showToast(int messageResId) {
        // Uses the activity as context, so this is meant to be called while attached.
        Toast.makeText(getActivity(), messageResId, Toast.LENGTH_SHORT).show();
    }

    /**
     * Launches YouTube app to watch given video.
     * Uses the API key if one is configured, and falls back to the web page.
     *
     * @param videoId id of video to open
     */
    @Override
    public void startYoutubeVideo(String videoId) {
        FragmentActivity activity = getActivity();
        // A detached fragment has no context to start an activity, so the request is dropped.
        if (activity == null) {
            return;
        }
        String apiKey = getString(StringResources.config_youtube_api_key);
        Intent baseIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http" +
            "://www.youtube.com/watch?v=" + videoId));

        Intent intent;
        // Example with videoId abc and no key: the vnd.youtube:abc scheme is tried first, and if
        // no app handles it, the watch page built above with v=abc is opened.
        if (TextUtils.isEmpty(apiKey)) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd" +
                ".youtube:" + videoId));
        } else {
            // Play inside youtube app.
            intent = YouTubeIntentHelper.createVideoIntent(activity, apiKey,
                videoId, 0, true, true);
        }
        // ActivityNotFoundException means no installed app accepts the intent, so the web intent
        // is tried instead.
        try {
            // Try to open in app.
            startActivity(intent);
        } catch (ActivityNotFoundException exception) {
            // Fall back to the web page.
            startActivity(baseIntent);
        }
    }
}
