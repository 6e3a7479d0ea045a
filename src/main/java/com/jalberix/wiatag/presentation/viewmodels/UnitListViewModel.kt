/*
 * Runs the connect use case for a chosen unit and publishes loading, then its result, through the
 * one LiveData that isAlreadyLoggedIn exposes.
 */
package com.jalberix.wiatag.presentation.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.model.Credentials
import com.jalberix.wiatag.domain.usecase.ConnectUnitUseCase
import javax.inject.Inject
import kotlinx.coroutines.launch

/** Connects the app to the unit picked from the account's list. */
class UnitListViewModel @Inject constructor(
    private val connectUnitUseCase: ConnectUnitUseCase
) : ViewModel() {

    private val connectResult = MutableLiveData<Result<*>>()

    /** The result of connectUnit: LOADING, then SUCCESS once logged in, or ERROR. */
    fun isAlreadyLoggedIn(): LiveData<Result<*>> = connectResult

    fun connectUnit(uid: String, password: String, unitName: String) {
        // Set before launching, so observers see LOADING at once. A second call while one is
        // running sets LOADING again, and each result is published as its coroutine finishes.
        connectResult.value = Result.loading(null)
        viewModelScope.launch {
            // The repository sets the host and port of the server the unit logs in on
            connectResult.value = connectUnitUseCase(Credentials(uid, password, "", 0), unitName)
        }
    }
}
