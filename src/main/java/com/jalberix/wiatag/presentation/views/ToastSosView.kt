/*
 * Shows a rounded card that counts down before an SOS is sent, lets the user cancel it, then shows
 * sending, success or error and fades itself away. init builds the layout and fades the card in;
 * startTimer runs the countdown and reports the outcome through the callback; the caller then
 * passes the send result to close. Both timer and closingTimer hold the running CountDownTimer so
 * it can be cancelled, and every exit path ends in closeWithAnimation, which removes the card from
 * its parent.
 */
package com.jalberix.wiatag.presentation.views

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.google.android.material.progressindicator.CircularProgressIndicator
import com.jalberix.wiatag.R
import com.jalberix.wiatag._inflate
import com.jalberix.wiatag.dpToPx
import com.jalberix.wiatag.invisible
import com.jalberix.wiatag.visible

class ToastSosView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : CardView(context, attrs, defStyleAttr) {

    var circularProgress: CircularProgressIndicator? = null
    var timerTv: TextView? = null
    var label: TextView? = null
    var cancelTv: TextView? = null
    var progressBarCircle: ProgressBar? = null
    var successImage: AppCompatImageView? = null
    private var timer: CountDownTimer? = null
    private var closingTimer: CountDownTimer? = null

    /**
     * Receives true when the user taps cancel and false when the countdown runs out; it does
     * nothing until startTimer sets it.
     */
    var timerCallback: (Boolean) -> Unit = {}

    init {
        init()
    }

    private fun init() {
        val layout = ConstraintLayout(context)
        layout._inflate(R.layout.view_toast_sos, true)
        this.addView(layout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        circularProgress = layout.findViewById(R.id.circularProgress)
        timerTv = layout.findViewById(R.id.timerTv)
        label = layout.findViewById(R.id.label)
        cancelTv = layout.findViewById(R.id.cancelTv)
        progressBarCircle = layout.findViewById(R.id.progressBarCircle)
        successImage = layout.findViewById(R.id.successImage)

        // The timer is cancelled first so its onFinish cannot also fire and report false after the
        // cancel has reported true.
        cancelTv?.setOnClickListener {
            cancelTimer()
            closeWithAnimation()
            timerCallback(true)
        }

        radius = dpToPx(14f).toFloat()
        backgroundTintList =
            ContextCompat.getColorStateList(context, R.color.label_primary)
        elevation = dpToPx(8f).toFloat()


        // The card starts fully transparent and the animate call at the end of init fades it to
        // 0.9 over 300 ms.
        alpha = 0f
        val params = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        params.setMargins(
            dpToPx(12f),
            0,
            dpToPx(12f),
            dpToPx(8f)
        )
        layoutParams = params

        animate()
            .alpha(0.9f)
            .setDuration(300)
    }

    fun startTimer(
        intervalInMs: Long = 5000,
        func: (Boolean) -> Unit = {}
    ) {
        // Whole seconds shown in the label, e.g. 5000 ms gives 5, which each tick then decrements.
        var timerStart = intervalInMs / 1000
        timerTv?.text = timerStart.toString()
        timerCallback = func
        circularProgress!!.max = intervalInMs.toInt()
        circularProgress?.setProgressCompat(intervalInMs.toInt(), false)
        // The extra second lets the first tick, at about 6000 ms left for a 5000 ms interval, show
        // the full count: progress 6000 - 1000 = 5000, which equals max, and the text reads 5.
        timer = object : CountDownTimer(intervalInMs + 1000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                circularProgress?.setProgressCompat(
                    (millisUntilFinished.toInt() - 1000),
                    true
                )
                timerTv?.text = (timerStart--).toString()
            }

            override fun onFinish() {
                circularProgress?.setProgressCompat(0, true)
                // Nulling the timer here, then switching to the sending state, happens before
                // func(false) tells the caller to send the SOS.
                cancelTimer()
                showProgress()
                func.invoke(false)
            }
        }.start()
    }

    private fun cancelTimer() {
        timer?.cancel()
        timer = null
    }

    // A countdown left running once the view is gone (its screen closed, or a newer SOS toast in
    // its place) would still send the SOS
    override fun onDetachedFromWindow() {
        cancelTimer()
        super.onDetachedFromWindow()
    }

    /**
     * On success the check and sent label stay for three seconds before the fade; a failure with
     * blank text fades at once, while a failure with a message shows it first.
     */
    fun close(isResultSuccess: Boolean, text: String = "") {
        if (isResultSuccess) {
            progressBarCircle?.invisible()
            successImage?.visible()
            label?.setText(R.string.sos_sent)
            // Only onFinish matters; the ticks are empty and the timer acts as a three-second
            // delay.
            closingTimer = object : CountDownTimer(3000, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                }

                override fun onFinish() {
                    cancelClosingTimer()
                }
            }.start()
        } else {
            if (text.isBlank()) {
                closeWithAnimation()
            } else {
                showError(text)
            }
        }
    }

    /**
     * Dropping the timer and closing in one place means both the success and error delays end in
     * the same fade-out.
     */
    private fun cancelClosingTimer() {
        closingTimer?.cancel()
        closingTimer = null
        closeWithAnimation()
    }

    /**
     * The success image is reused for the error, swapped to the attention icon on a red card, and
     * hideProgress makes it visible.
     */
    private fun showError(text: String) {
        label?.text = text
        successImage?.setImageResource(R.drawable.ic_attention_white)
        backgroundTintList =
            ContextCompat.getColorStateList(context, R.color.red)
        hideProgress()
        closingTimer = object : CountDownTimer(3000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
            }

            override fun onFinish() {
                cancelClosingTimer()
            }
        }.start()
    }

    private fun showProgress() {
        label?.setText(R.string.sending_sos)
        progressBarCircle?.visible()
        successImage?.invisible()
        timerTv?.invisible()
        cancelTv?.invisible()
        circularProgress?.invisible()
    }

    private fun hideProgress() {
        progressBarCircle?.invisible()
        successImage?.visible()
    }


    private fun closeWithAnimation() {
        animate().alpha(0f).setDuration(300)
        // Removal waits for the 300 ms fade; the safe cast means nothing happens if the card no
        // longer has a ViewGroup parent.
        postDelayed({ (this.parent as? ViewGroup)?.removeView(this) }, 300)
    }

}
