/*
 * Adds a white, padded TextView holding the label to the base card, and schedules the card to
 * close 3000 ms later.
 */
package com.jalberix.wiatag.presentation.views

import android.content.Context
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.jalberix.wiatag.R
import com.jalberix.wiatag.dpToPx

/**
 * A short message card that fades in, stays 3 s and removes itself.
 */
open class ToastInfoView(
    context: Context,
    label: String,
    @ColorRes background: Int = R.color.label_primary
) : ToastCardView(context, background) {

    init {
        addView(TextView(context).apply {
            text = label
            setTextColor(ContextCompat.getColor(context, R.color.color_white))
            val padding = dpToPx(16f)
            setPadding(padding, padding, padding, padding)
        })
        // After 3000 ms, closeWithAnimation fades the card for 300 ms and then removes it, so it
        // lasts about 3.3 s in all.
        postDelayed({ closeWithAnimation() }, 3000)
    }
}
