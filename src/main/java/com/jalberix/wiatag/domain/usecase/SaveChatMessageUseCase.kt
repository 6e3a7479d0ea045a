/*
 * Stores chat messages through the repository's saveChatMessage and passes the list on unchanged.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.data.db.MessageEntity
import com.jalberix.wiatag.domain.WiaTagRepository

class SaveChatMessageUseCase(private val wiaTagRepository: WiaTagRepository) {
    suspend operator fun invoke(messages: List<MessageEntity>) = wiaTagRepository.saveChatMessage(messages)
}
