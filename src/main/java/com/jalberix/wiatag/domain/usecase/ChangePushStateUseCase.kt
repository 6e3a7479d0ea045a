/*
 * Passes the FCM and TCP push choices to the repository's changePushState and returns its result.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.WiaTagRepository

class ChangePushStateUseCase(private val wiaTagRepository: WiaTagRepository) {
    suspend operator fun invoke(useFcm: Boolean, useTcp: Boolean) = wiaTagRepository.changePushState(useFcm, useTcp)
}
