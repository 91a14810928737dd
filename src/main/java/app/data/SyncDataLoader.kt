/*
 * Runs one content sync against a Realm database, one language at a time, for a user profile.
 * initiateSync checks that a content start date and languages exist. It then walks the languages
 * in list order, sets each one on the shared UserContentSyncState and runs syncResourceByLanguage.
 * That method runs fixed steps in order: themes, categories, messages, untimed pages, timed pages,
 * saved states, bookmarks, images and audio. Each step is ANDed into a success flag and marked on
 * the shared SyncProgress. Cancellation is read from SyncServiceManager's syncing state, and this
 * object is handed to each syncer and downloader.
 */
package app.data

import android.content.Context
import android.os.Handler
import android.os.Looper
import days.DayCalculator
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
import progress.ProgressStep
import app.sync.SyncServiceManager
import app.sync2.BookmarkSyncer
import app.sync2.ContentPageCategorySyncer
import app.sync2.ContentPageThemeSyncer
import app.sync2.MessageSyncer
import app.sync2.SavedStateSyncer
import app.sync2.TimedContentPageSyncer
import app.sync2.UntimedContentPageSyncer
import logging.Logger
import db.ContentPageQueries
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
import app.di.InjectorProvider
import app.device.DateFormatter
import app.common.Cancellable

/**
 * Syncs the user's content for each of the user's languages.
 */
class SyncDataLoader(context: Context, userProfile: UserProfile, user: User?) : Cancellable {

    /**
     * Holds per-action timestamps: SYNC_GENERAL is saved when notifyProgress gets a finished flag
     * and cleared when initiateSync catches an exception.
     */
    @Inject @JvmField var syncStatus: ActionTimerPrefs? = null
    @Inject @JvmField var apiClientJson: ApiClientJson? = null
    @Inject @JvmField var apiClientJsonTime: ApiClientJsonTime? = null
    /**
     * Passed to the saved-state, message and timed-page syncers, which take it as a constructor
     * argument.
     */
    @Inject @JvmField var settings: IdLabelMap? = null

    var context: Context = context
    var connectivity = SchemaFlags(context)
    var userProfile: UserProfile? = userProfile
    var user: User? = user
    /**
     * Captured once at construction, so later changes to the profile's language list are not seen.
     * Its order sets the sync order, and postLanguageStatus indexes into it.
     */
    var languages = userProfile.languagesList
    /**
     * Read once at construction. When it equals 10, isSyncEnabled, needsFullSync and
     * needsPartialSync are all false, so bookmark sending and downloading are skipped and images
     * and audio are not fetched.
     */
    var syncLevel = DayCalculator.getSyncLevel(context)
    /**
     * Shared with the image and audio downloaders. initiateSync inits it before each language and
     * resets it after.
     */
    var progress: SyncProgress? = SyncProgress()
    /**
     * Falls back to 0 when there is no start date, although initiateSync returns early in that
     * case.
     */
    var contentStartDay = userProfile.contentStartDate?.let { DateFormatter.toDayNumber(it.time) } ?: 0

    init {
        (context.applicationContext as InjectorProvider).injector.injectSyncDataLoader(this)
    }

    /**
     * Checked before nearly every step, so a cancel in the middle of a language makes the
     * remaining && chains short-circuit to false.
     */
    fun canContinue(): Boolean {
        return !isCancelled()
    }

    override fun isCancelled(): Boolean {
        return !SyncServiceManager.INSTANCE.isSyncing()
    }

    /**
     * Acts only when isLoading is true or langCount equals the language count. For example, with 3
     * languages only the call with langIndex 3 schedules the alarm. The early-exit paths pass
     * isLoading true and isFinished false, so they schedule the alarm but never save the
     * timestamp.
     */
    fun notifyProgress(isLoading: Boolean, isFinished: Boolean, langCount: Int) {
        val isLastLanguage = langCount == languages?.size
        val shouldDisplayNotification = isLoading || isLastLanguage
        if (shouldDisplayNotification) {
            NotificationBuilder.scheduleNextAlarm(context)

            if (isFinished) {
                syncStatus!!.saveTimestamp(ActionLabel.SYNC_GENERAL, System.currentTimeMillis())
            }
        }
    }

    fun initiateSync(realm: Realm, userContentSyncState: UserContentSyncState) {
        Logger.tag("DataSync").log("SyncDataLoader::initiateSyncDataLoader")
        // A profile without a content start date or without languages stops here, before any
        // progress is set up.
        if (userProfile!!.contentStartDate == null) {
            Logger.tag("DataSync").log("SyncDataLoader::initiateSyncDataLoader::getContentStartDate::null")
            Logger.error("Not running sync task because user has no content start date yet.")
            notifyProgress(true, false, 0)
            return
        } else if (languages.isNullOrEmpty()) {
            Logger.tag("DataSync").log("SyncDataLoader::initiateSyncDataLoader::languages::nullOrEmpty")
            Logger.error("Cancelling sync because it was started without any languages.")
            notifyProgress(true, false, 0)
            return
        }

        // An exception in any language ends the loop, so later languages are not synced. The catch
        // clears the SYNC_GENERAL timestamp and still schedules the next alarm.
        try {
            var langIndex = 0
            for (lang in languages!!) {
                Logger.tag("DataSync").log("SyncDataLoader::initiateSyncDataLoader::languages::$lang::isSyncing::${SyncServiceManager.INSTANCE.isSyncing()}")
                // The loop does not break on cancellation. It keeps iterating, and every later
                // language is skipped by this check.
                if (SyncServiceManager.INSTANCE.isSyncing()) {
                    userContentSyncState.setLanguageCode(lang)
                    Logger.tag("DataSync").log("SyncDataLoader::initiateSyncDataLoader::languages::$lang")
                    progress!!.init(context, userContentSyncState)
                    // Incremented only for languages actually started, so it is a 1-based count
                    // that notifyProgress compares with the list size.
                    langIndex++
                    postLanguageStart(realm, userContentSyncState, lang)
                    val isLangSuccessful = syncResourceByLanguage(context, realm, lang, userContentSyncState)
                    Logger.tag("DataSync").log("SyncDataLoader::initiateSyncDataLoader::syncResourceByLanguage::$isLangSuccessful")
                    // Runs before progress.reset() so that a cancellation log reads this
                    // language's progress value.
                    postLanguageStatus(userContentSyncState, realm, lang)
                    progress!!.reset()
                    notifyProgress(false, isLangSuccessful, langIndex)
                }
            }
        } catch (e: Exception) {
            Logger.tag("SyncReceiver").log("SyncDataLoader::initiateSyncDataLoader::catchError::${e.message}")
            syncStatus!!.resetTimestamp(ActionLabel.SYNC_GENERAL)
            Logger.error(e)
            notifyProgress(true, false, 0)
        }
    }

    fun postLanguageStatus(userContentSyncState: UserContentSyncState, realm: Realm, lang: String) {
        val handler = Handler(Looper.getMainLooper())
        // The caller's loop skips later languages once cancelled, so the cancel is logged here for
        // this language and every one after it; a finished language was logged at its start.
        if (isCancelled()) {
            val list = languages!!
            // lang always comes from languages in initiateSync, so indexOf finds it. On duplicates
            // it returns the first match.
            for (i in list.indexOf(lang) until list.size) {
                val currentLang = list[i]
                val day = DayCalculator.getSyncLevel(context)
                val contentPageCount = ContentPageQueries.countContentPages(realm, currentLang)
                // On the birdseed schema the count comes from logContentPages, which queries the
                // profile's current language rather than currentLang.
                val activityCount = if (connectivity.isBirdSeed()) logContentPages(realm) else ContentPageQueries.countActivities(realm, currentLang)
                // Every value is read into a local on the calling thread before posting. The
                // lambda runs later on the main thread, after the caller has reset progress, and a
                // Realm instance cannot be used across threads.
                val syncStatus = progress!!.progress

                handler.post { NotificationLogger.logSyncDownloadCancelled(currentLang, userContentSyncState, day, contentPageCount.toLong(), activityCount, syncStatus, context) }
            }
        }
    }

    fun postLanguageStart(realm: Realm, userContentSyncState: UserContentSyncState, lang: String) {
        // The counts are taken before the language syncs, so the accepted log records the state
        // before this run.
        val contentPageCount = ContentPageQueries.countContentPages(realm, lang)
        val activityCount = if (connectivity.isBirdSeed()) logContentPages(realm) else ContentPageQueries.countActivities(realm, lang)
        val day = DayCalculator.getSyncLevel(context)

        val handler = Handler(Looper.getMainLooper())
        handler.post { NotificationLogger.logSyncDownloadAccepted(lang, userContentSyncState, day, contentPageCount, activityCount, context) }
    }

    /**
     * Full and partial bookmark sync are mutually exclusive: with sync enabled, exactly one is
     * true, depending on whether dirty bookmarks exist.
     */
    fun needsFullSync(realm: Realm): Boolean {
        return syncLevel != 10 && !BookmarkHelpers.hasDirtyBookmarks(realm)
    }

    fun needsPartialSync(realm: Realm): Boolean {
        return syncLevel != 10 && BookmarkHelpers.hasDirtyBookmarks(realm)
    }

    fun isSyncEnabled(): Boolean {
        return syncLevel != 10
    }

    fun logContentPages(realm: Realm): Int{
        // Counts pages of every birdseed page type in the profile's current language. That count
        // is both logged in a framed table and returned.
        val contentPages = ContentPageQueries.queryPagesByTypes(realm, ContentPageType.INSTANCE.getALL_BIRDSEED_PAGE_TYPES(), arrayOf(userProfile?.currentLanguage), -1)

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

    fun syncAudio(context: Context, realm: Realm, lang: String, daysBack: Int): Boolean {
        return try {
            // Only InterruptedException is turned into false. Any other exception reaches
            // initiateSync's catch and aborts the remaining languages.
            AudioDownloader(context, this, progress, ProgressStep.STEP_AUDIO.id).downloadAudioFiles(realm, lang, false, daysBack)
        } catch (e: InterruptedException) {
            e.printStackTrace()
            false
        }
    }

    fun syncImages(context: Context, realm: Realm, lang: String, daysBack: Int): Boolean {
        return try {
            // The argument order differs from downloadAudioFiles: here daysBack comes before the
            // boolean.
            ImageDownloader(context, this, progress, ProgressStep.STEP_IMAGES.id).downloadImages(realm, lang, daysBack, false)
        } catch (e: InterruptedException) {
            e.printStackTrace()
            false
        }
    }

    fun syncSavedStates(context: Context, realm: Realm, lang: String): Boolean {
        // Local changes are sent first. The two pulls, first with false and then with true, run
        // only if the send succeeded and the first pull succeeded. The result is true only when
        // all three succeed.
        val savedStateSyncer = SavedStateSyncer(context, this, syncStatus!!, apiClientJson!!, settings!!)
        val sndSavedState = SavedStateSender(context).sendDirtySavedStatesToServer(context, realm)
        val didSyncGeneral = sndSavedState && canContinue() && savedStateSyncer.syncSavedStates(realm, userProfile!!, lang, false)

        if (didSyncGeneral && canContinue()) {
            return savedStateSyncer.syncSavedStates(realm, userProfile!!, lang, true)
        }

        return false
    }

    fun syncBookmarks(context: Context, realm: Realm): Boolean {
        val bookmarkSyncer = BookmarkSyncer(this, apiClientJson)

        // Sending runs only when dirty bookmarks exist and sync is enabled; otherwise
        // metadataSuccess is false.
        val metadataSuccess = if (needsPartialSync(realm)) {
            BookmarkSender(context).sendUpdatesToServer(realm, context)
        } else {
            false
        }

        // A full download runs only when the send did not succeed and no dirty bookmarks remain.
        // In every other case, including when syncLevel is 10, the result is true.
        return if (!metadataSuccess && needsFullSync(realm)) {
            canContinue() && bookmarkSyncer.syncBookmarks(realm)
        } else {
            true
        }
    }

    fun syncChapters(realm: Realm, lang: String): Boolean {
        val chapterSyncer = ContentPageCategorySyncer(this, apiClientJson)
        return canContinue() && chapterSyncer.syncCategories(realm, lang)
    }

    fun syncContentStructure(context: Context, realm: Realm, lang: String): Boolean {
        val contentPageThemeSyncer = ContentPageThemeSyncer(context, this, apiClientJson!!)
        return canContinue() && contentPageThemeSyncer.syncThemes(realm, lang)
    }

    fun syncResourceByLanguage(context: Context, realm: Realm, lang: String, userContentSyncState: UserContentSyncState): Boolean {
        Logger.tag("DataSync").log("SyncDataLoader::syncResourceByLanguage::called")

        var isLangSuccessful: Boolean
        // True when languageIndex returns -1. The value is passed to DayCalculator to work out how
        // many days of images and audio to fetch.
        val isDefaultLang = ContentPageQueries.languageIndex(realm, lang) == -1

        // When the state is neither a new nor an existing content sync, the theme step is skipped
        // and counts as success.
        isLangSuccessful = (!userContentSyncState.isNewContentSync() && !userContentSyncState.isExistingContentSync()) || (canContinue() && syncContentStructure(context, realm, lang))
        // Steps are marked complete whenever the sync is not cancelled, even if the step failed,
        // so progress advances through every step.
        if (canContinue()) {
            progress!!.completeStep(ProgressStep.STEP_THEMES.id)
        }

        isLangSuccessful = isLangSuccessful && canContinue() && syncChapters(realm, lang)
        if (canContinue()) {
            progress!!.completeStep(ProgressStep.STEP_CATEGORIES.id)
        }

        // Messages are fetched only for a new content sync, in two passes: false and then true.
        // The second pass runs only if the first succeeded.
        if (userContentSyncState.isNewContentSync()) {
            val messageSyncer = MessageSyncer(context, this, apiClientJsonTime, settings)
            val didSyncGeneral = isLangSuccessful && canContinue() && messageSyncer.syncMessages(realm, userProfile, lang, false)
            isLangSuccessful = didSyncGeneral && canContinue() && messageSyncer.syncMessages(realm, userProfile, lang, true)
        }
        if (canContinue()) {
            progress!!.completeStep(ProgressStep.STEP_MESSAGES.id)
        }

        // Untimed pages are synced for both new and existing content syncs. An earlier failure
        // short-circuits this step.
        if (userContentSyncState.isNewContentSync() || userContentSyncState.isExistingContentSync()) {
            Logger.tag("SyncReceiver").log("SyncDataLoader::syncResourceByLanguage::UNTIMED PAGES")
            val untimedContentPageSyncer = UntimedContentPageSyncer(context, this, apiClientJson!!)
            isLangSuccessful = isLangSuccessful && canContinue() && untimedContentPageSyncer.syncUntimedContentPages(realm, lang)
            Logger.tag("SyncReceiver").log("syncNewUnTimedContentPagesForLanguage::success::$isLangSuccessful")
        }
        if (canContinue()) {
            progress!!.completeStep(ProgressStep.STEP_UNTIMED_PAGES.id)
        }

        // Timed pages follow the same two-pass rule as messages and also run only for a new
        // content sync.
        if (userContentSyncState.isNewContentSync()) {
            val timedContentPageSyncer = TimedContentPageSyncer(context, this, apiClientJson!!, settings!!)
            val didSyncGeneral = isLangSuccessful && canContinue() && timedContentPageSyncer.syncTimedContentPages(realm, userProfile!!, lang, false)
            isLangSuccessful = didSyncGeneral && canContinue() && timedContentPageSyncer.syncTimedContentPages(realm, userProfile!!, lang, true)
        }
        if (canContinue()) {
            progress!!.completeStep(ProgressStep.STEP_TIMED_PAGES.id)
        }

        // Saved states run in every sync state, as long as all earlier steps succeeded.
        isLangSuccessful = isLangSuccessful && canContinue() && syncSavedStates(context, realm, lang)
        if (canContinue()) {
            progress!!.completeStep(ProgressStep.STEP_SAVED_STATES.id)
        }

        // Bookmarks run only after earlier success, and their result is not ANDed into
        // isLangSuccessful.
        if (isLangSuccessful && canContinue()) {
            syncBookmarks(context, realm)
        }
        if (canContinue()) {
            progress!!.completeStep(ProgressStep.STEP_BOOKMARKS.id)
        }

        // Media is fetched only when every earlier step succeeded. Once that holds, the image and
        // audio step marks are also recorded only inside this block.
        if (isLangSuccessful) {
            val audioDaysBack = DayCalculator.audioDaysBack(context, isDefaultLang, contentStartDay, syncLevel)
            val imageDaysBack = DayCalculator.imageDaysBack(context, isDefaultLang, contentStartDay, syncLevel)

            // The image result replaces the flag. When the sync is cancelled or disabled, the flag
            // keeps its true value.
            isLangSuccessful = if (canContinue() && isSyncEnabled()) {
                syncImages(context, realm, lang, imageDaysBack)
            } else {
                isLangSuccessful
            }
            if (canContinue()) {
                progress!!.completeStep(ProgressStep.STEP_IMAGES.id)
            }

            if (canContinue() && isSyncEnabled()) {
                // syncAudio is evaluated first, so audio still downloads after an image failure,
                // and the flag ends false if either step failed.
                isLangSuccessful = syncAudio(context, realm, lang, audioDaysBack) && isLangSuccessful
            }
            if (canContinue()) {
                progress!!.completeStep(ProgressStep.STEP_AUDIO.id)
            }
        }

        return isLangSuccessful
    }

    companion object {
        val TAG: String = SyncDataLoader::class.java.simpleName
    }
}
