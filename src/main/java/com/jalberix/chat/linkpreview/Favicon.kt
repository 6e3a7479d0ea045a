/*
 * The declaration order is the search order, so an apple-touch-icon wins when a page has both.
 */
package com.jalberix.chat.linkpreview

/** The rel values that name a page's icon, in the order they are looked for. */
enum class Favicon(val key: String) {
    APPLE_TOUCH_ICON("apple-touch-icon"),
    ICON("icon"),
    SHORTCUT_ICON("shortcut icon")
}
