/*
 * Sends QR text, which may be null, with an optional location through the repository.
 */
package com.jalberix.wiatag.domain.usecase

import android.location.Location
import com.jalberix.wiatag.domain.WiaTagRepository

class SendQRUseCase(private val wiaTagRepository: WiaTagRepository) {
    suspend operator fun invoke(text: String?, location: Location?) = wiaTagRepository.sendQR(text, location)
}
