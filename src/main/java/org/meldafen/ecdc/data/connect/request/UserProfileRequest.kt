/*
 * Holds a user's profile for Gson, which maps each property to the JSON key in its SerializedName.
 * Children nest as ChildRequest entries, while creche and location hold model objects.
 */
package org.meldafen.ecdc.data.connect.request

import org.meldafen.ecdc.data.model.Location
import org.meldafen.ecdc.data.model.creche.Creche
import com.google.gson.annotations.SerializedName

/**
 * Every property has a default, so the class can be built empty and filled through its var
 * setters. Several JSON keys differ from the property names, such as phoneNumber to "mobilenumber"
 * and crecheServerId to "crecheid", so renaming a property leaves the JSON unchanged but editing
 * an annotation does not.
 */
data class UserProfileRequest(
    @SerializedName("firstname")
    var firstName: String? = null,

    @SerializedName("lastname")
    var lastName: String? = null,

    @SerializedName("email")
    var email: String? = null,

    @SerializedName("languages")
    var languages: String? = null,

    @SerializedName("mobilenumber")
    var phoneNumber: String? = null,

    @SerializedName("usertype")
    var userType: Int = 0,

    @SerializedName("usertype_text")
    var userTypeText: String? = null,

    @SerializedName("startdate")
    var startDate: String? = null,

    @SerializedName("permissions")
    var permissionLevel: Int = 0,

    @SerializedName("creche")
    var creche: Creche? = null,

    @SerializedName("has_creche")
    var usesCreche: Boolean = false,

    @SerializedName("location")
    var location: Location? = null,

    @SerializedName("children")
    var children: List<ChildRequest> = emptyList(),

    @SerializedName("marketing")
    var isMarketingConsentGiven: Boolean = false,

    @SerializedName("crecheid")
    var crecheServerId: Int = 0
)
