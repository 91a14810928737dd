/*
 * Declares the injection contract for the rest of the app: each method takes an object that
 * already exists and fills its dependencies in place, returning nothing. AppComponentImpl
 * implements every method by delegating to one of its own membersInject methods. The parameter
 * type decides which dependencies are set, so read the parameter, not the method name.
 */
package app.di;

import app.data.SyncDataLoader;
import app.files.ContentStartDateSync;
import app.messages.MessageComposePresenter;
import app.profile.ProfilePresenter;
import app.remote.AreaDataLoader;
import app.remote.CrecheSearch;
import loader.CountryDataLoader;
import loader.UserTypeDataLoader;
import app.settings.SettingsPresenter;
import app.sync2.CheckSyncHelper;
import app.text.TextApiTask;
import app.upload.ApiTask;

import org.meldafen.ecdc.data.connect.receiver.UserProfileReceiver;
import org.meldafen.ecdc.data.connect.sender.BookmarkSender;
import org.meldafen.ecdc.data.connect.sender.CrecheSender;
import org.meldafen.ecdc.data.connect.sender.SavedStateSender;
import org.meldafen.ecdc.data.connect.sender.UserDeviceInfoSender;
import org.meldafen.ecdc.data.connect.sender.UserProfileSender;
import org.meldafen.ecdc.ui.login.LoginActivity;
import org.meldafen.ecdc.ui.main.MainActivity;
import org.meldafen.ecdc.ui.main.progress.details.ProgressDetailsPresenter;
import org.meldafen.ecdc.ui.main.progress.overview.ProgressOverviewPresenter;
import org.meldafen.ecdc.ui.splash.SplashActivity;

public interface AppInjector {

    void injectRecordSender(CountryDataLoader sender);

    void injectCrecheSender(CrecheSender sender);

    void injectCheckpointSender(ProfilePresenter sender);

    void injectBookmarkSender(BookmarkSender sender);

    void injectCheckSyncHelper(CheckSyncHelper helper);

    void injectLessonSender(CrecheSearch sender);

    void injectAnalyticsSender(AreaDataLoader sender);

    void injectCalendarView(SettingsPresenter view);

    void injectDetailsFragment(ProgressDetailsPresenter fragment);

    void injectDeviceInfoSender(UserDeviceInfoSender sender);

    void injectSavedStateSender(SavedStateSender sender);

    void injectMessageComposePresenter(MessageComposePresenter view);

    /**
     * One of two targets with four dependencies; the other is injectMainActivity.
     */
    void injectSyncDataLoader(SyncDataLoader view);

    void injectContentStartDateSync(ContentStartDateSync view);

    void injectUserProfileReceiver(UserProfileReceiver receiver);

    void injectUserProfileSender(UserProfileSender sender);

    /**
     * Supplies a freshly built SplashViewModel on each call.
     */
    void injectSplashActivity(SplashActivity activity);

    void injectOverviewFragment(ProgressOverviewPresenter fragment);

    void injectApiTask(ApiTask view);

    /**
     * Receives a new view model factory on each call.
     */
    void injectLoginActivity(LoginActivity activity);

    void injectTextApiTask(TextApiTask view);

    void injectMainActivity(MainActivity activity);

    void injectDataRequest(UserTypeDataLoader view);
}
