/*
 * Inflates a binding with a label, a spinner and a result image into the base card. The caller
 * sets the starting label, then calls close once with the outcome, which swaps the spinner for the
 * image.
 */
package com.jalberix.wiatag.presentation.views

import android.content.Context
import android.view.LayoutInflater
import androidx.core.content.ContextCompat
import com.jalberix.wiatag.R
import com.jalberix.wiatag.databinding.ViewToastWithProgressInfoBinding
import com.jalberix.wiatag.invisible
import com.jalberix.wiatag.visible

/**
 * A card with a spinner and a label for an action in progress. close shows the result for 3 s;
 * a failure with blank text closes at once.
 */
class ToastInfoWithProgressView(context: Context, label: String) : ToastCardView(context, R.color.label_primary) {

    private val binding =
        ViewToastWithProgressInfoBinding.inflate(LayoutInflater.from(context), this, true)

    init {
        binding.label.text = label
    }

    fun close(isSuccess: Boolean, text: String) {
        // For example, close(false, " ") closes at once without changing the label. close(false,
        // "Timeout") turns the card red, shows the attention icon and closes after 3 s.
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
}
