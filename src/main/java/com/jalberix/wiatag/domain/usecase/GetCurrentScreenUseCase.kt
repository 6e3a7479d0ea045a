/*
 * Reads the current screen through the repository's getCurrentScreen.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.WiaTagRepository

class GetCurrentScreenUseCase(private val wiaTagRepository: WiaTagRepository) {
    suspend operator fun invoke() = wiaTagRepository.getCurrentScreen()
}
