package org.meldafen.ecdc.data.connect.request

import ya.c_2

/**
 * Only the two name fields carry c_2; modules is the one non-nullable string.
 */
data class ChildRequest(
    @c_2("firstname")
    val firstName: String?,
    @c_2("lastname")
    val lastName: String?,
    val gender: Int,
    val dob: String?,
    val modules: String
)
