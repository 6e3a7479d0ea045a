/*
 * Logs in through the repository's loginHostPort, unlike the credentials and deep-link paths,
 * which use loginCheckingHosts.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.model.Credentials

class LoginHostPortUseCase(private val wiaTagRepository: WiaTagRepository) {
    suspend operator fun invoke(credentials: Credentials) = wiaTagRepository.loginHostPort(credentials)
}
