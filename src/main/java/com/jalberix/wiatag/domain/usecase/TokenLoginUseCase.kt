/*
 * Logs in with an auth token through the repository's tokenLogin.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.WiaTagRepository

class TokenLoginUseCase(private val wiaTagRepository: WiaTagRepository) {
    suspend operator fun invoke(authToken: String) = wiaTagRepository.tokenLogin(authToken)
}
