/*
 * Runs a content sync as a foreground WorkManager job and picks its path from the integer sync
 * type in its input data. doWork stores a fresh SchemaFlags in the companion, reads the current
 * sync state, and promotes the worker to a foreground notification before any sync starts. The
 * user-initiated type goes to initSync with a state taken from input data. The AUTO_PERIODIC_DAILY
 * type first runs migrateIfNeeded, then FallbackSync. Both initSync and migrateIfNeeded reach
 * runSync unless shouldRunSync diverts to a sync notification, and runSync sets and clears the
 * shared SyncServiceManager.isSyncing flag around its Realm work.
 */
package org.meldafen.ecdc.data.sync

import android.app.Notification
import android.content.Context
import android.content.pm.ServiceInfo
import android.graphics.BitmapFactory
import android.os.Build
import android.text.TextUtils
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.work.CoroutineWorker
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import app.data.SyncDataLoader
import app.device.SchemaFlags
import logging.Logger
import fallback.FallbackSync
import io.realm.Realm
import app.files.LanguageSwitcher
import app.notification.NotificationCreator
import org.meldafen.ecdc.data.model.Language
import app.prefs.AppPreferences.SettingsPrefs
import db.ContentPageQueries
import app.files.UserHelper
import app.files.UserProfileHelper
import app.R
import app.sync2.CheckSyncHelper
import app.sync.SyncNotificationSender
import app.sync.SyncServiceManager
import app.sync.SyncType

/**
 * Background worker that syncs the user's content.
 */

class DataSyncWorker(
    context: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams) {

    companion object {
        /**
         * Reassigned at the start of every doWork, so reading it before any worker has run throws
         * UninitializedPropertyAccessException.
         */
        lateinit var connectivity: SchemaFlags
    }

    override suspend fun doWork() = Logger.tag("DataSync").log("SyncWorker::doWork").let {
        connectivity = SchemaFlags(applicationContext)
        // This `!!` and the foreground call sit outside the try, so a null sync state or a
        // setForeground failure is thrown from doWork rather than turned into Result.failure().
        val userContentSyncState = CheckSyncHelper(applicationContext).getUserContentSyncState()!!
        showForegroundNotification(userContentSyncState)
        return@let try {
            // A missing sync type makes getSyncTypeId throw IllegalArgumentException, which the
            // catch below turns into Result.failure(); an unknown type fails through the else
            // branch.
            val syncType = getSyncTypeId()
            when {
                (syncType == SyncType.USER_INITIATED_ONCE_OFF.id) -> {
                    Logger.tag("DataSync").log("SyncWorker::doWork::syncType::USER_INITIATED_ONCE_OFF")
                    initSync(null)
                }
                (syncType == SyncType.AUTO_PERIODIC_DAILY.id) -> {
                    Logger.tag("DataSync").log("SyncWorker::doWork::syncType::AUTO_PERIODIC_DAILY")
                    // The Result of migrateIfNeeded is dropped here, and the worker returns
                    // whatever FallbackSync reports.
                    migrateIfNeeded()
                    runFallbackSync()
                }
                else -> Result.failure()
            }
        } catch (e: Exception) {
            Result.failure()
        }
    }

    private fun runFallbackSync(): Result {
        return FallbackSync(applicationContext).run()
    }

    /**
     * Returns success without syncing when no content start date exists. Otherwise it migrates
     * when the profile is a super user, when the user carries the force-migrate flag, or when no
     * content pages are stored. For example, a normal user with zero pages migrates with the
     * default state and gets no extra notification. Returning inside use still closes the Realm.
     */
    private suspend fun migrateIfNeeded(): Result {
        var forceMigration = false
        var shouldMigrate = false
        Realm.getDefaultInstance().use { realm ->
            val userProfile = UserProfileHelper.getUserProfile(realm)
            val user = UserHelper.getUser(realm)
            val contentProcessed = ContentPageQueries.count(realm)
            if (userProfile.contentStartDate == null) {
                // no resources have been fetched
                return Result.success()
            }
            forceMigration = (user != null && user.isForceMigrateSync)
            shouldMigrate = userProfile.isSuperUser || forceMigration || contentProcessed == 0L
        }
        return if (shouldMigrate) {
            if (forceMigration) showSyncNotification()
            initSync(UserContentSyncState.Companion.createDefault())
        } else {
            Result.success()
        }
    }

    private suspend fun initSync(userContentSyncState: UserContentSyncState?): Result {
        return try {
            // The state is chosen in this order: the argument, then JSON under the input key
            // spelled exactly as written, then a user-initiated default.
            val taskDataState = (
                userContentSyncState
                ?: inputData.getString("PARAM_USER_CONTENT_SYNC_SATE").let {
                    if (it != null) UserContentSyncState.Companion.fromJson(it) else null
                } ?: UserContentSyncState.Companion.createUserInitiated()
            )
            Logger.tag("DataSync").log("SyncWorker::initSync::$taskDataState")
            // When shouldRunSync returns true, no sync runs: only the sync notification is shown
            // and success is returned.
            if (shouldRunSync(taskDataState)) {
                showSyncNotification()
                Result.success()
            } else {
                startSync(taskDataState)
            }
        } catch (e: Exception) {
            // Clears the flag here because fromJson or shouldRunSync can throw before runSync gets
            // to reset it.
            SyncServiceManager.INSTANCE.isSyncing = false
            Logger.error(e, "DataSyncWorker::initSync encountered an error")
            return Result.failure()
        }
    }

    private suspend fun showForegroundNotification(userContentSyncState: UserContentSyncState) {
        val foregroundInfo = buildNotification(applicationContext, userContentSyncState).let {
            // On API level 34 and above, a foreground worker must declare a service type, so the
            // data-sync type is passed there. Both branches use notification id 10.
            if (Build.VERSION.SDK_INT >= 34) {
                ForegroundInfo(10, it, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC)
            } else {
                ForegroundInfo(10, it)
            }
        }
        setForeground(foregroundInfo)
    }

    private fun startSync(userContentSyncState: UserContentSyncState): Result =
        runSync(userContentSyncState)

    private fun shouldRunSync(userContentSyncState: UserContentSyncState): Boolean {
        val enabled = SettingsPrefs.isSyncNotificationsEnabled(applicationContext)
        val userContentSyncState2 = CheckSyncHelper(applicationContext).getUserContentSyncState()!!
        // True only when sync notifications are enabled, the given state is not user-initiated,
        // and the stored state, read again here, is a full sync.
        val shouldRunSync = enabled && !userContentSyncState.isUserInitiated() && userContentSyncState2.isFullSync()
        return shouldRunSync
    }

    private fun getSyncTypeId(): Int {
        // -1 is the default meaning the key is absent.
        val syncTypeId = inputData.getInt("PARAM_SYNC_TYPE_ID", -1)
        if (syncTypeId == -1) {
            throw IllegalArgumentException("SyncWorker: You must provide sync type ID (DataSyncType.id) as input data.")
        }
        return syncTypeId
    }


    @Suppress("BlockingMethodInNonBlockingContext")
    private fun runSync(userContentSyncState: UserContentSyncState): Result {
        SyncServiceManager.INSTANCE.isSyncing = true
        return try {
            Logger.tag("DataSync").log("SyncWorker::runSync")
            Realm.getDefaultInstance().use { realm ->
                val userProfile = UserProfileHelper.getUserProfile(realm)
                val user = UserHelper.getUser(realm)
                // A null profile throws at `!!`, and the catch below reports failure.
                val contentSyncStrategyAggregator = SyncDataLoader(applicationContext, userProfile!!, user)
                contentSyncStrategyAggregator.initiateSync(realm, userContentSyncState)
                // Builds the list of languages in Language.ALL that are missing from the profile,
                // with duplicates removed by toSet. For example, ALL of [x, y, z] with profile [x]
                // applies y and then z, in that order.
                val langs = Language.ALL.toSet().toMutableList()
                langs.removeAll(userProfile.languagesList)
                Logger.tag("DataSync").log("SyncWorker::runSync::languages::$langs")
                for (lang in langs) {
                    LanguageSwitcher.applyLanguage(applicationContext, realm, lang)
                }
            }
            // The finished notification is sent only on the success path; on failure, isSyncing is
            // cleared without it.
            SyncNotificationSender.INSTANCE.sendProgressFinished(
                applicationContext,
                true
            )
            SyncServiceManager.INSTANCE.isSyncing = false
            Result.success()
        } catch (e: Exception) {
            SyncServiceManager.INSTANCE.isSyncing = false
            Logger.tag("DataSync").log("SyncJobIntentService::runSync::error::${e.message}")
            Logger.error(e)
            Result.failure()
        }
    }

    private fun buildNotification(context: Context, userContentSyncState: UserContentSyncState): Notification {
        // Starts with the default title and swaps in the new-content title when the state is a
        // new-content sync.
        var title = context.getString(R.string.push_message_download_content_title_default, context.getString(R.string.app_long_name))
        if (userContentSyncState.isNewContentSync()) {
            title = context.getString(R.string.push_message_download_content_title_new_content, context.getString(R.string.app_long_name))
        }
        val message = buildWarningMessage(context, userContentSyncState)
        val builder = NotificationCompat.Builder(context, NotificationCreator.channelIdForType(10))
            .setDefaults(4)
            .setSmallIcon(R.drawable.ic_notification)
            .setLargeIcon(BitmapFactory.decodeResource(context.resources, R.mipmap.ic_launcher))
            .setAutoCancel(false)
            .setPriority(1)
            .setContentTitle(title)
            .setContentText(message)
            .setColor(ContextCompat.getColor(context, R.color.colorAccent))
            .setStyle(NotificationCompat.BigTextStyle().bigText(message))
        return builder.build()
    }

    private fun buildWarningMessage(context: Context, userContentSyncState: UserContentSyncState): String {
        val language = LanguageSwitcher.getCurrentLanguageName(context, userContentSyncState.getLanguageCode())
        // The new-content warning, which carries the required buffer of days from resources, is
        // used unless SchemaFlags reports isBirdSeed. A null or empty language name becomes "" in
        // either message.
        return if (userContentSyncState.isNewContentSync() && !SchemaFlags(context).isBirdSeed()) {
            context.getString(
                R.string.sync_dialog_warning_new_content,
                (context.resources.getInteger(R.integer.required_days_of_future_content_buffer)).toString(),
                if (language.isNullOrEmpty()) "" else language
            )
        } else {
            context.getString(
                R.string.sync_dialog_warning_content_update,
                if (TextUtils.isEmpty(language)) "" else language
            )
        }
    }

    private suspend fun showSyncNotification() {
        Logger.tag("DataSync").log("SyncWorker::showSyncNotification")
        // Publishes SHOW_SYNC_DIALOG through the work's progress data so that observers of this
        // work request can react before the notification is sent.
        val data = workDataOf("SHOW_SYNC_DIALOG" to true)
        setProgress(data)
        // Reads the sync state again rather than using any state passed along, and `!!` throws if
        // it is null.
        SyncNotificationSender.INSTANCE.sendCreateNotification(applicationContext, CheckSyncHelper(applicationContext).getUserContentSyncState()!!)
    }
}
