/*
 * Sends an SOS with an optional location through the repository's sendSos.
 */
package com.jalberix.wiatag.domain.usecase

import android.location.Location
import com.jalberix.wiatag.domain.WiaTagRepository

class SendSOSUseCase(private val wiaTagRepository: WiaTagRepository) {
    suspend operator fun invoke(location: Location?) = wiaTagRepository.sendSos(location)
}
