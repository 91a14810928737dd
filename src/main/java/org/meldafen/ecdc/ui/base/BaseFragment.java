package org.meldafen.ecdc.ui.base;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.analytics.AppAnalytics;
import app.util.StringUtils;
import app.resources2.BoolRes;
import app.resources2.StringResources;
import share.ShareHelper;
import app.files.UserProfileHelper;

import io.realm.Realm;

import navigation.NavigationItemProvider;

import org.meldafen.ecdc.data.model.user.UserProfile;

public abstract class BaseFragment extends DialogFragment implements NavigationItemProvider {

    /**
     * Listener notified when the fragment is attached.
     */
    public interface OnAddedListener {
        /**
         * Callback for when fragment attached.
         *
         * @param baseFragment the current dialog fragment
         */
        void onAdded(BaseFragment baseFragment);
    }

    protected OnAddedListener onAddedListener;

    protected String staticTitle;

    protected String staticSubTitle;

    protected ViewGroup rootView;
    protected boolean isVisibleToUser = false;
    private int bottomPadding;
    private Realm realm;

    /**
     * MvpBaseFragment declares a field of the same name that hides this one. Both are set from the
     * same resource in onCreate.
     */
    protected boolean isBirdSeedModule = false;

    /**
     * Fires onBecameVisible or onBecameInvisible only on a real change, and only once a view
     * exists. With no view the flag is left unchanged, so a later call with the same value still
     * triggers the callback.
     */
    private void updateVisibility(boolean isVisibleToUser) {
        // prevent repeated calling.
        if (this.isVisibleToUser == isVisibleToUser) {
            return;
        }
        if (getView() == null) {
            return;
        }
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            onBecameVisible();
        } else {
            onBecameInvisible();
        }
    }

    /**
     * Gets the bottom padding passed in the arguments.
     *
     * @return the bottom padding
     */
    public int getBottomPadding() {
        return bottomPadding;
    }

    /**
     * Gets the string for the header title.
     *
     * @return a {@link String} for the header title.
     */
    public String getTitleString() {
        return null;
    }

    public Realm getRealm() {
        return realm;
    }

    /**
     * Indicates whether the bookmark icon should be displayed.
     *
     * @return true if the bookmark icon should be displayed.
     */
    public boolean showBookmarkIcon() {
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (onAddedListener != null) {
            onAddedListener.onAdded(this);
        }
    }

    /**
     * Called when the fragment is no longer visible to the user.
     */
    public void onBecameInvisible() {
        isVisibleToUser = false;
    }

    /**
     * Called when the fragment becomes visible to the user.
     */
    public void onBecameVisible() {
        isVisibleToUser = true;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isBirdSeedModule = requireActivity().getResources().getBoolean(BoolRes.is_current_module_bird_seed);
        if (null != getArguments()) {
            // A missing key gives 0.
            bottomPadding = getArguments().getInt("PARAM_BOTTOM_PADDING", 0);
        }
        // Opens at most one Realm per instance. A Realm already opened by setUserVisibleHint
        // before onCreate is reused, not opened again.
        if (null == realm || realm.isClosed()) {
            realm = Realm.getDefaultInstance();
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Back presses go to onBackPressedCustom first, and the default handling runs only when it
        // returns false. getTheme() picks up any style a subclass sets with setStyle in onCreate.
        return new Dialog(getActivity(), getTheme()) {
            /**
             * {@inheritDoc}
             */
            @Override
            final public void onBackPressed() {
                if (!onBackPressedCustom()) {
                    super.onBackPressed();
                }
            }
        };
    }

    @Override
    public void onDestroy() {
        // After the close below, getRealm() returns a closed Realm until setUserVisibleHint(true)
        // reopens it.
        super.onDestroy();
        // clean up realm connection
        realm.close();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the listener so it is not held past detach. It must be set again before the next
        // attach to be notified.
        onAddedListener = null;
    }

    /**
     * Customize on back pressed behaviour if needed.
     *
     * @return true if the back press was handled, else false to use the default behaviour.
     */
    public boolean onBackPressedCustom() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The hint defaults to true, so a plain fragment reports visible on every resume. A pager
        // that cleared the hint reports through setUserVisibleHint instead.
        if (getUserVisibleHint()) {
            updateVisibility(true);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onStop() {
        super.onStop();
        // Marking the fragment invisible here lets the next onResume fire onBecameVisible again.
        updateVisibility(false);
    }

    /**
     * Shares the app through a social share request and logs the share.
     */
    @SuppressLint("StringFormatInvalid")
    public void sendShareSocialRequest() {
        // Needs an open Realm from getRealm(). The display name is formatted into the share body
        // string.
        UserProfile user = UserProfileHelper.getUserProfile(getRealm());
        String appSharedMessage = this.getString(StringResources.share_default_body, user.getDisplayName());
        ShareHelper.share(getContext(),
            getString(StringResources.share_default_subject),
            StringUtils.fromHtml(appSharedMessage).toString());
        AppAnalytics.logAppShared(user.getCurrentLanguage(), getContext());
    }

    public void setOnAddedListener(OnAddedListener onAddedListener) {
        this.onAddedListener = onAddedListener;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Realm is reopened before updateVisibility, so onBecameVisible overrides can use
        // getRealm().
        if (isVisibleToUser) {
            // Reopen realm if it is missing or was closed.
            if (null == realm || realm.isClosed()) {
                realm = Realm.getDefaultInstance();
            }
        }
        updateVisibility(isVisibleToUser);
    }

    public void spinView(View view) {
        // rotationYBy is relative. It adds 1080 degrees (three full turns) over 1400 ms to the
        // view's current rotation, slowing toward the end.
        view.animate().rotationYBy(1080f).setDuration(1400).setInterpolator(new DecelerateInterpolator()).start();
    }

    @Override
    public int getContentPageType() {
        return -1;
    }
}
