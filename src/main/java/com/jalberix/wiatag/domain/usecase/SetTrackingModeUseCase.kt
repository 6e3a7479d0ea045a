/*
 * Passes the tracking mode number to the repository's setTrackingMode.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.WiaTagRepository

class SetTrackingModeUseCase(private val wiaTagRepository: WiaTagRepository) {
    suspend operator fun invoke(mode: Int) = wiaTagRepository.setTrackingMode(mode)
}
