/*
 * Passes the unit name, id, phone and password to the repository's tryToCreateUnitReLogin and
 * returns its result.
 */
package com.jalberix.wiatag.domain.usecase

import com.jalberix.wiatag.domain.WiaTagRepository

class CreateUnitUseCase(private val wiaTagRepository: WiaTagRepository) {
    suspend operator fun invoke(unitName: String, unitId: String, phone: String, password: String) = wiaTagRepository.tryToCreateUnitReLogin(unitName, unitId, phone, password)
}
