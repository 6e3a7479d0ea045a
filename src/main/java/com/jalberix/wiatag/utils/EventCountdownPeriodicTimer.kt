/*
 * Works through a Runnable on a main-looper Handler that reposts itself. init schedules the first
 * tick periodMs ahead, and each tick runs callback and only then schedules the next. So ticks
 * never overlap, and a slow callback pushes the later ones back.
 */
package com.jalberix.wiatag.utils

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner

/**
 * Starts on creation and calls callback on the main thread once every periodMs until stop() is
 * called or the given lifecycle is destroyed.
 */
class EventCountdownPeriodicTimer(
    lifecycle: Lifecycle? = null,
    private val periodMs: Long = DEFAULT_PERIOD_MS,
    private val callback: () -> Unit
) : DefaultLifecycleObserver {

    private val handler = Handler(Looper.getMainLooper())

    private val tick = object : Runnable {
        override fun run() {
            // If callback throws, the repost below never runs, so the timer stops ticking.
            callback()
            handler.postDelayed(this, periodMs)
        }
    }

    init {
        lifecycle?.addObserver(this)
        // With no lifecycle given, only stop() ends the ticking; the first tick comes a full
        // period after construction.
        handler.postDelayed(tick, periodMs)
    }

    fun stop() {
        handler.removeCallbacks(tick)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        stop()
    }

    companion object {
        const val DEFAULT_PERIOD_MS = 10_000L
    }
}
