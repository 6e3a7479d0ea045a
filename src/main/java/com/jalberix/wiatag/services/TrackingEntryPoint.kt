/*
 * Each accessor returns whatever the application-wide component binds for its type. Callers fetch
 * this interface through Hilt's EntryPoints and so get the same objects that injected classes
 * receive. Whether repeated calls return one shared instance depends on each binding's scope.
 */
package com.jalberix.wiatag.services

import com.jalberix.wiatag.data.DeviceDataProvider
import com.jalberix.wiatag.location.LocationFilter
import com.jalberix.wiatag.receivers.AlarmsHelper
import com.jalberix.wiatag.utils.WiaTagLogger
import com.jalberix.wiatag.viewmodels.LocationServiceModel
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent

/**
 * What the tracking service takes from the application component beyond its injected fields.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface TrackingEntryPoint {
    fun locationFilter(): LocationFilter

    fun wiaTagLogger(): WiaTagLogger

    fun deviceDataProvider(): DeviceDataProvider

    fun serviceModel(): LocationServiceModel

    fun alarmsHelper(): AlarmsHelper
}
