/*
 * Compares a newly received location with a stored earlier one and restarts tracking when the
 * device has moved far. It runs as a callback that takes a nullable Location.
 */
package com.jalberix.wiatag.receivers

import android.content.Context
import android.location.Location
import com.jalberix.wiatag.MainApplication
import com.jalberix.wiatag.services.LocationTrackingService

class HeartBeatLocationListener(
    private val previousLocation: Location,
    private val receiver: HeartBeatCheckerReceiver,
    private val context: Context
) : Function1<Location?, Unit> {
    override fun invoke(location: Location?) {
        // distanceTo returns metres; a null location counts as 0, so no restart follows.
        val distance = location?.distanceTo(previousLocation) ?: 0f
        receiver.wiaTagLogger.log("Heartbeat Checker: newLocation = $location")
        receiver.wiaTagLogger.log("Heartbeat Checker: distance between current and latest location = $distance")
        if (distance > 300) {
            receiver.wiaTagLogger.log("Heartbeat Checker: distance is more than 300, so restart tracking")
            MainApplication.instance.cancelHeartBeatMode()
            LocationTrackingService.start(context, 3)
        }
    }
}
