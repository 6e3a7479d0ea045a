/*
 * start shows the popup once the window exists, and every layout of the popup's view then runs
 * onPopupLayout, which compares the screen height with the bottom of the popup's visible frame.
 * keyboardHeight changes on every layout while a keyboard shows, but the observer hears only about
 * changes of visibility. close drops the observer before dismissing, so no callback follows it.
 */
package com.jalberix.chat.keyboard

import android.app.Activity
import android.graphics.Color
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import com.jalberix.chat.dpToPx

/**
 * Measures the soft keyboard with an invisible, zero-width popup window that is resized for the
 * keyboard: the part of the screen below the popup's visible frame is the keyboard. The height is
 * kept after the keyboard closes; before it first opens a usual keyboard height is assumed.
 */
class KeyboardHeightProvider(private val activity: Activity) {

    private val popupView = View(activity)
    private val parentView: View = activity.window.decorView
    /**
     * A width of 0 keeps the popup from covering anything, while the full height lets the resize
     * show where the keyboard begins.
     */
    private val popupWindow = PopupWindow(popupView, 0, ViewGroup.LayoutParams.MATCH_PARENT)
    private var observer: KeyboardHeightObserver? = null
    private var isKeyboardVisible = false

    var keyboardHeight = dpToPx(DEFAULT_KEYBOARD_HEIGHT_DP)
        private set

    init {
        // ADJUST_RESIZE makes the popup's frame shrink above the keyboard, and that resize is the
        // layout that onPopupLayout reacts to.
        popupWindow.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE or
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
        popupWindow.inputMethodMode = PopupWindow.INPUT_METHOD_NEEDED
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popupView.viewTreeObserver.addOnGlobalLayoutListener { onPopupLayout() }
    }

    /** Shows the measuring popup; it needs the activity's window, so call it once the view is attached. */
    fun start() {
        // Without a window token showAtLocation would fail, so calling start too early does
        // nothing and it can be called again later.
        if (!popupWindow.isShowing && parentView.windowToken != null) {
            popupWindow.showAtLocation(parentView, Gravity.NO_GRAVITY, 0, 0)
        }
    }

    fun close() {
        observer = null
        popupWindow.dismiss()
    }

    fun setKeyboardHeightObserver(observer: KeyboardHeightObserver?) {
        this.observer = observer
    }

    private fun onPopupLayout() {
        val screenSize = Point()
        activity.windowManager.defaultDisplay.getSize(screenSize)
        val frame = Rect()
        popupView.getWindowVisibleDisplayFrame(frame)
        // Example: a 2000 px screen with the frame ending at 1200 px gives an 800 px keyboard.
        val height = screenSize.y - frame.bottom
        // Smaller gaps are bars, not a keyboard.
        val isVisible = height > dpToPx(MIN_KEYBOARD_HEIGHT_DP)
        // Only a visible keyboard updates the height, so the last measured height survives
        // closing.
        if (isVisible) keyboardHeight = height
        if (isVisible != isKeyboardVisible) {
            isKeyboardVisible = isVisible
            observer?.onKeyboardVisibilityChanged(isVisible, activity.resources.configuration.orientation)
        }
    }

    companion object {
        private const val DEFAULT_KEYBOARD_HEIGHT_DP = 260f
        private const val MIN_KEYBOARD_HEIGHT_DP = 100f
    }
}
