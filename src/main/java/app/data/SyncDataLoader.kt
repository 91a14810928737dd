package app.data

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.day.DayCalculator
import app.prefs2.ActionLabel
import app.prefs2.ActionTimerPrefs
import app.analytics.NotificationLogger
import app.download.AudioDownloader
import app.download.ImageDownloader
import app.files.BookmarkHelpers
import app.files.ContentStartDateSync
import app.files.IdLabelMap
import app.device.SchemaFlags
import app.notification.NotificationBuilder
import progress.SyncProgress
import app.progress.SyncStep
import app.sync.SyncServiceManager
import app.sync2.BookmarkSyncer
import app.sync2.ContentPageCategorySyncer
import app.sync2.ContentPageThemeSyncer
import app.sync2.MessageSyncer
import app.sync2.SavedStateSyncer
import app.sync2.TimedContentPageSyncer
import app.sync2.UntimedContentPageSyncer
import app.log.Logger
import app.report.ErrorLog
import app.coroutine.ContentPageQueries
import io.realm.Realm
import javax.inject.Inject
import org.meldafen.ecdc.data.connect.ApiClientJson
import org.meldafen.ecdc.data.connect.ApiClientJsonTime
import org.meldafen.ecdc.data.connect.sender.BookmarkSender
import org.meldafen.ecdc.data.connect.sender.SavedStateSender
import org.meldafen.ecdc.data.model.content.ContentPageType
import org.meldafen.ecdc.data.model.user.User
import org.meldafen.ecdc.data.model.user.UserProfile
import org.meldafen.ecdc.data.sync.UserContentSyncState
import org.meldafen.ecdc.ui.main.app.inject.AppComponentProvider
import app.common.Cancellable

/**
 * Syncs the user's content for each of the user's languages.
 */
class SyncDataLoader(context: Context, userProfile: UserProfile, user: User?) : Cancellable {

    /**
     * These stay null until the injector runs in init. Later code dereferences them with !!, so a
     * missing binding fails only when a sync step reaches it.
     */
    @Inject @JvmField var syncStatus: ActionTimerPrefs? = null
    @Inject @JvmField var apiClientJson: ApiClientJson? = null
    @Inject @JvmField var apiClientJsonTime: ApiClientJsonTime? = null
    @Inject @JvmField var settings: IdLabelMap? = null

    var context: Context = context
    var connectivity = SchemaFlags(context)
    var userProfile: UserProfile? = userProfile
    var user: User? = user
    var languages = userProfile.languagesList
    /**
     * Read once at construction. postLanguageStatus and postLanguageStart read the level again on
     * each call.
     */
    var syncLevel = DayCalculator.getSyncLevel(context)
    var progress: SyncProgress? = SyncProgress()
    var contentStartDay = ContentStartDateSync.dayOf(userProfile.contentStartDate)

    init {
        (context.applicationContext as AppComponentProvider).injector.inject(this)
    }

    fun canContinue(): Boolean {
        return !isCancelled()
    }

    /**
     * There is no per-instance flag. Once SyncServiceManager stops syncing, every loader reports
     * cancelled.
     */
    override fun isCancelled(): Boolean {
        return !SyncServiceManager.isSyncing()
    }

    /**
     * The notification shows while loading or for the last language; with 3 languages, only
     * langCount 3 matches. The sync timestamp is stored only when that call also reports success.
     */
    fun notifyProgress(isLoading: Boolean, isFinished: Boolean, langCount: Int) {
        val isLastLanguage = langCount == languages?.size
        val shouldDisplayNotification = isLoading || isLastLanguage
        if (shouldDisplayNotification) {
            NotificationBuilder.show(context)

            if (isFinished) {
                syncStatus!!.setTimestamp(ActionLabel.SYNC_GENERAL, System.currentTimeMillis())
            }
        }
    }

    fun initiateSync(realm: Realm, userContentSyncState: UserContentSyncState) {
        Logger.tag("DataSync").log("SyncDataLoader::initiateSyncDataLoader")
        // Both early exits show the notification as loading and store no sync timestamp.
        if (userProfile!!.contentStartDate == null) {
            Logger.tag("DataSync").log("SyncDataLoader::initiateSyncDataLoader::getContentStartDate::null")
            ErrorLog.logMessage("Not running sync task because user has no content start date yet.")
            notifyProgress(true, false, 0)
            return
        } else if (languages.isNullOrEmpty()) {
            Logger.tag("DataSync").log("SyncDataLoader::initiateSyncDataLoader::languages::nullOrEmpty")
            ErrorLog.logMessage("Cancelling sync because it was started without any languages.")
            notifyProgress(true, false, 0)
            return
        }

        try {
            // Counts only languages actually started, so the last-language notification fires only
            // if every language ran.
            var langIndex = 0
            for (lang in languages!!) {
                Logger.tag("DataSync").log("SyncDataLoader::initiateSyncDataLoader::languages::$lang::isSyncing::${SyncServiceManager.isSyncing()}")
                // Checked for each language, so stopping the sync skips the remaining languages
                // while the loop runs on.
                if (SyncServiceManager.isSyncing()) {
                    userContentSyncState.setLanguage(lang)
                    Logger.tag("DataSync").log("SyncDataLoader::initiateSyncDataLoader::languages::$lang")
                    progress!!.start(context, userContentSyncState)
                    // Incremented before syncing so notifyProgress receives a 1-based count.
                    langIndex++
                    postLanguageStart(realm, userContentSyncState, lang)
                    val isLangSuccessful = syncResourceByLanguage(context, realm, lang, userContentSyncState)
                    Logger.tag("DataSync").log("SyncDataLoader::initiateSyncDataLoader::syncResourceByLanguage::$isLangSuccessful")
                    postLanguageStatus(userContentSyncState, realm, lang)
                    progress!!.finish()
                    notifyProgress(false, isLangSuccessful, langIndex)
                }
            }
        } catch (e: Exception) {
            Logger.tag("SyncReceiver").log("SyncDataLoader::initiateSyncDataLoader::catchError::${e.message}")
            syncStatus!!.clearTimestamp(ActionLabel.SYNC_GENERAL)
            ErrorLog.logException(e)
            notifyProgress(true, false, 0)
        }
    }

    fun postLanguageStatus(userContentSyncState: UserContentSyncState, realm: Realm, lang: String) {
        val handler = Handler(Looper.getMainLooper())
        // The caller's loop skips later languages once cancelled, so status is logged here for
        // this language and every one after it.
        if (isCancelled()) {
            val list = languages!!
            for (i in list.indexOf(lang) until list.size) {
                val currentLang = list[i]
                val day = DayCalculator.getSyncLevel(context)
                val contentPageCount = ContentPageQueries.countContentPages(realm, currentLang)
                val activityCount = if (connectivity.isBirdSeed()) logContentPages(realm) else ContentPageQueries.countActivities(realm, lang)
                val syncStatus = progress!!.currentValue()

                // Counts are read on this thread and only the finished values are posted to the
                // main looper, so the Realm instance is not used from the main thread.
                handler.post { NotificationLogger.logLanguageStatus(currentLang, userContentSyncState, day, contentPageCount, activityCount, syncStatus, context) }
            }
        } else {
            val day = DayCalculator.getSyncLevel(context)
            val contentPageCount = ContentPageQueries.countContentPages(realm, lang)
            val activityCount = if (connectivity.isBirdSeed()) logContentPages(realm) else ContentPageQueries.countActivities(realm, lang)
            val syncStatus = progress!!.currentValue()

            handler.post { NotificationLogger.logLanguageStatus(lang, userContentSyncState, day, contentPageCount, activityCount, syncStatus, context) }
        }
    }

    fun postLanguageStart(realm: Realm, userContentSyncState: UserContentSyncState, lang: String) {
        val contentPageCount = ContentPageQueries.countContentPages(realm, lang)
        val activityCount = if (connectivity.isBirdSeed()) logContentPages(realm) else ContentPageQueries.countActivities(realm, lang)
        val day = DayCalculator.getSyncLevel(context)

        // As in postLanguageStatus, only values already computed are posted to the main thread.
        val handler = Handler(Looper.getMainLooper())
        handler.post { NotificationLogger.logLanguageStart(lang, userContentSyncState, day, contentPageCount, activityCount, context) }
    }

    /**
     * Full and partial sync never both apply: whether bookmarks were synced before picks one. A
     * sync level of 10 disables both.
     */
    fun needsFullSync(realm: Realm): Boolean {
        return syncLevel != 10 && !BookmarkHelpers.hasSyncedBookmarks(realm)
    }

    fun needsPartialSync(realm: Realm): Boolean {
        return syncLevel != 10 && BookmarkHelpers.hasSyncedBookmarks(realm)
    }

    fun isSyncEnabled(): Boolean {
        return syncLevel != 10
    }

    /**
     * Counts pages in the profile's current language, not the language being synced. Callers use
     * this count as the activity count when isBirdSeed is set.
     */
    fun logContentPages(realm: Realm): Int{
        val contentPages = ContentPageQueries.findContentPages(realm, ContentPageType.ALL_BIRDSEED_PAGE_TYPES, userProfile?.currentLanguage)

        val builder = StringBuilder()
        builder.append('\n')
        builder
            .append("\u250c\u2500\u2500\u2500\u2500\u2500\u2500 SyncDataLoader::ContentPagesTable \u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500")
        builder.append('\n')
        builder.append("\u2502 \u2139\ufe0fContentPagesSize           ||\ud83d\uddc4\ufe0f${contentPages.size}")

        builder.append('\n')
        builder.append("\u2514\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500")

        builder.append('\n')

        Logger.tag("getMaxNumberOfAvailableActivities").log(builder.toString())

        return contentPages.size
    }

    /**
     * Only InterruptedException is turned into false; other exceptions propagate to the catch in
     * initiateSync.
     */
    fun syncAudio(context: Context, realm: Realm, lang: String, daysBack: Int): Boolean {
        return try {
            AudioDownloader(context, this, progress, SyncStep.STEP_AUDIO.value).download(realm, lang, DayCalculator.daysForLevel(syncLevel), daysBack)
        } catch (e: InterruptedException) {
            e.printStackTrace()
            false
        }
    }

    fun syncImages(context: Context, realm: Realm, lang: String, daysBack: Int): Boolean {
        return try {
            ImageDownloader(context, this, progress, SyncStep.STEP_IMAGES.value).download(realm, lang, daysBack, DayCalculator.daysForLevel(syncLevel))
        } catch (e: InterruptedException) {
            e.printStackTrace()
            false
        }
    }

    /**
     * Dirty local states are sent first. The download then runs with false and then with true,
     * each pass only if the previous one succeeded and sync is still running.
     */
    fun syncSavedStates(context: Context, realm: Realm, lang: String): Boolean {
        val savedStateSyncer = SavedStateSyncer(context, this, syncStatus!!, apiClientJson!!, settings!!)
        val sndSavedState = SavedStateSender(context).sendDirtySavedStatesToServer(context, realm)
        val didSyncGeneral = sndSavedState && canContinue() && savedStateSyncer.sync(realm, userProfile!!, lang, false)

        if (didSyncGeneral && canContinue()) {
            return savedStateSyncer.sync(realm, userProfile!!, lang, true)
        }

        return false
    }

    /**
     * Local changes are sent only when a partial sync applies. A full download runs only if that
     * send did not succeed and a full sync is needed; otherwise this returns true.
     */
    fun syncBookmarks(context: Context, realm: Realm): Boolean {
        val bookmarkSyncer = BookmarkSyncer(this, apiClientJson)

        val metadataSuccess = if (needsPartialSync(realm)) {
            BookmarkSender(context).sendUpdatesToServer(realm, context)
        } else {
            false
        }

        return if (!metadataSuccess && needsFullSync(realm)) {
            canContinue() && bookmarkSyncer.sync(realm)
        } else {
            true
        }
    }

    fun syncChapters(realm: Realm, lang: String): Boolean {
        val chapterSyncer = ContentPageCategorySyncer(this, apiClientJson)
        return canContinue() && chapterSyncer.sync(realm, lang)
    }

    fun syncContentStructure(context: Context, realm: Realm, lang: String): Boolean {
        val contentPageThemeSyncer = ContentPageThemeSyncer(context, this, apiClientJson!!)
        return canContinue() && contentPageThemeSyncer.sync(realm, lang)
    }

    /**
     * Steps run in a fixed order, and each is skipped after an earlier failure or cancellation. A
     * progress step is marked complete whenever sync is still running, even if that step was
     * skipped or failed.
     */
    fun syncResourceByLanguage(context: Context, realm: Realm, lang: String, userContentSyncState: UserContentSyncState): Boolean {
        Logger.tag("DataSync").log("SyncDataLoader::syncResourceByLanguage::called")

        var isLangSuccessful: Boolean
        // isDefaultLang is true when languageIndex returns -1. It only feeds the days-back ranges
        // for media.
        val isDefaultLang = ContentPageQueries.languageIndex(realm, lang) == -1

        // When neither timed nor untimed content is included, the structure sync is skipped and
        // counts as success.
        isLangSuccessful = (!userContentSyncState.includesTimedContent() && !userContentSyncState.includesUntimedContent()) || (canContinue() && syncContentStructure(context, realm, lang))
        if (canContinue()) {
            progress!!.completeStep(SyncStep.STEP_THEMES.value)
        }

        isLangSuccessful = isLangSuccessful && canContinue() && syncChapters(realm, lang)
        if (canContinue()) {
            progress!!.completeStep(SyncStep.STEP_CATEGORIES.value)
        }

        if (userContentSyncState.includesTimedContent()) {
            val messageSyncer = MessageSyncer(context, this, apiClientJsonTime, settings)
            // Messages, like timed pages, sync in two passes, false then true. The second pass
            // runs only if the first succeeded.
            val didSyncGeneral = isLangSuccessful && canContinue() && messageSyncer.sync(realm, userProfile, lang, false)
            isLangSuccessful = didSyncGeneral && canContinue() && messageSyncer.sync(realm, userProfile, lang, true)
        }
        if (canContinue()) {
            progress!!.completeStep(SyncStep.STEP_MESSAGES.value)
        }

        if (userContentSyncState.includesTimedContent() || userContentSyncState.includesUntimedContent()) {
            Logger.tag("SyncReceiver").log("SyncDataLoader::syncResourceByLanguage::UNTIMED PAGES")
            val untimedContentPageSyncer = UntimedContentPageSyncer(context, this, apiClientJson!!)
            isLangSuccessful = isLangSuccessful && canContinue() && untimedContentPageSyncer.sync(realm, lang)
            Logger.tag("SyncReceiver").log("syncNewUnTimedContentPagesForLanguage::success::$isLangSuccessful")
        }
        if (canContinue()) {
            progress!!.completeStep(SyncStep.STEP_UNTIMED_PAGES.value)
        }

        if (userContentSyncState.includesTimedContent()) {
            val timedContentPageSyncer = TimedContentPageSyncer(context, this, apiClientJson!!, settings!!)
            val didSyncGeneral = isLangSuccessful && canContinue() && timedContentPageSyncer.sync(realm, userProfile!!, lang, false)
            isLangSuccessful = didSyncGeneral && canContinue() && timedContentPageSyncer.sync(realm, userProfile!!, lang, true)
        }
        if (canContinue()) {
            progress!!.completeStep(SyncStep.STEP_TIMED_PAGES.value)
        }

        isLangSuccessful = isLangSuccessful && canContinue() && syncSavedStates(context, realm, lang)
        if (canContinue()) {
            progress!!.completeStep(SyncStep.STEP_SAVED_STATES.value)
        }

        // Bookmarks run only after all earlier steps succeeded, and their result does not change
        // isLangSuccessful.
        if (isLangSuccessful && canContinue()) {
            syncBookmarks(context, realm)
        }
        if (canContinue()) {
            progress!!.completeStep(SyncStep.STEP_BOOKMARKS.value)
        }

        // Media downloads start only when every earlier step succeeded. With sync level 10 they
        // are skipped and the result is left as it was.
        if (isLangSuccessful) {
            val audioDaysBack = DayCalculator.audioDaysBack(context, isDefaultLang, contentStartDay, syncLevel)
            val imageDaysBack = DayCalculator.imageDaysBack(context, isDefaultLang, contentStartDay, syncLevel)

            isLangSuccessful = if (canContinue() && isSyncEnabled()) {
                syncImages(context, realm, lang, imageDaysBack)
            } else {
                isLangSuccessful
            }
            if (canContinue()) {
                progress!!.completeStep(SyncStep.STEP_IMAGES.value)
            }

            if (canContinue() && isSyncEnabled()) {
                isLangSuccessful = syncAudio(context, realm, lang, audioDaysBack)
            }
            if (canContinue()) {
                progress!!.completeStep(SyncStep.STEP_AUDIO.value)
            }
        }

        return isLangSuccessful
    }

    companion object {
        val TAG: String = SyncDataLoader::class.java.simpleName
    }
}
