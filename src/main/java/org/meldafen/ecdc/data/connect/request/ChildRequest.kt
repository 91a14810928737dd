package org.meldafen.ecdc.data.connect.request

import com.google.gson.annotations.SerializedName

/**
 * Only the two name fields carry SerializedName; modules is the one non-nullable string.
 */
data class ChildRequest(
    @SerializedName("firstname")
    val firstName: String?,
    @SerializedName("lastname")
    val lastName: String?,
    val gender: Int,
    val dob: String?,
    val modules: String
)
