/*
 * On a provider-change broadcast, reads from the system LocationManager whether location is
 * enabled and stores that flag in Preferences; other actions do nothing.
 */
package com.jalberix.wiatag.receivers

import android.content.Context
import android.content.Intent
import android.location.LocationManager
import androidx.core.location.LocationManagerCompat
import com.jalberix.wiatag.data.prefs.Preferences
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Keeps the stored location-setting state in step when the user turns location on or off.
 */
@AndroidEntryPoint
class LocationProviderChangedReceiver : Hilt_LocationProviderChangedReceiver() {

    @Inject
    lateinit var preferences: Preferences

    override fun onReceive(context: Context, intent: Intent) {
        super.onReceive(context, intent)
        if (intent.action == LocationManager.PROVIDERS_CHANGED_ACTION) {
            val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
            // The state is read fresh rather than taken from the intent, so the stored value
            // matches the system at the time of the broadcast.
            preferences.setLocationSettingEnabled(LocationManagerCompat.isLocationEnabled(locationManager))
        }
    }
}
