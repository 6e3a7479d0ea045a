/*
 * Sends an image by name and path, with text and an optional location; isPhoto goes to the
 * repository unchanged.
 */
package com.jalberix.wiatag.domain.usecase

import android.location.Location
import com.jalberix.wiatag.domain.WiaTagRepository

class SendImageUseCase(private val wiaTagRepository: WiaTagRepository) {
    suspend operator fun invoke(imageName: String, imagePath: String, location: Location?, text: String, isPhoto: Boolean) = wiaTagRepository.sendImage(imageName, imagePath, location, text, isPhoto)
}
