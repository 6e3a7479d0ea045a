/*
 * Reads the last error first and the queued count second, in two separate repository calls; the
 * pair keeps that order.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.WiaTagRepository

/** The last send error and the number of messages still queued. */
class GetErrorAndMessagesCountUseCase(private val wiaTagRepository: WiaTagRepository) {
    suspend operator fun invoke(): Pair<String?, Long> =
        Pair(wiaTagRepository.getLastError(), wiaTagRepository.getMessagesCount())
}
