package app.sync2

import android.content.Context
import android.text.TextUtils
import androidx.preference.PreferenceManager
import days.DayCalculator
import app.di.InjectorProvider
import app.device.ListConverters
import app.device.SchemaFlags
import app.util.StringUtils
import logging.Logger
import app.files.ContentStartDateSync
import app.files.IdLabelMap
import app.prefs.AppPreferences
import db.ContentPageQueries
import app.database.MessageRepository
import app.files.UserProfileHelper
import app.resources2.BoolRes
import app.resources2.IntRes
import io.realm.Realm
import java.io.IOException
import java.util.Date
import javax.inject.Inject
import org.meldafen.ecdc.data.connect.ApiClient
import org.meldafen.ecdc.data.connect.ApiClientJson
import org.meldafen.ecdc.data.connect.ApiClientJsonTime
import org.meldafen.ecdc.data.model.content.ContentPageType
import org.meldafen.ecdc.data.sync.UserContentSyncState
import retrofit2.Call

/**
 * Decides whether local content for the user's languages matches the server. It executes Retrofit
 * calls synchronously and compares ETag or Last-Modified headers or response codes. Every public
 * check may block on the network, so callers must stay off the main thread, where Android rejects
 * network access.
 */
class CheckSyncHelper constructor(private val context: Context) {
    @Inject
    lateinit var moduleController: IdLabelMap
    @Inject
    lateinit var apiClientJson: ApiClientJson
    @Inject
    lateinit var apiClientJsonTime: ApiClientJsonTime

    private val dayOffset: Int

    init {
        (context.applicationContext as InjectorProvider)
            .injector
            .injectCheckSyncHelper(this)

        // Fixed once per instance. A later change is only seen by a new CheckSyncHelper.
        dayOffset = DayCalculator.getSyncLevel(context)
    }

    fun getUserContentSyncState(): UserContentSyncState? {
        Logger.tag("SyncReceiver").log("CheckSyncHelper::getUserContentSyncState::called")

        // use closes the Realm when the block ends, including on exception. All network calls
        // below run while it is open.
        return Realm.getDefaultInstance().use { realm ->
            val userProfile = UserProfileHelper.getUserProfile(realm)
            val userLanguages = userProfile.languagesList
            val currentDayNumber = ContentStartDateSync.daysSinceDate(userProfile.contentStartDate)
            // Example: ids [4, 12] become "4,12".
            val userModuleIds = StringUtils.join(ListConverters.integerListToStringList(moduleController.ids), ",")
            val resources = context.resources
            val checkFutureMessages = resources.getBoolean(BoolRes.config_sync_check_future_messages_running_out)

            /* iterate and find */
            var userContentSyncState: UserContentSyncState? = null

            // !! throws NullPointerException when languagesList is null. The first language that
            // needs a sync ends the loop, so later languages are not checked. The new-content
            // check runs first, and the existing-content check is skipped when it is true.
            for (lang in userLanguages!!) {
                if (shouldSyncNewContentForLanguage(realm, lang, userModuleIds, currentDayNumber, checkFutureMessages)) {
                    Logger.log("CheckSyncHelper::getUserContentSyncState::shouldSyncNewContentForLanguage::true")
                    userContentSyncState = UserContentSyncState.Companion.createFullSync().apply {
                        languageCode = lang
                    }
                    break
                } else if (shouldSyncExistingContentForLanguage(realm, lang, userModuleIds, currentDayNumber, checkFutureMessages)) {
                    Logger.log("CheckSyncHelper::getUserContentSyncState::shouldSyncExistingContentForLanguage::true")
                    userContentSyncState = UserContentSyncState.Companion.createFullSync().apply {
                        languageCode = lang
                    }
                    break
                }
            }

            // Only the up-to-date state is filled with languages and synced day ranges. An
            // out-of-sync state carries just the language code.
            if (userContentSyncState == null) {
                Logger.log("CheckSyncHelper::getUserContentSyncState::userContentSyncState == null")

                userContentSyncState = UserContentSyncState.Companion.createDefault()
                fillSyncState(userContentSyncState!!, realm, userLanguages)
            }

            /* Result */
            return@use userContentSyncState
        }
    }

    /**
     * "eng" fills the English fields. Every other language writes the same Other fields, so with
     * several non-English languages the last one in the list wins.
     */
    fun fillSyncState(userContentSyncState: UserContentSyncState, realm: Realm, languages: List<String>) {
        userContentSyncState.userLanguages = languages

        for (userLanguage in languages) {
            if ("eng" == userLanguage) {
                userContentSyncState.minDayEnglish = ContentPageQueries.getMinDayNumber(realm, userLanguage)
                userContentSyncState.maxDayEnglish = ContentPageQueries.getMaxDayNumber(realm, userLanguage)
            } else {
                userContentSyncState.minDayOther = ContentPageQueries.getMinDayNumber(realm, userLanguage)
                userContentSyncState.maxDayOther = ContentPageQueries.getMaxDayNumber(realm, userLanguage)
            }
        }
    }

    /**
     * Determines whether the web server data is "out of sync" with this device data based on the
     * Etag header value.
     * Note: If the client Etag is empty, assume that the data is out of sync.
     *
     * @param call  REST API call to the API endpoint that contains data we are wishing to check
     * @param clientEtag The client eTag header value.
     * @return true if the server Etag differs from the client Etag and this data is out of sync. Else false.
     */
    fun isETagOutOfSync(call: Call<*>, clientEtag: String?): Boolean {
        // Starts true, so an empty or null client ETag reports out of sync without any request. A
        // missing server ETag and an IOException both report in sync.
        var outOfSync = true
        var serverEtag: String? = null

        // If the Etag from the server differs from the client Etag, the underlying data for this
        // url has likely changed. To be safe, we'll assume that the server has more recent data.
        if (!TextUtils.isEmpty(clientEtag)) {
            try {
                val response = call.execute()
                // OkHttp header lookup ignores case, so an "ETag" header matches as well.
                serverEtag = response.headers()["Etag"]

                // Sometimes the server fails to return a call with an Etag header. In this case,
                // assume that there are no issues.
                if (TextUtils.isEmpty(serverEtag)) {
                    val urlErrorMessage = "Received response from server without any Etag header. "
                    Logger.error(urlErrorMessage + "URL = " + call.request().url)
                    outOfSync = false
                } else {
                    // Exact string comparison, so any difference in the stored value, quoting
                    // included, counts as out of sync.
                    outOfSync = serverEtag != clientEtag
                    Logger.tag("SyncReceiver")
                        .log("\n" +
                                "\u250c\u2500\u2500\u2500\u2500\u2500\u2500 CheckSyncHelper \u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\n" +
                                "\u2502 function::isETagOutOfSync\n" +
                                "\u2502 serverEtag: $serverEtag\n" +
                                "\u2502 clientEtag: $clientEtag\n" +
                                "\u2514\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\n")
                }
            } catch (e: IOException) {
                Logger.error(e)
                val url = call.request().url.toString()
                // On failure the cache entry for this URL is cleared and the data is reported in
                // sync, so a network error never by itself triggers a sync.
                ApiClient.clearCacheForUrl(url)
                outOfSync = false
            }

        }

        return outOfSync
    }

    /**
     * Determines whether the web server data is "out of sync" with the current device data based on
     * the last modified header value.
     * Note: If the last modified header value is empty, assume that the data is out of sync, In
     * this case this data has probably not yet been retrieved and needs to be fetched from the web
     * server.
     *
     * @param call  REST API call to the API endpoint that contains data we are wishing to check
     * @param clientLastModified The client last modified header value.
     * @return true if the server data has been updated more recently and this data is out of sync. Else false.
     */
    fun isLastModifiedOutOfSync(call: Call<*>, clientLastModified: String?): Boolean {
        // An empty or null client value returns true without a request. A server response without
        // Last-Modified returns false and is reported.
        var outOfSync = false

        // If clientLastModifiedHeader is empty, then this device does not yet contain any data
        // and likely needs to be refreshed.
        if (TextUtils.isEmpty(clientLastModified)) {
            outOfSync = true
        } else {
            // Date(String) throws IllegalArgumentException for text it cannot parse. This happens
            // before the try, and only IOException is caught below, so it reaches the caller.
            val clientModifiedDate = Date(clientLastModified)
            try {
                val response = call.execute()
                val serverLastModified = response.headers()["Last-Modified"]

                // Sometimes the server fails to return a call with a modified header. In this case,
                // return false.
                if (TextUtils.isEmpty(serverLastModified)) {
                    val urlErrorMessage = "Received response from server without any last modified header. "
                    Logger.error(urlErrorMessage + "URL = " + call.request().url)
                } else {
                    val serverModifiedDate = Date(serverLastModified)
                    // If the clientModifiedDate date is before the serverModifiedDate date then
                    // this data is out of date and needs a refresh.
                    outOfSync = serverModifiedDate.after(clientModifiedDate)

                    Logger.tag("SyncReceiver")
                        .log("\n" +
                                "\u250c\u2500\u2500\u2500\u2500\u2500\u2500 isLastModifiedOutOfSync \u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\n" +
                                "\u2502 serverLastModifiedHeader: $serverLastModified\n" +
                                "\u2502 clientLastModifiedHeader: $clientLastModified\n" +
                                "\u2502 serverModifiedDate.after(clientModifiedDate): $outOfSync\n" +
                                "\u2514\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\n")
                }
            } catch (e: IOException) {
                Logger.tag("SyncReceiver").error(e)
                val url = call.request().url.toString()
                ApiClient.clearCacheForUrl(url)
                outOfSync = false
            }

        }
        return outOfSync
    }

    /**
     * Only a response that actually came over the network with code exactly 200 counts. OkHttp
     * leaves networkResponse null when the answer was served from cache, so a cached 200 returns
     * false. A null call or an IOException also yields false, and on failure the cached entry for
     * the URL is dropped.
     */
    fun isResponseOk(call: Call<*>?): Boolean {
        var isOk = false

        if (call != null) {
            try {
                // Note: Response code of 200 is okay. All other response codes do not render a good result
                val response = call.execute()
                val networkResponse = response.raw().networkResponse
                isOk = networkResponse != null && networkResponse.code == 200

            } catch (e: IOException) {
                Logger.error(e)
                val url = call.request().url.toString()
                ApiClient.clearCacheForUrl(url)
            }

        }
        return isOk
    }

    /**
     * Example: maxDay 8, current day 5, buffer 3 gives 3 <= 3, which is true. With maxDay 9 it is
     * false. A maxDay at or behind the current day is always within the buffer.
     */
    fun isWithinDayBuffer(maxDay: Int, currentDayNumber: Int, requiredDaysBuffer: Int): Boolean {
        return maxDay - currentDayNumber <= requiredDaysBuffer
    }

    /**
     * Checks whether updated content on the web server for this specific user is available. Currently, this involves
     * checking whether timed pages, untimed pages, theme groups are available for this user's language and day.
     *
     * @return true if there is new content available for this user
     */
    val isUpdateAvailable: Boolean
        get() {
            // Makes the same decision as getUserContentSyncState, but any stops at the first
            // language needing a sync. Each read of this property opens a Realm and may make
            // network calls.
            val sync = Logger.tag("SyncReceiver")
            sync.log("CheckSyncHelper::isUpdateAvailable::called")

            return Realm.getDefaultInstance().use { realm ->
                val userProfile = UserProfileHelper.getUserProfile(realm)
                val languages = userProfile.languagesList
                val currentDayNumber = ContentStartDateSync.daysSinceDate(userProfile.contentStartDate)
                val userModuleIds = StringUtils.join(ListConverters.integerListToStringList(moduleController.ids), ",")
                val resources = context.resources
                val checkFutureMessages = resources.getBoolean(BoolRes.config_sync_check_future_messages_running_out)
                languages!!.any { language -> shouldSyncNewContentForLanguage(realm, language, userModuleIds, currentDayNumber, checkFutureMessages) || shouldSyncExistingContentForLanguage(realm, language, userModuleIds, currentDayNumber, checkFutureMessages) }
            }
        }

    /**
     * Untimed pages and themes are checked for every schema. Timed pages, messages and the
     * future-message flag are forced off when isBirdSeed is true. Each check that runs makes its
     * own request, even if an earlier one already reported out of sync.
     */
    fun shouldSyncExistingContentForLanguage(realm: Realm, language: String, userModuleIds: String, currentDayNumber: Int, checkFutureMessages: Boolean): Boolean {
        val shouldSyncUntimedPages = shouldSyncUntimedPages(language)
        val shouldSyncThemes = shouldSyncThemes(language)

        val shouldCheckFutureMessages = if (SchemaFlags(context).isBirdSeed) false else checkFutureMessages

        val shouldSyncTimedPages = if (SchemaFlags(context).isBirdSeed) false else
            shouldSyncTimedPages(realm, language, currentDayNumber, userModuleIds)

        // When isBirdSeed is false this always runs and may make its request, even if
        // checkFutureMessages is false. Its result only counts through the && on the return line.
        val shouldSyncMessages = if (SchemaFlags(context).isBirdSeed) false else shouldSyncMessages(realm, language, userModuleIds, currentDayNumber)

        Logger.log("\n" +
                "\u250c\u2500\u2500\u2500\u2500\u2500\u2500 CheckSyncHelper \u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\n" +
                "\u2502 function::shouldSyncExistingContentForLanguage\n" +
                "\u2502 checkMessages::$shouldCheckFutureMessages\n" +
                "\u2502 shouldSyncTimedPages::$shouldSyncTimedPages\n" +
                "\u2502 shouldSyncMessages::$shouldSyncMessages\n" +
                "\u2502 shouldSyncUntimedPages::$shouldSyncUntimedPages\n" +
                "\u2502 shouldSyncThemes::$shouldSyncThemes\n" +
                "\u2514\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\n")
        // && binds tighter than ||, so this reads timed || untimed || themes ||
        // (shouldCheckFutureMessages && shouldSyncMessages).
        return shouldSyncTimedPages || shouldSyncUntimedPages || shouldSyncThemes || shouldCheckFutureMessages && shouldSyncMessages
    }

    fun shouldSyncMessages(realm: Realm, language: String, userModuleIds: String, currentDayNumber: Int): Boolean {
        val minDay = MessageRepository.getMinMessageDay(realm, language)
        // A minimum day of -1 forces a sync without any request.
        if (minDay == -1) {
            return true
        }

        // maxDay is one past the last stored day. Example: messages for days 3 through 9 give
        // maxDay 10 and numberOfDays 7.
        val maxDay = MessageRepository.getMaxMessageDay(realm, language) + 1
        val numberOfDays = maxDay - minDay
        val startingDay = DayCalculator.getStartingDay(context, currentDayNumber, minDay)


        val lastModifiedHeader = AppPreferences.ContentSyncPrefs.getLastModified(context, language, 3)

        val headMessagesCall = apiClientJsonTime.headMessages(lastModifiedHeader, userModuleIds, language, startingDay, numberOfDays)

        return isLastModifiedOutOfSync(headMessagesCall, lastModifiedHeader)
    }

    /**
     * Checks whether new content pages (and messages) are available. New content pages are content
     * pages that set for future days that follow the current user's maximum day.
     * For example, if a user's maximum day is 3 and the current day is determined to be 1, then
     * there are 2 more days following 3 (i.e. content pages for day 4, 5, etc.). In this case,
     * a check will be made to see if content pages are available for days 4, 5, etc. If content
     * pages are available, true is returned. Else false.
     *
     * @param language          Language associated to the content pages
     * @param userModuleIds     Module IDs associated to the user's groups
     * @param currentDayNumber  Current day number associated to the user group
     *
     * @return True if there are new content pages or messages after this user's max day. Else false.
     */
    fun shouldSyncNewContentForLanguage(realm: Realm, language: String, userModuleIds: String, currentDayNumber: Int, checkFutureMessages: Boolean): Boolean {
        val requiredDaysBuffer = context.resources.getInteger(IntRes.required_days_of_future_content_buffer)
        // Under isBirdSeed only timed pages are skipped here. Messages still depend only on
        // checkFutureMessages, unlike the existing-content check, where isBirdSeed also turns
        // messages off.
        val shouldCheckNewPages = if (SchemaFlags(context).isBirdSeed) false else
            shouldSyncNewTimedContentPages(realm, language, userModuleIds, currentDayNumber, requiredDaysBuffer)
        // When checkFutureMessages is false, && skips shouldSyncNewMessages entirely, so there is
        // no message query or request.
        val shouldCheckNewMessages = checkFutureMessages && shouldSyncNewMessages(realm, language, userModuleIds, currentDayNumber, requiredDaysBuffer)

        return shouldCheckNewMessages || shouldCheckNewPages
    }

    fun shouldSyncNewMessages(realm: Realm, language: String, userModuleIds: String, currentDayNumber: Int, requiredDaysBuffer: Int): Boolean {
        val maxDay = MessageRepository.getMaxMessageDay(realm, language) + 1

        if (MessageRepository.getMinMessageDay(realm, language) == -1) {
            return true
        }

        val syncCount = DayCalculator.getDayCount(context, true, dayOffset)
        // Example: currentDayNumber 5, syncCount 7, messages stored up to day 9 give maxDay 10 and
        // dayCount 2. The call is built with start 10 and count 2. At dayCount <= 0 no call is
        // built.
        val dayCount = currentDayNumber + syncCount - maxDay
        val headMessagesCall = if (dayCount > 0) apiClientJsonTime.headMessages("", userModuleIds, language, maxDay, dayCount) else null

        // isWithinDayBuffer is evaluated first and && short-circuits, so the request only executes
        // when the stored days are within the buffer. A null call (dayCount <= 0) yields false.
        return isWithinDayBuffer(maxDay, currentDayNumber, requiredDaysBuffer) && isResponseOk(headMessagesCall)
    }

    fun shouldSyncNewTimedContentPages(realm: Realm, language: String, userModuleIds: String, currentDayNumber: Int, requiredDaysBuffer: Int): Boolean {
        val maxDay = ContentPageQueries.getMaxDayNumber(realm, language) + 1

        if (ContentPageQueries.getMinDayNumber(realm, language) == -1) {
            return true
        }

        val syncCount = DayCalculator.getDayCount(context, true, dayOffset)
        val dayCount = currentDayNumber + syncCount - maxDay
        val headTimedPagesCall = if (dayCount > 0) apiClientJson.headTimedContentPages("", userModuleIds, language, maxDay, dayCount) else null
        // Both values are computed before they are combined. The request therefore runs whenever
        // dayCount is positive, even when the buffer check is already false.
        val isNewDayRequired = isWithinDayBuffer(maxDay, currentDayNumber, requiredDaysBuffer)
        val isNewDayAvailable = isResponseOk(headTimedPagesCall)

        Logger.log("\n" +
                "\u250c\u2500\u2500\u2500\u2500\u2500\u2500 CheckSyncHelper \u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\n" +
                "\u2502 function::shouldSyncNewTimedContentPages\n" +
                "\u2502 dayCount::$dayCount\n" +
                "\u2502 syncCount::$syncCount\n" +
                "\u2502 currentDayNumber::$currentDayNumber\n" +
                "\u2502 maxDay::$maxDay\n" +
                "\u2502 isNewContentRequired::$isNewDayRequired\n" +
                "\u2502 isNewContentAvailable::$isNewDayAvailable\n" +
                "\u2514\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\n")

        return isNewDayRequired && isNewDayAvailable
    }

    /**
     * Determines whether the content page themes for the specified language are out of sync.
     *
     * @param language The language code of the themes to check
     * @return true if the themes are out of sync. Else false.
     */
    fun shouldSyncThemes(language: String): Boolean {
        val call = apiClientJson.headContentPageThemes(language)

        // The themes ETag is read through getStoredLastModified and compared as an ETag string,
        // never parsed as a date.
        val clientEtag = AppPreferences.ContentSyncPrefs.getLastModified(context, language, 4)

        return isETagOutOfSync(call, clientEtag)
    }

    /**
     * Determines whether this application's timed content pages data within the specified language
     * is out of sync.
     * @return true if the timed content pages are out of sync.
     */
    fun shouldSyncTimedPages(realm: Realm, language: String, currentDayNumber: Int, userModuleIds: String): Boolean {
        val minDayNumber = ContentPageQueries.getMinDayNumber(realm, language)
        if (minDayNumber == -1) {
            return true
        }

        // Check if the initial sync completed for the given language
        val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context)
        // Defaults to true, so a missing key counts as downloaded. Only an explicit false for
        // "<language>.downloaded", e.g. "eng.downloaded", forces a sync.
        val downloadedSet = sharedPrefs.getBoolean(language + TimedContentPageSyncer.DOWNLOADED_SUFFIX, true)

        if (!downloadedSet) {
            return true
        }

        // Get the maximum day number currently within the app data for this language
        val maxDayNumber = ContentPageQueries.getMaxDayNumber(realm, language) + 1
        val startingDayNumber = DayCalculator.getStartingDay(context, currentDayNumber, minDayNumber)
        // Example: pages for days 2 through 6 give maxDayNumber 7 and dayCount 5. The count is
        // taken from minDayNumber, not from startingDayNumber.
        val dayCount = maxDayNumber - minDayNumber

        // Get the last modified header from the client. If a date exists, use it.
        val clientLastModified = AppPreferences.ContentSyncPrefs.getLastModified(context, language, 1)
        // Call the web REST service for this language's date range, then compare the modified date on the server against
        // the latest modified date within the client date. If the client date is older than the server, the client data
        // is out of sync and likely needs to be retrieved again.

        val headTimedPagesCall = apiClientJson.headTimedContentPages(clientLastModified, userModuleIds, language, startingDayNumber, dayCount)

        Logger.log("\n" +
                "\u250c\u2500\u2500\u2500\u2500\u2500\u2500 CheckSyncHelper \u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\n" +
                "\u2502 function::shouldSyncTimedPages\n" +
                "\u2502 dayCount::$dayCount\n" +
                "\u2502 dayNumberFrom::$startingDayNumber\n" +
                "\u2502 currentDayNumber::$currentDayNumber\n" +
                "\u2502 maxDay::$maxDayNumber\n" +
                "\u2502 clientLastModifiedHeader::$clientLastModified\n" +
                "\u2502 headTimedPagesCall::$headTimedPagesCall\n" +
                "\u2514\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\n")


        // An empty stored value returns true without executing the call built above.
        return isLastModifiedOutOfSync(headTimedPagesCall, clientLastModified)
    }

    /**
     * Returns true if the client sync date indicates that the data in the language is out of date
     * and should be resynced. Else, returns false.
     * @param language              Language code of the untimed content pages in question.
     * @return true if the client sync date indicates that the untimed data in the language is
     * out of date.
     */
    fun shouldSyncUntimedPages(language: String): Boolean {
        // Use bird seed untimed page IDs
        val pagesInTocs = if (SchemaFlags(context).isBirdSeed) {
            ContentPageType.INSTANCE.getBIRDSEED_PAGES_IN_TOCS()
        } else {
            ContentPageType.INSTANCE.getPAGES_IN_TOCS()
        }

        val clientLastModifiedHeader = AppPreferences.ContentSyncPrefs.getLastModified(context, language, 2)
        // The page IDs chosen above are joined with commas into a single argument.
        val headUntimedPagesCall = apiClientJson.headUnTimedContentPages(clientLastModifiedHeader, language, StringUtils.join(pagesInTocs, ","))

        Logger.tag("SyncReceiver")
            .log("\n" +
                    "\u250c\u2500\u2500\u2500\u2500\u2500\u2500 shouldSyncUntimedPages \u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\n" +
                    "\u2502 clientLastModifiedHeader: $clientLastModifiedHeader\n" +
                    "\u2502 headUntimedPagesCall: $headUntimedPagesCall\n" +
                    "\u2514\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\u2500\n")

        return isLastModifiedOutOfSync(headUntimedPagesCall, clientLastModifiedHeader)
    }
}
