/*
 * Sends the given param through the repository's sendSOnEvent.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.WiaTagRepository

class SendSONUseCase(private val wiaTagRepository: WiaTagRepository) {
    suspend operator fun invoke(param: Int) = wiaTagRepository.sendSOnEvent(param)
}
