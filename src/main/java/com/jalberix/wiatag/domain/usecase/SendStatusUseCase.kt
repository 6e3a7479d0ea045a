/*
 * Sends a status by name and id, either of which may be null, with an optional location through
 * sendStatus.
 */
package com.jalberix.wiatag.domain.usecase

import android.location.Location
import com.jalberix.wiatag.domain.WiaTagRepository

class SendStatusUseCase(private val wiaTagRepository: WiaTagRepository) {
    suspend operator fun invoke(statusName: String?, statusId: Int?, location: Location?) = wiaTagRepository.sendStatus(statusName, statusId, location)
}
