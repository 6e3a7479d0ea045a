package com.jalberix.wiatag.presentation.views

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import com.jalberix.wiatag.R
import com.jalberix.wiatag.databinding.ViewToastWithProgressInfoBinding
import com.jalberix.wiatag.dpToPx
import com.jalberix.wiatag.invisible
import com.jalberix.wiatag.visible

/**
 * A card with a spinner and a label for an action in progress. close shows the result for 3 s;
 * a failure with blank text closes at once.
 */
class ToastInfoWithProgressView(context: Context, label: String) : CardView(context) {

    private val binding =
        ViewToastWithProgressInfoBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        binding.label.text = label
        radius = dpToPx(14f).toFloat()
        backgroundTintList = ContextCompat.getColorStateList(context, R.color.label_primary)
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

    fun close(isSuccess: Boolean, text: String) {
        if (!isSuccess && text.isBlank()) {
            closeWithAnimation()
            return
        }
        binding.label.text = text
        if (!isSuccess) {
            binding.successImage.setImageResource(R.drawable.ic_attention_white)
            backgroundTintList = ContextCompat.getColorStateList(context, R.color.red)
        }
        binding.progressBarCircle.invisible()
        binding.successImage.visible()
        postDelayed({ closeWithAnimation() }, 3000)
    }

    private fun closeWithAnimation() {
        animate().alpha(0f).setDuration(300)
        postDelayed({ (parent as? ViewGroup)?.removeView(this) }, 300)
    }
}
