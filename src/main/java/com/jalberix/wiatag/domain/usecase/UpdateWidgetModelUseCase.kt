/*
 * Passes a single widget to the repository's updateWidget, whereas setWidgets takes the whole
 * list.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.presentation.screens.main.WidgetModel

class UpdateWidgetModelUseCase(private val wiaTagRepository: WiaTagRepository) {
    suspend operator fun invoke(widget: WidgetModel) = wiaTagRepository.updateWidget(widget)
}
