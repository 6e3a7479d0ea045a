/*
 * Saves the config through the repository's saveConfig and returns its result.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.data.models.Config
import com.jalberix.wiatag.domain.WiaTagRepository

class SaveConfigUseCase(private val wiaTagRepository: WiaTagRepository) {
    suspend operator fun invoke(config: Config) = wiaTagRepository.saveConfig(config)
}
