package org.meldafen.ecdc.data.connect.receiver

import android.content.Context
import io.realm.Realm
import javax.inject.Inject
import logging.Logger
import org.greenrobot.eventbus.EventBus
import org.meldafen.ecdc.data.connect.ApiClientJson
import org.meldafen.ecdc.data.connect.`object`.UserProfileServerObject
import org.meldafen.ecdc.data.model.user.UserProfile
import app.di.InjectorProvider
import db.ChildDb
import events.RefreshNavigationMenuEvent
import repository.CrecheRepository
import repository.LocationRepository
import app.files.UserProfileHelper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import app.files.ContentStartDateSync
import app.device.DateFormatter

/**
 * Fetches the user profile from the server and writes it into the default Realm. The application
 * context must implement InjectorProvider, or the cast in init throws.
 */
class UserProfileReceiver(context: Context) {

    interface FetchUserProfileListener {
        fun onGetUserProfileFromServerFinished(isSuccessful: Boolean)
    }

    @Inject
    @JvmField
    var apiClientJson: ApiClientJson? = null

    init {
        (context.applicationContext as InjectorProvider).injector.injectUserProfileReceiver(this)
    }

    private fun onGetUserProfileFromServerSuccess(
        context: Context,
        listener: FetchUserProfileListener,
        serverProfile: UserProfileServerObject,
        isLoggingIn: Boolean
    ) {
        Realm.getDefaultInstance().use { realm ->
            val profile = UserProfileHelper.getUserProfile(realm)

            // remember the content start date; if it changes, the article download is rescheduled
            val priorContentStartDate = profile.contentStartDate

            // The date is read before saving because the save writes into the same stored profile,
            // so afterwards it shows the new value.
            saveUserProfileFromServer(realm, serverProfile, isLoggingIn)

            // The dates match only when both are null or both are equal. For example, null before
            // and a date after reschedules the download, and so does a date before and null after.
            var datesMatch = priorContentStartDate == null && profile.contentStartDate == null
            if (profile.contentStartDate != null && priorContentStartDate != null &&
                profile.contentStartDate == priorContentStartDate
            ) {
                datesMatch = true
            }

            if (!datesMatch) {
                // reschedule content download if the dates do not match
                val applicationContext = context.applicationContext
                ContentStartDateSync.scheduleContentDownload(applicationContext, false)
            }

            listener.onGetUserProfileFromServerFinished(true)
        }
    }

    /**
     * This must run inside a write transaction and opens none. The cached creche is always
     * deleted; the profile then gets the saved server creche, or null if none was sent.
     */
    private fun saveCrecheFromServerResponseNoTransaction(
        realm: Realm,
        serverProfile: UserProfileServerObject,
        profile: UserProfile
    ) {
        // delete our cached creche if it exists
        val creche = profile.creche
        if (creche != null) {
            CrecheRepository.deleteById(realm, creche.id)
        }

        // re-save the creche and attach it to the profile
        val creche1 = serverProfile.creche
        profile.creche = if (creche1 != null) CrecheRepository.save(realm, creche1) else creche1
    }

    /**
     * This must run inside a write transaction. With no server location, the stored one is kept,
     * unlike the creche. With one, the old location is deleted before the copy is made.
     */
    private fun saveLocationFromProfileNoTransaction(
        realm: Realm,
        serverProfile: UserProfileServerObject,
        profile: UserProfile
    ) {
        // get the location data if it exists
        val location = serverProfile.location
        if (location != null) {
            // delete the location if it already is saved on the profile
            val profileLocation = profile.location
            if (profileLocation != null) {
                LocationRepository.deleteById(realm, profileLocation.id)
            }

            // copy the server location into the database
            val locationManaged = realm.copyToRealm(location)

            // set the location fields on the managed copy
            locationManaged.countryCode = serverProfile.location!!.countryCode
            locationManaged.countryName = serverProfile.location!!.countryName
            locationManaged.provinceCode = serverProfile.location?.provinceCode
            locationManaged.provinceName = serverProfile.location?.provinceName
            locationManaged.areaName = serverProfile.location!!.areaName
            locationManaged.longitude = serverProfile.location?.longitude ?: 0.0
            locationManaged.latitude = serverProfile.location?.latitude ?: 0.0

            // attach the new location to the profile
            profile.location = locationManaged
        }
    }

    private fun saveUserProfileFromServer(
        realm: Realm, serverProfile: UserProfileServerObject, isLoggingIn: Boolean
    ) {
        val profile = UserProfileHelper.getUserProfile(realm)

        // parse the content start date
        val date = DateFormatter.parseDate(serverProfile.startDate)

        // replace the stored children with the ones from the server
        ChildDb.clearAll(realm)
        ChildDb.saveAll(realm, serverProfile.children)

        realm.executeTransaction {

            profile.firstName = serverProfile.firstName
            profile.lastName = serverProfile.lastName
            profile.email = serverProfile.email
            profile.phoneNumber = serverProfile.phoneNumber

            // These become null when the server sends no location.
            profile.countryCode = serverProfile.location?.countryCode
            profile.countryName = serverProfile.location?.countryName

            // save the "other" user type only if it comes from the server
            if (serverProfile.userTypeText != null) {
                profile.otherType = serverProfile.userTypeText
            }
            profile.contentStartDate = date
            profile.permissionLevel = serverProfile.permissionLevel

            // marketing consent is only taken from the server when not logging in
            if (!isLoggingIn) {
                profile.isMarketingConsentGiven = serverProfile.isMarketingConsentGiven
            }

            // do not save user type if it returns zero
            if (serverProfile.userType != 0) {
                profile.type = serverProfile.userType
            }

            // attach the saved children to the profile
            profile.children = ChildDb.createList(realm)

            // update creche settings
            profile.setUsesCreche(serverProfile.usesCreche)

            profile.languages = serverProfile.languages

            // the first entry of the languages list becomes the current language
            profile.currentLanguage = profile.languagesList[0]

            // These helpers rely on the surrounding transaction.
            saveCrecheFromServerResponseNoTransaction(realm, serverProfile, profile)

            saveLocationFromProfileNoTransaction(realm, serverProfile, profile)

            // clear the dirty flag unless logging in
            if (!isLoggingIn) {
                profile.isDirty = false
            }

        }
        // the drawer shows the super-user item by the permissions just applied
        EventBus.getDefault().post(RefreshNavigationMenuEvent())
    }

    fun getUserProfileFromServer(
        context: Context, isLoggingIn: Boolean, listener: FetchUserProfileListener
    ) {
        // If the client was not injected, this returns without ever calling the listener.
        val userProfile = apiClientJson?.userProfile ?: return

        userProfile.enqueue(object : Callback<UserProfileServerObject> {
            override fun onFailure(call: Call<UserProfileServerObject>, t: Throwable) {
                Logger.error(t, "fetchUserFromServer")
                listener.onGetUserProfileFromServerFinished(false)
            }

            override fun onResponse(
                call: Call<UserProfileServerObject>, response: Response<UserProfileServerObject>
            ) {
                // if the response is a NOT MODIFIED response, we are still fine, but we can return
                if (response.isSuccessful && response.raw().networkResponse != null) {
                    val networkResponse = response.raw().networkResponse
                    if (networkResponse != null && networkResponse.code == 304) {
                        // server has responded with a not-modified response
                        listener.onGetUserProfileFromServerFinished(true)
                        return
                    }
                }
                if (response.isSuccessful) {
                    val profile = response.body()!!
                    this@UserProfileReceiver.onGetUserProfileFromServerSuccess(
                        context, listener, profile, isLoggingIn
                    )
                } else {
                    listener.onGetUserProfileFromServerFinished(false)
                }
            }
        })
    }

}
