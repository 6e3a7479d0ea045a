package com.jalberix.wiatag.presentation.views

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.cardview.widget.CardView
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
) : CardView(context) {

    init {
        addView(TextView(context).apply {
            text = label
            setTextColor(ContextCompat.getColor(context, R.color.color_white))
            val padding = dpToPx(16f)
            setPadding(padding, padding, padding, padding)
        })
        radius = dpToPx(14f).toFloat()
        backgroundTintList = ContextCompat.getColorStateList(context, background)
        elevation = dpToPx(8f).toFloat()
        layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        ).apply {
            setMargins(dpToPx(12f), 0, dpToPx(12f), dpToPx(8f))
        }
        alpha = 0f
        animate().alpha(0.9f).setDuration(300)
        postDelayed({ closeWithAnimation() }, 3000)
    }

    private fun closeWithAnimation() {
        animate().alpha(0f).setDuration(300)
        postDelayed({ (parent as? ViewGroup)?.removeView(this) }, 300)
    }
}
