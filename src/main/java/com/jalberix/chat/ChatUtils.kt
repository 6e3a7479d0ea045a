/*
 * Helpers for showing or hiding views, converting dp to pixels and closing the soft keyboard.
 */
package com.jalberix.chat

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.view.View
import android.view.inputmethod.InputMethodManager
import kotlin.math.roundToInt

fun setVisibility(visible: Boolean, vararg views: View) {
    // Hidden views are GONE, so they take no space in the layout.
    views.forEach { it.visibility = if (visible) View.VISIBLE else View.GONE }
}

/**
 * Uses the system display density, for example 8 dp at density 2.0 gives 16 px.
 */
fun dpToPx(dp: Float): Int = (dp * Resources.getSystem().displayMetrics.density).roundToInt()

fun Activity.hideSoftKeyboard() {
    // Falls back to the decor view, so a window token is found even when nothing has focus.
    val view = currentFocus ?: window.decorView
    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
        .hideSoftInputFromWindow(view.windowToken, 0)
}
