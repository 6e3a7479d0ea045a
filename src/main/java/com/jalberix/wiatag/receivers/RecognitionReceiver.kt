/*
 * Turns activity recognition results into a switch into and out of heartbeat mode. A STILL reading
 * with confidence of at least 70 starts a three-minute countdown, and when it finishes the
 * listener is told to start heartbeat. Any other reading cancels the countdown and, if heartbeat
 * mode is on, tells the listener to stop. The state lives in the companion object, so it is shared
 * by every receiver instance.
 */
package com.jalberix.wiatag.receivers

import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import com.google.android.gms.location.ActivityRecognitionResult
import com.google.android.gms.location.DetectedActivity
import com.jalberix.wiatag.data.prefs.Preferences
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

// Google activity recognition receiver

@AndroidEntryPoint
class RecognitionReceiver : HiltBroadcastReceiver() {

    @Inject
    lateinit var preferences: Preferences

    @Inject
    lateinit var context: Context

    /**
     * Both methods have empty defaults, so an implementer overrides only the ones it needs.
     */
    interface HeartBeatListener {
        fun onStartHeartBeat() {}
        fun onStopHeartBeat() {}
    }

    companion object {
        var timer: CountDownTimer? = null
        var isHeartBeatMode: Boolean = false
        var timerIsRunning = false

        var listener: HeartBeatListener? = null

        /**
         * Clears the flags and the listener, but does not touch a running timer.
         */
        fun reset() {
            isHeartBeatMode = false
            timerIsRunning = false
            listener = null
        }
    }

    var TAG = "RecognitionReceiver"


    override fun onReceive(context: Context, intent: Intent?) {
        super.onReceive(context, intent)

        // A null intent or no recognition result leaves this null, which leads to the else branch
        // and cancels the timer.
        val activities = intent?.let { ActivityRecognitionResult.extractResult(it) }?.probableActivities
        val stateActivity: DetectedActivity? = activities?.find { it.type == DetectedActivity.STILL }

        // For example, STILL at 75 starts the countdown, while STILL at 60 or no STILL entry
        // cancels it.
        if (stateActivity != null && stateActivity.confidence >= 70) {
            // Repeated STILL readings do not restart the countdown, and none starts while already
            // in heartbeat mode.
            if (!timerIsRunning && !isHeartBeatMode) {
                startCountDownTimer()
                timerIsRunning = true
            }
        } else {
            cancelTimer()

            if (isHeartBeatMode) {
                listener?.onStopHeartBeat()
                isHeartBeatMode = false
            }
        }
    }

    private fun startCountDownTimer() {
        cancelTimer()

        // Switches to heartbeat mode after three minutes of standing still
        timer = object : CountDownTimer(180_000L, 1_000L) {

            override fun onTick(millisUntilFinished: Long) {}

            // The listener hears of the switch before isHeartBeatMode is set; cancelTimer then
            // drops the finished timer and clears timerIsRunning.
            override fun onFinish() {
                listener?.onStartHeartBeat()
                isHeartBeatMode = true

                cancelTimer()
            }
        }.start()
    }

    private fun cancelTimer() {
        timer?.cancel()
        timer = null
        timerIsRunning = false
    }
}
