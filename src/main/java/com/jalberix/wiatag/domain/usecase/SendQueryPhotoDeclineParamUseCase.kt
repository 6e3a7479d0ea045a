/*
 * Sends the given value through the repository's sendQueryPhotoDeclineEvent.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.WiaTagRepository

class SendQueryPhotoDeclineParamUseCase(private val wiaTagRepository: WiaTagRepository) {
    suspend operator fun invoke(value: Int) = wiaTagRepository.sendQueryPhotoDeclineEvent(value)
}
