/*
 * Told only when the keyboard's visibility changes, along with the orientation.
 */
package com.jalberix.chat.keyboard

interface KeyboardHeightObserver {
    fun onKeyboardVisibilityChanged(isVisible: Boolean, orientation: Int)
}
