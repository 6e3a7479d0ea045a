/*
 * Stores the chosen map layer through the repository's setCurrentMapLayer.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.WiaTagRepository

class SetCurrentMapLayerUseCase(private val wiaTagRepository: WiaTagRepository) {
    suspend operator fun invoke(layer: Int) = wiaTagRepository.setCurrentMapLayer(layer)
}
