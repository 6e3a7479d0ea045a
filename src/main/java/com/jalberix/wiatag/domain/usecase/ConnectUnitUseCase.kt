/*
 * Connects the named unit with the given credentials through the repository's connectUnit and
 * returns its result.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.model.Credentials

class ConnectUnitUseCase(private val wiaTagRepository: WiaTagRepository) {
    suspend operator fun invoke(credentials: Credentials, unitName: String) = wiaTagRepository.connectUnit(credentials, unitName)
}
