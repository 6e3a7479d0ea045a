/*
 * Holds one image's id, display name, time added and content Uri.
 */
package com.jalberix.wiatag.data.models

import android.net.Uri
import java.util.Date

data class MediaStoreImage(
    val id: Long,
    val displayName: String,
    val dateAdded: Date,
    val contentUri: Uri
)
