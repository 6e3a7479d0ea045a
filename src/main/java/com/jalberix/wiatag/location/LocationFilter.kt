/*
 * Keeps one piece of state, the last kept position, so each isValid call is measured against what
 * earlier calls accepted; positions must reach the instance in the order they arrive. isValid
 * reads the config again on every call, so a change of mode or filtration applies to the next
 * position without building a new filter. Each position is judged in one pass: the accuracy check
 * first, then the distance-and-time test or the change tests.
 */
package com.jalberix.wiatag.location

import android.content.Context
import android.location.Location
import com.jalberix.wiatag.data.models.Filtration
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.utils.WiaTagLogger
import com.jalberix.wiatag.utils.courseDiff
import com.jalberix.wiatag.utils.metersPerSecondToKmPerHour
import kotlin.math.abs

/**
 * Decides which positions the tracking service keeps: custom mode (2) uses the config's
 * Filtration, every other mode the standard one. A position less accurate than the maximum
 * accuracy is dropped. Otherwise it is kept when it is both far enough (minimum distance) and late
 * enough (minimum time) after the last kept one, or when the speed or the course changed by at
 * least the set amount. Options that are off don't take part.
 */
class LocationFilter(
    private val preferences: Preferences,
    context: Context,
    private val wiaTagLogger: WiaTagLogger
) {

    /**
     * The standard rules leave minTime off, so in that mode only distance, speed and course
     * decide.
     */
    companion object {
        // Metres, metres, km/h, degrees, seconds
        val STANDARD_FILTRATION = Filtration(
            maxAccuracyEnable = true,
            maxAccuracy = 100,
            minDistanceEnable = true,
            minDistance = 20,
            changeInSpeedEnable = true,
            changeInSpeed = 20,
            changeInCourseEnable = true,
            changeInCourse = 30,
            minTimeEnable = false,
            minTime = 0
        )
    }

    /**
     * The last position that passed; it is null until the first one passes and is never cleared.
     */
    private var lastLocation: Location? = null

    fun isValid(location: Location): Boolean {
        val operationMode = preferences.config.operationMode
        // Mode 2 without a custom filtration yields null, which skips the accuracy check and keeps
        // every position. A missing operation mode falls back to the standard rules.
        val filtration = if (operationMode?.mode == 2) operationMode.custom?.filtration else STANDARD_FILTRATION
        // With the standard limit of 100, a fix of 150 m accuracy is dropped and lastLocation
        // stays as it was.
        if (filtration != null && filtration.maxAccuracyEnable && location.accuracy > filtration.maxAccuracy) {
            wiaTagLogger.log("location filtered out: accuracy ${location.accuracy} m")
            return false
        }
        val last = lastLocation
        // The first position to pass the accuracy check is always kept, because there is nothing
        // to compare it with.
        val isValid = last == null || filtration == null || with(filtration) {
            val farEnough = !minDistanceEnable || location.distanceTo(last) >= minDistance
            // Integer division truncates: a gap of 1999 ms counts as 1 s, so a minTime of 2
            // rejects it.
            val lateEnough = !minTimeEnable || (location.time - last.time) / 1000 >= minTime
            // Example with the standard rules: 10 km/h before and 32 km/h now gives a change of
            // 22, which is at least 20, so the position is kept even if it moved only 5 m.
            val speedChanged = changeInSpeedEnable && abs(
                location.speed.metersPerSecondToKmPerHour() - last.speed.metersPerSecondToKmPerHour()
            ) >= changeInSpeed
            // Both fixes need a bearing, or the course cannot trigger; the bearings are cut to
            // whole degrees before courseDiff compares them.
            val courseChanged = changeInCourseEnable && location.hasBearing() && last.hasBearing() &&
                courseDiff(location.bearing.toInt(), last.bearing.toInt()) >= changeInCourse
            (farEnough && lateEnough) || speedChanged || courseChanged
        }
        // Only kept positions become the reference, so distance and time add up from the last kept
        // fix. Three 8 m steps in a straight line at steady speed pass at the third step, 24 m
        // out, under the standard 20 m.
        if (isValid) {
            lastLocation = location
        }
        return isValid
    }
}
