/*
 * Passes the whole widget list to the repository's setWidgets and returns its result.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.presentation.screens.main.WidgetModel

class SetWidgetsUseCase(private val wiaTagRepository: WiaTagRepository) {
    suspend operator fun invoke(widgets: List<WidgetModel>) = wiaTagRepository.setWidgets(widgets)
}
