/*
 * Builds and holds the application's dependency graph from an AppModule and fills in the fields of
 * objects that are created elsewhere. Builder.build checks that a module was set and constructs
 * AppComponentImpl, whose constructor runs initialize. initialize wraps each module factory in a
 * DoubleCheck provider, so each of those dependencies is created on its first get() and then
 * reused for the life of the component. Every AppInjector method forwards to a matching
 * membersInject method, which takes values from those providers and passes them to per-target
 * injector helpers. View model factories and the splash view model bypass the caches and are built
 * anew on each call.
 */
package app.di;

import android.app.Application;

import app.data.DataFieldInjector;
import app.data.SyncDataLoader;
import app.device.SchemaFlags;
import app.files.ApiClientBinder;
import app.files.ContentStartDateSync;
import app.files.IdLabelMap;
import app.login.LoginActivityInjector;
import app.main.MainActivityInjector;
import app.messages.MessageComposePresenter;
import app.messages.MessageComposePresenterInjector;
import app.prefs2.ActionTimerPrefs;
import app.profile.ProfilePresenter;
import app.profile.ProfilePresenterInjector;
import app.progress.ProgressOverviewHelper;
import app.progressdetails.ProgressDetailsInjector;
import app.remote.AreaDataLoader;
import app.remote.AreaDataLoaderInjector;
import app.remote.CrecheSearch;
import app.remote.CrecheSearchInjector;
import loader.CountryDataLoader;
import loader.CountryDataLoaderInjector;
import loader.UserTypeDataLoader;
import loader.UserTypeDataLoaderInjector;
import app.settings.SettingsPresenter;
import app.settings.SettingsPresenterInjector;
import app.splash.SplashActivityInjector;
import app.splash.SplashViewModel;
import app.sync2.CheckSyncHelper;
import app.sync2.ClientBinder;
import app.text.TextApiTask;
import app.text.TextApiTaskInjector;
import app.upload.ApiTask;
import app.upload.ApiTaskInjector;
import app.viewmodel.AppViewModelFactory;

import org.meldafen.ecdc.data.connect.ApiClientJson;
import org.meldafen.ecdc.data.connect.ApiClientJsonTime;
import org.meldafen.ecdc.data.connect.ApiClientText;
import org.meldafen.ecdc.data.connect.receiver.UserProfileReceiver;
import org.meldafen.ecdc.data.connect.receiver.UserProfileReceiver_MembersInjector;
import org.meldafen.ecdc.data.connect.sender.BookmarkSender;
import org.meldafen.ecdc.data.connect.sender.BookmarkSender_MembersInjector;
import org.meldafen.ecdc.data.connect.sender.CrecheSender;
import org.meldafen.ecdc.data.connect.sender.CrecheSender_MembersInjector;
import org.meldafen.ecdc.data.connect.sender.SavedStateSender;
import org.meldafen.ecdc.data.connect.sender.SavedStateSender_MembersInjector;
import org.meldafen.ecdc.data.connect.sender.UserDeviceInfoSender;
import org.meldafen.ecdc.data.connect.sender.UserDeviceInfoSender_MembersInjector;
import org.meldafen.ecdc.data.connect.sender.UserProfileSender;
import org.meldafen.ecdc.data.connect.sender.UserProfileSender_MembersInjector;
import org.meldafen.ecdc.ui.login.LoginActivity;
import org.meldafen.ecdc.ui.main.MainActivity;
import org.meldafen.ecdc.ui.main.progress.details.ProgressDetailsPresenter;
import org.meldafen.ecdc.ui.main.progress.overview.ProgressOverviewPresenter;
import org.meldafen.ecdc.ui.splash.SplashActivity;

public abstract class AppComponent {

    /**
     * Entry point; the returned builder must be given a module before build is called.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * One instance is made per build call, so cached dependencies are per component instance, not
     * per process.
     */
    public static final class AppComponentImpl implements AppInjector {
        /**
         * The providers are raw types, so every get() returns Object and is cast where it is used.
         * A provider wired to the wrong factory fails with a ClassCastException only when an
         * injection runs. All of them are null until initialize assigns them.
         */
        public dagger.internal.Provider sharedPreferencesProvider;
        public dagger.internal.Provider timerPrefsProvider;
        public dagger.internal.Provider contextProvider;
        public dagger.internal.Provider apiClientJsonProvider;
        public dagger.internal.Provider apiClientJsonTimeProvider;
        /**
         * Supplies the IdLabelMap that several presenters and helpers share; the module loads it
         * from resources once.
         */
        public dagger.internal.Provider moduleInfoProvider;
        public dagger.internal.Provider applicationProvider;
        public dagger.internal.Provider appModuleUtilsProvider;
        public dagger.internal.Provider apiClientTextProvider;
        public final AppComponentImpl component;
        public final AppModule appModule;

        /**
         * initialize runs inside the constructor, so every provider is assigned before the builder
         * hands the instance out.
         */
        public AppComponentImpl(AppModule appModuleInstance) {
            this.component = this;
            this.appModule = appModuleInstance;
            this.initialize(appModuleInstance);
        }

        /**
         * Hands the cached JSON client to the receiver, and repeated calls pass the same instance
         * because the provider is wrapped in DoubleCheck.
         */
        public final UserProfileReceiver membersInjectUserProfileReceiver(UserProfileReceiver instance) {
            UserProfileReceiver_MembersInjector.injectApiClientJson(instance, (ApiClientJson) this.apiClientJsonProvider.get());
            return instance;
        }

        public final UserProfileSender membersInjectUserProfileSender(UserProfileSender instance) {
            UserProfileSender_MembersInjector.injectApiClientJson(instance, (ApiClientJson) this.apiClientJsonProvider.get());
            return instance;
        }

        /**
         * Fills four dependencies. The view model factory is new on every call because
         * createViewModelFactory is not cached, while the other three come from shared providers.
         * Any of those providers that has not been used yet builds its value here on its first
         * get().
         */
        public final MainActivity membersInjectMainActivity(MainActivity instance) {
            MainActivityInjector.injectProfileHelper(instance, (IdLabelMap) this.moduleInfoProvider.get());
            MainActivityInjector.injectTimerPrefs(instance, (ActionTimerPrefs) this.timerPrefsProvider.get());
            MainActivityInjector.injectDataStore(instance, this.createViewModelFactory());
            MainActivityInjector.injectAppModuleUtils(instance, (SchemaFlags) this.appModuleUtilsProvider.get());
            return instance;
        }

        public final ProgressOverviewPresenter membersInjectOverviewFragment(ProgressOverviewPresenter instance) {
            ProgressOverviewHelper.bindState(instance, (IdLabelMap) this.moduleInfoProvider.get());
            return instance;
        }

        public final LoginActivity membersInjectLoginActivity(LoginActivity instance) {
            // Gets its own factory instance, separate from the one given to MainActivity.
            LoginActivityInjector.injectFactory(instance, this.createViewModelFactory());
            return instance;
        }

        public final SplashActivity membersInjectSplashActivity(SplashActivity instance) {
            // A new SplashViewModel is built on each injection, while the application and schema
            // flags inside it are the shared ones.
            SplashActivityInjector.injectViewModel(instance, this.splashViewModel());
            return instance;
        }

        public final CrecheSender membersInjectCrecheSender(CrecheSender instance) {
            CrecheSender_MembersInjector.injectApiClientJson(instance, (ApiClientJson) this.apiClientJsonProvider.get());
            return instance;
        }

        /**
         * Uses the same cached JSON client as the sender methods around it; only the helper class
         * differs.
         */
        public final CrecheSearch membersInjectLessonSender(CrecheSearch instance) {
            CrecheSearchInjector.injectApiClientJson(instance, (ApiClientJson) this.apiClientJsonProvider.get());
            return instance;
        }

        public final BookmarkSender membersInjectBookmarkSender(BookmarkSender instance) {
            BookmarkSender_MembersInjector.injectApiClientJson(instance, (ApiClientJson) this.apiClientJsonProvider.get());
            return instance;
        }

        /**
         * SettingsPresenter receives only the JSON client.
         */
        public final SettingsPresenter membersInjectCalendarView(SettingsPresenter instance) {
            SettingsPresenterInjector.injectApiClientJson(instance, (ApiClientJson) this.apiClientJsonProvider.get());
            return instance;
        }

        /**
         * The progress details and overview presenters and ProfilePresenter all get the same
         * IdLabelMap instance from this provider.
         */
        public final ProgressDetailsPresenter membersInjectDetailsFragment(ProgressDetailsPresenter instance) {
            ProgressDetailsInjector.injectModuleInfo(instance, (IdLabelMap) this.moduleInfoProvider.get());
            return instance;
        }

        public final SavedStateSender membersInjectSavedStateSender(SavedStateSender instance) {
            SavedStateSender_MembersInjector.injectApiClientJson(instance, (ApiClientJson) this.apiClientJsonProvider.get());
            return instance;
        }

        public final UserDeviceInfoSender membersInjectDeviceInfoSender(UserDeviceInfoSender instance) {
            UserDeviceInfoSender_MembersInjector.injectApiClientJson(instance, (ApiClientJson) this.apiClientJsonProvider.get());
            return instance;
        }

        /**
         * Receives both JSON clients, the one set up with the date pattern and the one with the
         * time pattern, plus the timer prefs and the module info map, all from cached providers.
         */
        public final SyncDataLoader membersInjectSyncDataLoader(SyncDataLoader instance) {
            DataFieldInjector.setDataSource(instance, (ActionTimerPrefs) this.timerPrefsProvider.get());
            DataFieldInjector.setJsonClient(instance, (ApiClientJson) this.apiClientJsonProvider.get());
            DataFieldInjector.setJsonTimeClient(instance, (ApiClientJsonTime) this.apiClientJsonTimeProvider.get());
            DataFieldInjector.setContentApi(instance, (IdLabelMap) this.moduleInfoProvider.get());
            return instance;
        }

        /**
         * Goes through ApiClientBinder instead of a per-class injector, but with the same cached
         * JSON client.
         */
        public final ContentStartDateSync membersInjectContentStartDateSync(ContentStartDateSync instance) {
            ApiClientBinder.setApiClient(instance, (ApiClientJson) this.apiClientJsonProvider.get());
            return instance;
        }

        public final AreaDataLoader membersInjectAnalyticsSender(AreaDataLoader instance) {
            AreaDataLoaderInjector.injectApiClientJson(instance, (ApiClientJson) this.apiClientJsonProvider.get());
            return instance;
        }

        public final CountryDataLoader membersInjectRecordSender(CountryDataLoader instance) {
            CountryDataLoaderInjector.injectApiClientJson(instance, (ApiClientJson) this.apiClientJsonProvider.get());
            return instance;
        }

        public final MessageComposePresenter membersInjectMessageComposePresenter(MessageComposePresenter instance) {
            MessageComposePresenterInjector.injectApiClientJson(instance, (ApiClientJson) this.apiClientJsonProvider.get());
            return instance;
        }

        /**
         * The only target here that receives the text client.
         */
        public final TextApiTask membersInjectTextApiTask(TextApiTask instance) {
            TextApiTaskInjector.injectApiClientText(instance, (ApiClientText) this.apiClientTextProvider.get());
            return instance;
        }

        public final UserTypeDataLoader membersInjectDataRequest(UserTypeDataLoader instance) {
            UserTypeDataLoaderInjector.injectApiClientJson(instance, (ApiClientJson) this.apiClientJsonProvider.get());
            return instance;
        }

        public final SplashViewModel splashViewModel() {
            // Calls the module's provide path with cached arguments, but the returned view model
            // is not cached here.
            return SplashViewModelFactory.provide(this.appModule, (Application) this.applicationProvider.get(), (SchemaFlags) this.appModuleUtilsProvider.get());
        }

        /**
         * Needs both the date and the time JSON clients plus the module info map.
         */
        public final CheckSyncHelper membersInjectCheckSyncHelper(CheckSyncHelper instance) {
            ClientBinder.setApiClientTime(instance, (ApiClientJsonTime) this.apiClientJsonTimeProvider.get());
            ClientBinder.setApiClient(instance, (ApiClientJson) this.apiClientJsonProvider.get());
            ClientBinder.setDataSource(instance, (IdLabelMap) this.moduleInfoProvider.get());
            return instance;
        }

        /**
         * Builds a fresh factory on each call from four cached dependencies, so a caller that
         * wants one shared factory must keep the result itself.
         */
        public final AppViewModelFactory createViewModelFactory() {
            return AppViewModelFactoryFactory.provide(this.appModule, (Application) this.applicationProvider.get(), (ActionTimerPrefs) this.timerPrefsProvider.get(), (SchemaFlags) this.appModuleUtilsProvider.get(), (ApiClientJson) this.apiClientJsonProvider.get());
        }

        public final ApiTask membersInjectApiTask(ApiTask instance) {
            ApiTaskInjector.injectApiClientJson(instance, (ApiClientJson) this.apiClientJsonProvider.get());
            return instance;
        }

        public final ProfilePresenter membersInjectCheckpointSender(ProfilePresenter instance) {
            ProfilePresenterInjector.injectModuleInfo(instance, (IdLabelMap) this.moduleInfoProvider.get());
            return instance;
        }

        /**
         * Order matters: timerPrefsProvider is built from sharedPreferencesProvider, and the three
         * API clients and the module info from contextProvider. Those inputs must be assigned
         * first or the factories would receive null. DoubleCheck makes each provider create its
         * value once, on first get(), and return the same object after that.
         */
        public final void initialize(AppModule appModuleInstance) {
            // Example: the first MainActivity injection calls timerPrefsProvider.get(), which
            // builds SharedPreferences through its own provider and then ActionTimerPrefs; later
            // injections reuse both.
            this.sharedPreferencesProvider = dagger.internal.DoubleCheck.provider(SharedPreferencesFactory.create(appModuleInstance));
            this.timerPrefsProvider = dagger.internal.DoubleCheck.provider(TimerPrefsFactory.create(appModuleInstance, this.sharedPreferencesProvider));
            this.contextProvider = dagger.internal.DoubleCheck.provider(ContextFactory.create(appModuleInstance));
            this.apiClientJsonProvider = dagger.internal.DoubleCheck.provider(ApiClientJsonFactory.create(appModuleInstance, this.contextProvider));
            this.apiClientJsonTimeProvider = dagger.internal.DoubleCheck.provider(ApiClientJsonTimeFactory.create(appModuleInstance, this.contextProvider));
            this.moduleInfoProvider = dagger.internal.DoubleCheck.provider(ModuleInfoFactory.create(appModuleInstance, this.contextProvider));
            this.applicationProvider = dagger.internal.DoubleCheck.provider(ApplicationFactory.create(appModuleInstance));
            this.appModuleUtilsProvider = dagger.internal.DoubleCheck.provider(AppModuleUtilsFactory.create(appModuleInstance));
            this.apiClientTextProvider = dagger.internal.DoubleCheck.provider(ApiClientTextFactory.create(appModuleInstance, this.contextProvider));
        }

        /**
         * Each AppInjector method below only delegates; the list of dependencies lives in the
         * matching membersInject method above.
         */
        @Override
        public void injectRecordSender(CountryDataLoader instance) {
            this.membersInjectRecordSender(instance);
        }

        @Override
        public void injectLessonSender(CrecheSearch instance) {
            this.membersInjectLessonSender(instance);
        }

        @Override
        public void injectCrecheSender(CrecheSender instance) {
            this.membersInjectCrecheSender(instance);
        }

        @Override
        public void injectCheckpointSender(ProfilePresenter instance) {
            this.membersInjectCheckpointSender(instance);
        }

        @Override
        public void injectBookmarkSender(BookmarkSender instance) {
            this.membersInjectBookmarkSender(instance);
        }

        @Override
        public void injectMessageComposePresenter(MessageComposePresenter instance) {
            this.membersInjectMessageComposePresenter(instance);
        }

        @Override
        public void injectAnalyticsSender(AreaDataLoader instance) {
            this.membersInjectAnalyticsSender(instance);
        }

        @Override
        public void injectCheckSyncHelper(CheckSyncHelper instance) {
            this.membersInjectCheckSyncHelper(instance);
        }

        @Override
        public void injectDetailsFragment(ProgressDetailsPresenter instance) {
            this.membersInjectDetailsFragment(instance);
        }

        @Override
        public void injectCalendarView(SettingsPresenter instance) {
            this.membersInjectCalendarView(instance);
        }

        @Override
        public void injectSavedStateSender(SavedStateSender instance) {
            this.membersInjectSavedStateSender(instance);
        }

        @Override
        public void injectOverviewFragment(ProgressOverviewPresenter instance) {
            this.membersInjectOverviewFragment(instance);
        }

        @Override
        public void injectApiTask(ApiTask instance) {
            this.membersInjectApiTask(instance);
        }

        @Override
        public void injectDeviceInfoSender(UserDeviceInfoSender instance) {
            this.membersInjectDeviceInfoSender(instance);
        }

        @Override
        public void injectUserProfileReceiver(UserProfileReceiver instance) {
            this.membersInjectUserProfileReceiver(instance);
        }

        @Override
        public void injectSyncDataLoader(SyncDataLoader instance) {
            this.membersInjectSyncDataLoader(instance);
        }

        @Override
        public void injectMainActivity(MainActivity targetObject) {
            this.membersInjectMainActivity(targetObject);
        }

        @Override
        public void injectUserProfileSender(UserProfileSender instance) {
            this.membersInjectUserProfileSender(instance);
        }

        @Override
        public void injectContentStartDateSync(ContentStartDateSync instance) {
            this.membersInjectContentStartDateSync(instance);
        }

        @Override
        public void injectTextApiTask(TextApiTask instance) {
            this.membersInjectTextApiTask(instance);
        }

        @Override
        public void injectSplashActivity(SplashActivity targetObject) {
            this.membersInjectSplashActivity(targetObject);
        }

        @Override
        public void injectLoginActivity(LoginActivity targetObject) {
            this.membersInjectLoginActivity(targetObject);
        }

        @Override
        public void injectDataRequest(UserTypeDataLoader instance) {
            this.membersInjectDataRequest(instance);
        }
    }

    /**
     * Collects the single required module, and each build call returns a new component with its
     * own caches.
     */
    public static final class Builder {
        public AppModule appModule;

        public Builder() {
        }

        public Builder setAppModule(AppModule appModule) {
            // Rejects null at once with a NullPointerException instead of at build time.
            this.appModule = dagger.internal.Preconditions.checkNotNull(appModule);
            return this;
        }

        public AppInjector build() {
            // Throws an IllegalStateException naming AppModule if setAppModule was never called.
            dagger.internal.Preconditions.checkBuilderRequirement(this.appModule, AppModule.class);
            return new AppComponentImpl(this.appModule);
        }
    }
}
