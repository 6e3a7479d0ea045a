/*
 * Builds a panel entry in code: a vertical, centred LinearLayout with a 48 dp square icon above
 * its label and 8 dp of padding on every side.
 */
package com.jalberix.chat.attachpanel

import android.content.Context
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.jalberix.chat.dpToPx

/** One entry of the attachments panel: an icon over its label. */
class AttachmentItemView(context: Context) : LinearLayout(context) {

    private val iconView = ImageView(context)
    private val labelView = TextView(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        val padding = dpToPx(8f)
        setPadding(padding, padding, padding, padding)
        // Clickable from the start, so the entry takes taps even before a click listener is set.
        isClickable = true
        val iconSize = dpToPx(48f)
        addView(iconView, LayoutParams(iconSize, iconSize))
        labelView.gravity = Gravity.CENTER
        addView(labelView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
    }

    fun setIcon(@DrawableRes icon: Int) {
        iconView.setImageResource(icon)
    }

    fun setText(@StringRes text: Int) {
        labelView.setText(text)
    }
}
