/*
 * Stores the current screen number through the repository's setCurrentScreen.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.WiaTagRepository

class SetCurrentScreenUseCase(private val wiaTagRepository: WiaTagRepository) {
    suspend operator fun invoke(screen: Int) = wiaTagRepository.setCurrentScreen(screen)
}
