/*
 * Sends the config through the repository's sendConfig; errorTm is null when the caller leaves it
 * out.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.WiaTagRepository

class SendConfigUseCase(private val wiaTagRepository: WiaTagRepository) {
    suspend operator fun invoke(errorTm: Long? = null) = wiaTagRepository.sendConfig(errorTm)
}
