/*
 * Sends chat text with its time and an optional location through the repository's sendChatMessage.
 */
package com.jalberix.wiatag.domain.usecase

import android.location.Location
import com.jalberix.wiatag.domain.WiaTagRepository

class SendChatMsgUseCase(private val wiaTagRepository: WiaTagRepository) {
    suspend operator fun invoke(location: Location?, text: String, time: Long) = wiaTagRepository.sendChatMessage(location, text, time)
}
