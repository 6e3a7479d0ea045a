/*
 * Calls one optional callback when back is released before the input method handles it, and can
 * focus itself and ask for the soft keyboard.
 */
package com.jalberix.chat.views

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.widget.AppCompatEditText

/** The message field. It reports when the user closes the keyboard with back. */
class HideKeyboardEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatEditText(context, attrs) {

    private var onHideKeyboardListener: (() -> Unit)? = null

    fun setOnHideKeyboardListener(listener: () -> Unit) {
        onHideKeyboardListener = listener
    }

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        // Only ACTION_UP fires the callback, so one press gives one call; the super result is
        // returned unchanged, so the keyboard still closes.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
            onHideKeyboardListener?.invoke()
        }
        return super.onKeyPreIme(keyCode, event)
    }

    fun showSoftKeyboard() {
        // Focus comes first because the input method shows for the focused view.
        requestFocus()
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
            .showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
    }
}
