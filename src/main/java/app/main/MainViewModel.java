/*
 * Main-screen view model that opens a Realm for its whole life, reads the user and profile from it
 * at construction, and exposes LiveData for the sync warning, the upgrade notice, status values
 * and the latest periodic-sync WorkInfo. The constructor pushes or fetches the profile, starts
 * watching the unique periodic sync work and schedules it. It then posts status and notice values
 * depending on the schema flags. Sync methods either request a sync through SyncServiceManager or,
 * through syncLanguages and syncLanguage, log a cancelled download for each profile language.
 * onCleared detaches the forever observer and closes the Realm, so no method that touches
 * this.realm may run after it.
 */
package app.main;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import app.analytics.AppAnalytics;
import app.analytics.BookmarkAnalytics;
import app.analytics.NotificationLogger;
import db.ContentPageQueries;
import db.SavedStateDb;
import app.files.UserHelper;
import app.files.UserProfileHelper;
import app.device.DeviceInfo;
import app.device.SchemaFlags;
import app.event.EventDispatcher;
import app.files.BookmarkHelpers;
import app.files.ContentPageUtils;
import app.files.LanguageSwitcher;
import app.files.MessageHelper;
import app.files.SavedStateHelpers;
import logging.Logger;
import app.prefs.AppPreferences;
import app.prefs2.ActionLabel;
import app.prefs2.ActionTimerPrefs;
import app.sync.SyncServiceManager;
import app.sync2.CheckSyncHelper;
import days.DayCalculator;
import app.work.WorkHelper;

import io.realm.Realm;

import java.util.List;
import java.util.Objects;

import kotlin.Function;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionAdapter;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import org.meldafen.ecdc.data.connect.receiver.UserProfileReceiver;
import org.meldafen.ecdc.data.connect.sender.BookmarkSender;
import org.meldafen.ecdc.data.connect.sender.UserProfileSender;
import org.meldafen.ecdc.data.model.content.ContentPage;
import org.meldafen.ecdc.data.model.content.ContentPageType;
import org.meldafen.ecdc.data.model.content.SavedState;
import org.meldafen.ecdc.data.model.user.User;
import org.meldafen.ecdc.data.model.user.UserProfile;
import org.meldafen.ecdc.data.sync.UserContentSyncState;
import org.meldafen.ecdc.ui.main.app.EcdcApplication;


public final class MainViewModel extends AndroidViewModel {
    /**
     * Receives the first WorkInfo of the periodic sync work from CommentsUpdater;
     * commentsLiveData, getComments and getCommentsLiveData all expose this same object.
     */
    public final MutableLiveData comments;
    /**
     * Opened in the constructor and closed in onCleared; a Realm instance is thread-confined, so
     * the synchronous calls on it belong on the thread that built the view model.
     */
    public final Realm realm;
    public final ActionTimerPrefs timerPrefs;
    public final SchemaFlags appModuleUtils;
    public final Application application;
    /**
     * Holds the day number computed in updateStatus.
     */
    public final MutableLiveData incompleteModules = new MutableLiveData();
    public final MutableLiveData networkConnected = new MutableLiveData();
    /**
     * Set true only when the day number is at most zero, there is no network and at least one
     * action item exists.
     */
    public final MutableLiveData showSyncWarning = new MutableLiveData();
    /**
     * Only updateUpgradeNotice posts to it, and only the value true; until then it holds no value.
     */
    public final MutableLiveData showUpgradeNotice = new MutableLiveData();
    public final LiveData commentsLiveData;
    /**
     * Both are read once in the constructor and may be null; several methods check for null, while
     * toggleBookmark and createDialog require a profile.
     */
    public final UserProfile userProfile;
    public final User user;
    /**
     * Kept together so onCleared can detach the forever observer that observePeriodicSync adds.
     */
    private LiveData periodicSyncInfo;
    private Observer periodicSyncObserver;

    public final boolean isBookmarked(ContentPage contentPage) {
        return BookmarkHelpers.isBookmarked(this.realm, contentPage);
    }

    /**
     * Declining the content-update prompt downloads nothing: like the prompt notification's cancel,
     * it logs the cancelled download for each language. It differs from requestFullSync only in the
     * reason code (4 against 6). Both keep existing content and skip the JSON copy.
     */
    public final void declineContentUpdate() {
        this.syncLanguages(4, false, true);
    }

    public final void startSync() {
        // Logs an app-start event only; no sync is requested here.
        AppAnalytics.INSTANCE.logAppStarted(this.application, null, null, false);
    }

    /**
     * Starts no download: it builds a sync state from the flags, reads the phone time, the highest
     * local day number and the page count for lang, and records them as a cancelled download for
     * that language.
     */
    public final void syncLanguage(
            Realm realm, String lang, boolean write_content_changes_to_json_copy,
            boolean includeExistingContent, boolean userInitiated, int reason
    ) {
        UserContentSyncState syncSettings = new UserContentSyncState(
                true, write_content_changes_to_json_copy, includeExistingContent,
                userInitiated, reason
        );
        // The long phone time is narrowed to int for the log call, which keeps only its low 32
        // bits.
        long phoneTime = DayCalculator.getPhoneTime(this.application);
        int localDayNumber = ContentPageQueries.getMaxDayNumber(realm, lang);
        int global_day_number = 0;
        // In BirdSeed builds countPages ignores lang and counts by the profile's current language
        // instead.
        int incompleteCount = this.countPages(realm, lang);

        NotificationLogger.logSyncDownloadCancelled(lang, syncSettings, (int) phoneTime, localDayNumber, global_day_number,
                incompleteCount, this.application);
    }

    public final void requestFullSync() {
        this.syncLanguages(6, false, true);
    }

    public final void updateUserSettings() {
        // Without a user, the application keeps whatever user it already had.
        if (this.user != null) {
            ((EcdcApplication) this.application).setUser(this.user);
        }
    }

    /**
     * Returns the update-available result of CheckSyncHelper for the application context.
     */
    public final boolean isConnectionReady() {
        Context context = this.application;
        CheckSyncHelper checkSync = new CheckSyncHelper(context);
        return checkSync.isUpdateAvailable();
    }

    public final void refreshRemote() {
        // The user is handed to the application before the profile sync starts.
        this.updateUserSettings();
        this.syncUserProfile();
    }

    public final void requestSyncNow() {
        // Uses the default sync state, while showSyncDialog builds its own with a caller-given
        // reason.
        SyncServiceManager.INSTANCE.requestSync(
                this.application, UserContentSyncState.Companion.createDefault()
        );
    }

    public final void cancelDownload() {
        // The dispatcher is looked up with the developer-settings flag; if none is returned,
        // nothing is cancelled.
        boolean developerSettingsEnabled = AppPreferences.SettingsPrefs.isDeveloperSettingsEnabled(
                this.application
        );
        EventDispatcher eventDispatcher = EventDispatcher.Companion.getInstance(
                developerSettingsEnabled
        );
        if (eventDispatcher != null) {
            eventDispatcher.cancel();
        }
    }

    public final void showSyncDialog(int reasonForContentUpdate) {
        Logger.log("MainViewModel::showSyncDialog::onOkay");
        // Requests a user-initiated sync that writes the JSON copy and leaves out existing
        // content, tagged with the given reason.
        SyncServiceManager.INSTANCE.requestSync(
                this.application,
                new UserContentSyncState(true, true, false, true, reasonForContentUpdate, 4, null)
        );
    }

    public final String getLanguageLabel() {
        return LanguageSwitcher.switchToNextLanguage(this.realm, this.userProfile);
    }

    public final androidx.work.Configuration.Builder createWorkerConfig() {
        WorkHelper workerConfig = new WorkHelper(
                this.application
        );
        return workerConfig.execute();
    }

    /**
     * A clean profile is fetched from the server, and the fetch result is ignored. A dirty one (the
     * profile, its location or a child) is sent instead, so a fetch never replaces unsent changes. A
     * null profile does nothing.
     */
    public final void syncUserProfile() {
        if ((this.userProfile != null) && !UserProfileSender.isDirty(this.userProfile)) {
            UserProfileReceiver receiver = new UserProfileReceiver(this.application);
            receiver.getUserProfileFromServer(
                    this.application, false, new UserProfileReceiver.FetchUserProfileListener() {
                        public void onGetUserProfileFromServerFinished(boolean result) {
                        }
                    }
            );
        } else if (this.userProfile != null) {
            if (UserProfileSender.isDirty(Objects.requireNonNull(this.userProfile))) {
                UserProfileSender profile_sender = new UserProfileSender(
                        this.application
                );
                profile_sender.saveUserProfileAtServerIfDirty(this.realm, this.application);
            }
        }
    }

    public final void setCurrentModule(final int index) {
        // The profile change runs inside a write transaction on this.realm, the same instance the
        // profile was read from.
        this.realm.executeTransaction(currentRealm -> applyCurrentModule(this, index, currentRealm));
    }

    @Override
    public void onCleared() {
        super.onCleared();
        if (this.periodicSyncInfo != null && this.periodicSyncObserver != null) {
            this.periodicSyncInfo.removeObserver(this.periodicSyncObserver);
        }
        // The Realm is closed after the observer is removed; any later call that uses this.realm
        // hits a closed instance, which Realm rejects.
        this.realm.close();
    }

    public final boolean toggleBookmark(ContentPage contentPage) {
        boolean newState;
        // The new state is read back from the realm after the toggle rather than assumed.
        BookmarkHelpers.toggleBookmark(this.realm, contentPage);
        newState = isBookmarked(contentPage);
        BookmarkAnalytics.INSTANCE.logActivityBookmarkChanged(
                contentPage.getId(),
                Objects.requireNonNull(this
                        .userProfile).getCurrentLanguage(),
                newState,
                this.application
        );
        // Only adding a bookmark sends updates to the server here; a removal is logged but not
        // sent.
        if (newState) {
            BookmarkSender bookmarkSender = new BookmarkSender(this.application);
            bookmarkSender.sendUpdatesToServer(this.realm, this.application);
        }
        return newState;
    }

    public final void syncLanguages(
            int reason, boolean writeCopyToShowChangesInProduction, boolean includeExistingContent
    ) {
        // A separate default Realm instance is opened here rather than this.realm, and it is
        // closed before the method returns.
        Realm realm = Realm.getDefaultInstance();

        // The realm is closed whether or not syncing throws
        try {
            if (this.userProfile != null) {
                List languages = userProfile.getLanguagesList();
                if (languages != null) {
                    // Each language gets one user-initiated syncLanguage call with the same
                    // reason: for example, a list of "en" and "fr" gives two log entries. A null
                    // profile or a null language list makes no calls.
                    for (Object item : languages) {
                        String lang = (String) item;
                        syncLanguage(realm,
                                lang, writeCopyToShowChangesInProduction,
                                includeExistingContent, true, reason
                        );
                    }
                }
            }
        } catch (Throwable error) {
            try {
                // The error is rethrown unchanged; closeFinally closes the realm and, if closing
                // also fails, attaches that failure to the error as suppressed.
                throw error;
            } finally {
                CloseableKt.closeFinally(realm, error);
            }
        }

        // Reached only when no error was thrown, so the realm is closed exactly once.
        CloseableKt.closeFinally(realm, (Throwable) null);
    }

    public final void syncModule(int reason) {
        // Unlike declineContentUpdate, this writes the JSON copy and leaves out existing content.
        this.syncLanguages(reason, true, false);
    }

    public final void updateStatus() {
        // With no profile, none of the three values is posted.
        if (this.userProfile != null) {
            int dayNumber = ContentPageUtils.calculateDayNumber(this.realm, this.userProfile, userProfile.getCurrentLanguage());
            this.incompleteModules.postValue(dayNumber);
            Context context = this.application;
            boolean connected = DeviceInfo.isNetworkConnected(context);
            this.networkConnected.postValue(connected);
            long countActionItemsLong = ContentPageQueries.countActionItems(this.realm);
            // For example, day 0, offline and 3 action items posts true; being online, a positive
            // day number or zero action items posts false.
            boolean showWarning = dayNumber <= 0 && !connected && countActionItemsLong > 0L;
            this.showSyncWarning.postValue(showWarning);
        }
    }

    public final void updateUpgradeNotice() {
        int countPages;
        // Without a profile the pages are counted for a null language.
        countPages = ContentPageQueries.countContentPages(this.realm,
                (this.userProfile != null) ? userProfile.getCurrentLanguage() : null
        );
        ActionTimerPrefs actionTimer = this.timerPrefs;
        ActionLabel label = ActionLabel.SYNC_GENERAL;
        // Nothing is posted unless a SYNC_GENERAL timestamp exists and the count is under 327: 300
        // pages posts true, while 327 or more leaves the value unchanged.
        boolean hasTimestamp = actionTimer.hasTimestamp(label);
        if (hasTimestamp) {
            if (countPages < 327) {
                this.showUpgradeNotice.postValue(true);
            }
        }
    }

    /** The dialog is built on the activity that shows it, so it opens in its window. */
    public final Dialog createDialog(Context context) {
        // A null profile throws before the dialog is built.
        Realm realm = this.realm;
        return MessageHelper.getSurveyDialog(
                realm, context, this.user,
                Objects.requireNonNull(this.userProfile),
                userProfile.getCurrentLanguage()
        );
    }

    public final void observePeriodicSync(Context context) {
        WorkManager workManager = WorkManager.getInstance(context);
        // Observes every WorkInfo of the unique work with this name; the constructor calls
        // schedulePeriodicSync right after this.
        LiveData syncInfo = workManager.getWorkInfosForUniqueWorkLiveData("ECD_UNIQUE_SYNC_CONTENT_PERIODIC");
        Function1 updater = new CommentsUpdater();

        this.periodicSyncInfo = syncInfo;
        this.periodicSyncObserver = new FunctionObserver(updater);
        // observeForever has no lifecycle owner, so the observer stays registered until onCleared
        // removes it.
        syncInfo.observeForever(this.periodicSyncObserver);
    }

    public final List<Integer> getActiveModules() {
        return app.files.UserProfileHelper.getModulesForProfile(this.application, this.userProfile);
    }

    public final LiveData<String> fetchUserComment(final int id) {
        MutableLiveData liveData = new MutableLiveData();
        // The lookup runs as an async transaction on another thread with its own Realm, which is
        // why the value is posted. The returned LiveData is empty until then and receives null
        // when no saved state exists for id.
        this.realm.executeTransactionAsync(currentRealm -> loadUserCommentInto(id, liveData, currentRealm));
        return liveData;
    }

    public final int countPages(Realm realm, String lang) {
        int pageCount;
        // In BirdSeed builds the lang argument is unused: pages of every BirdSeed type are counted
        // for the profile's current language, or for a null language when there is no profile.
        if (this.appModuleUtils.isBirdSeed()) {
            ContentPageType pageType = ContentPageType.INSTANCE;
            Integer[] birdseedPageTypes = pageType.getALL_BIRDSEED_PAGE_TYPES();
            UserProfile profile = this.userProfile;
            String language = null;
            if (profile != null) {
                language = profile.getCurrentLanguage();
            }

            pageCount = ContentPageQueries.queryPagesByTypes(realm, birdseedPageTypes, new String[]{language}, -1).size();
        } else {
            pageCount = ContentPageQueries.countContentPages(realm, lang);
        }
        return pageCount;
    }

    public final SavedState getSavedState(int pageId) {
        return SavedStateHelpers.findSavedState(this.realm, pageId);
    }

    /**
     * Runs inside the transaction that setCurrentModule opens; currentRealm is unused, the change
     * goes to this$0's profile, and it is skipped when there is no profile.
     */
    public static final void applyCurrentModule(MainViewModel this$0, int index,
            Realm currentRealm) {

        UserProfile userProfile = this$0.userProfile;
        if (userProfile != null) {
            userProfile.setCurrentModule(index);
        }

    }

    /**
     * Static accessor for the comments LiveData, the same object that getComments returns.
     */
    public static final MutableLiveData getCommentsLiveData(MainViewModel $this) {
        return $this.comments;
    }

    /**
     * Runs on the async transaction's thread, hence postValue rather than setValue.
     */
    public static final void loadUserCommentInto(int id, MutableLiveData $currentComments, Realm currentRealm) {
        SavedState currentSavedState = SavedStateDb.findByPageId(currentRealm, id);
        $currentComments.postValue((currentSavedState != null) ? currentSavedState.getUserComment() : null);
    }

    public final LiveData<WorkInfo> getComments() {
        return this.commentsLiveData;
    }

    public final UserProfile getUserProfile() {
        return this.userProfile;
    }

    public final User getUser() {
        return this.user;
    }

    public final LiveData<Boolean> getSyncWarning() {
        return this.showSyncWarning;
    }

    public final LiveData<Boolean> getUpgradeNotice() {
        return this.showUpgradeNotice;
    }

    public MainViewModel(Application application, ActionTimerPrefs timerPrefs,
            SchemaFlags appModuleUtils) {
        super(application);

        this.comments = new MutableLiveData();
        this.application = application;
        this.timerPrefs = timerPrefs;
        this.appModuleUtils = appModuleUtils;
        // The Realm must be open before the profile and user are read from it.
        Realm realm = Realm.getDefaultInstance();

        this.realm = realm;
        this.userProfile = UserProfileHelper.getUserProfile(this.realm);
        this.user = UserHelper.getUser(this.realm);
        commentsLiveData = comments;
        // refreshRemote uses the user and profile, so it runs only after both are loaded.
        this.refreshRemote();
        this.observePeriodicSync((Context) this.application);
        SyncServiceManager.INSTANCE.schedulePeriodicSync((Context) this.application);
        // The two flags are checked independently: builds that are not BirdSeed post the initial
        // status values, and CareUp builds also evaluate the upgrade notice.
        if (!appModuleUtils.isBirdSeed()) {
            updateStatus();
        }
        if (appModuleUtils.isCareUp()) {
            updateUpgradeNotice();
        }

    }

    /**
     * Adapts a Kotlin one-argument function to a LiveData Observer; equality and hash follow the
     * wrapped function, so two wrappers of one function count as equal.
     */
    public static final class FunctionObserver implements FunctionAdapter, Observer {
        private final Function1 function;

        public FunctionObserver(Function1 function) {
            this.function = function;
        }

        public final Function getFunctionDelegate() {
            return this.function;
        }

        public final void onChanged(Object o) {
            this.function.invoke(o);
        }

        public boolean equals(Object that) {
            boolean result;
            if ((that instanceof Observer) && (that instanceof FunctionAdapter)) {
                result = Intrinsics.areEqual(this.getFunctionDelegate(), ((FunctionAdapter) that).getFunctionDelegate());
            } else {
                result = false;
            }

            return result;
        }

        public int hashCode() {
            return this.getFunctionDelegate().hashCode();
        }
    }

    /**
     * An inner class so it can reach the view model's comments; Lambda(1) marks it as a function
     * of one argument.
     */
    private final class CommentsUpdater extends Lambda implements Function1 {
        CommentsUpdater() {
            super(1);
        }

        public final void update(List jobList) {
            MutableLiveData target = MainViewModel.this.comments;
            // Posts the first WorkInfo of the list, or null when the list is empty.
            target.postValue(CollectionsKt.firstOrNull(jobList));
        }

        @Override
        public Object invoke(Object o) {
            // The observed value arrives as an Object and is cast to the WorkInfo list here.
            update((List) o);
            return Unit.INSTANCE;
        }
    }
}
