/*
 * Sets the status by name and id through the repository's setStatus; unlike sendStatus, neither
 * value may be null.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.WiaTagRepository

class SetStatusUseCase(private val wiaTagRepository: WiaTagRepository) {
    suspend operator fun invoke(status: String, statusId: Int) = wiaTagRepository.setStatus(status, statusId)
}
