/*
 * Lets a listener watch every touch on this layout without consuming it: the callback runs first,
 * and then normal dispatch decides who handles the event.
 */
package com.jalberix.wiatag.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.FrameLayout

/**
 * A FrameLayout that reports every touch to onTouch before its children (the map) handle it.
 */
class CatchTouchFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var onTouch: ((MotionEvent) -> Unit)? = null

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // The callback returns nothing, so it cannot stop the event. A null onTouch is simply
        // skipped.
        onTouch?.invoke(ev)
        return super.dispatchTouchEvent(ev)
    }
}
