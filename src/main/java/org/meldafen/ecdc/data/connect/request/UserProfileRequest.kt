package org.meldafen.ecdc.data.connect.request

import org.meldafen.ecdc.data.model.Location
import org.meldafen.ecdc.data.model.creche.Creche
import ya.c_2

/**
 * Every field has a default, so an empty instance can be built and filled in later. Unset numbers
 * stay 0 and unset flags false, the same as set values; children is never null.
 */
data class UserProfileRequest(
    @c_2("firstname")
    var firstName: String? = null,

    @c_2("lastname")
    var lastName: String? = null,

    @c_2("email")
    var email: String? = null,

    @c_2("languages")
    var languages: String? = null,

    @c_2("mobilenumber")
    var phoneNumber: String? = null,

    @c_2("usertype")
    var userType: Int = 0,

    @c_2("usertype_text")
    var userTypeText: String? = null,

    @c_2("startdate")
    var startDate: String? = null,

    @c_2("permissions")
    var permissionLevel: Int = 0,

    @c_2("creche")
    var creche: Creche? = null,

    @c_2("has_creche")
    var usesCreche: Boolean = false,

    @c_2("location")
    var location: Location? = null,

    @c_2("children")
    var children: List<ChildRequest> = emptyList(),

    @c_2("marketing")
    var isMarketingConsentGiven: Boolean = false,

    @c_2("crecheid")
    var crecheServerId: Int = 0
)
