/*
 * Sends a remote message's time, its optional location and its optional params through the
 * repository's sendRemoteMessage.
 */
package com.jalberix.wiatag.domain.usecase

import android.location.Location
import com.jalberix.wiatag.domain.WiaTagRepository

class SendRemoteMessageUseCase(private val wiaTagRepository: WiaTagRepository) {
    suspend operator fun invoke(time: Long, location: Location?, params: String?) = wiaTagRepository.sendRemoteMessage(time, location, params)
}
