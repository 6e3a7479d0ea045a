/*
 * Deletes the chat message with the given time through the repository; it does not suspend, so it
 * can be called outside a coroutine.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.WiaTagRepository

class DeleteChatMessageUseCase(private val wiaTagRepository: WiaTagRepository) {
    operator fun invoke(time: Long) = wiaTagRepository.deleteChatMessage(time)
}
