/*
 * Data holder for three nullable flags and one nullable Int, each with a default.
 */
package com.jalberix.wiatag.data.models

data class ChatWidget(
    var canEdit: Boolean? = true,
    var isEnabled: Boolean? = true,
    var isVisible: Boolean? = true,
    var outgoingImagesQuality: Int? = 1,
)
