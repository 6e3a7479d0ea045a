package com.jalberix.wiatag.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalberix.wiatag.SingleLiveEvent
import com.jalberix.wiatag.data.models.UnitModel
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.domain.usecase.ConnectUnitUseCase
import com.jalberix.wiatag.domain.usecase.GetUnitsUseCase
import com.jalberix.wiatag.domain.usecase.TokenLoginUseCase
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Shared by the web login screens and the unit list (activity scope): logs in with the token a web
 * login gave and loads the account's units.
 */
class UnitsAfterLoginViewModel @Inject constructor(
    private val tokenLoginUseCase: TokenLoginUseCase,
    private val getUnitsUseCase: GetUnitsUseCase,
    connectUnitUseCase: ConnectUnitUseCase
) : ViewModel() {

    // Handed to an observer once, so a login screen shown again does not act on a result it has
    // already acted on; the unit list reads the value itself.
    private val unitsResult = SingleLiveEvent<Result<List<UnitModel>>>()

    val unitsResultLiveData: LiveData<Result<List<UnitModel>>>
        get() = unitsResult

    fun tokenLogin(token: String) {
        viewModelScope.launch {
            val login = tokenLoginUseCase(token)
            unitsResult.value = if (login.status == Status.SUCCESS) {
                getUnitsUseCase()
            } else {
                Result.error<List<UnitModel>>(login.message.orEmpty(), null)
            }
        }
    }
}
