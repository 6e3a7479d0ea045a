/*
 * Base card for the toast views. The constructor sets the corner radius, tint, elevation and
 * full-width frame layout params, then starts a fade to 0.9 alpha. Subclasses add their content
 * and call closeWithAnimation.
 */
package com.jalberix.wiatag.presentation.views

import android.content.Context
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.ColorRes
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.jalberix.wiatag.dpToPx

/**
 * The toast cards' common look: a rounded, raised card across the screen that fades in;
 * closeWithAnimation fades it out and removes it.
 */
open class ToastCardView(context: Context, @ColorRes background: Int) : CardView(context) {

    init {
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
    }

    fun closeWithAnimation() {
        animate().alpha(0f).setDuration(300)
        // Removal is posted for the same 300 ms that the fade takes. If the parent is not a
        // ViewGroup, nothing is removed.
        postDelayed({ (parent as? ViewGroup)?.removeView(this) }, 300)
    }
}
