/*
 * What a link preview shows; only the favicon and image URL may be null.
 */
package com.jalberix.chat.linkpreview

data class WebPage(
    val host: String,
    val siteName: String,
    val favicon: String?,
    val title: String,
    val description: String,
    val previewImageUrl: String?
)
