/*
 * Sends the logs for the from-to range through the repository's sendLogs; nothing here checks that
 * range.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.WiaTagRepository

class SendLogsUseCase(private val wiaTagRepository: WiaTagRepository) {
    suspend operator fun invoke(from: Long, to: Long) = wiaTagRepository.sendLogs(from, to)
}
