/*
 * Holds the user profile in the shape of the server's JSON, with each key mapped to a property
 * through Gson's SerializedName. UserProfileReceiver copies these fields into the profile stored
 * in Realm.
 */
package org.meldafen.ecdc.data.connect.`object`

import com.google.gson.annotations.SerializedName
import io.realm.RealmList
import org.meldafen.ecdc.data.model.Location
import org.meldafen.ecdc.data.model.user.Child
import org.meldafen.ecdc.data.model.creche.Creche

/**
 * UserProfileReceiver treats a userType of 0 as absent and keeps the stored type. A null
 * userTypeText likewise leaves the stored otherType unchanged, and isMarketingConsentGiven is
 * ignored while logging in.
 */
data class UserProfileServerObject(
    @SerializedName("firstname") var firstName: String? = null,
    @SerializedName("lastname") var lastName: String? = null,
    @SerializedName("email") var email: String? = null,
    @SerializedName("languages") var languages: String? = null,
    @SerializedName("mobilenumber") var phoneNumber: String? = null,
    @SerializedName("usertype") var userType: Int = 0,
    @SerializedName("usertype_text") var userTypeText: String? = null,
    @SerializedName("startdate") var startDate: String? = null,
    @SerializedName("permissions") var permissionLevel: Int = 0,
    @SerializedName("creche") var creche: Creche? = null,
    @SerializedName("has_creche") var usesCreche: Boolean = false,
    @SerializedName("location") var location: Location? = null,
    @SerializedName("children") var children: RealmList<Child> = RealmList(),
    @SerializedName("marketing") var isMarketingConsentGiven: Boolean = false
)
