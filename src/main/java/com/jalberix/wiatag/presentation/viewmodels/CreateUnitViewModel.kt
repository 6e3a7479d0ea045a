/*
 * Runs unit creation and then connection as one step and reports a single result.
 * createAndConnectUnit posts loading, then creates the unit on the IO dispatcher. Only after a
 * successful creation does it connect with the new unit's id and password. Otherwise it posts the
 * failed creation result, or an exception turned into an error.
 */
package com.jalberix.wiatag.presentation.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.domain.model.Credentials
import com.jalberix.wiatag.domain.usecase.ConnectUnitUseCase
import com.jalberix.wiatag.domain.usecase.CreateUnitUseCase
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** Creates a unit in the logged-in account, then connects the app to it. */
class CreateUnitViewModel @Inject constructor(
    private val createUnitUseCase: CreateUnitUseCase,
    private val connectUnitUseCase: ConnectUnitUseCase
) : ViewModel() {

    private val createdAndLoggedIn = MutableLiveData<Result<*>>()

    val unitCreatedAndLoggedIn: LiveData<Result<*>>
        get() = createdAndLoggedIn

    fun createAndConnectUnit(unitName: String, unitId: String, phone: String, password: String) {
        // Posted before the coroutine starts, so observers see loading at once.
        createdAndLoggedIn.value = Result.loading(null)
        viewModelScope.launch {
            // Creating blocks on the network; without a session it fails before asking the server
            val created = try {
                withContext(Dispatchers.IO) {
                    createUnitUseCase(unitName, unitId, phone, password)
                }
            } catch (e: Exception) {
                // An exception without a message still gives a non-empty error text through
                // toString.
                Result.error(e.message ?: e.toString())
            }
            createdAndLoggedIn.value = if (created.status == Status.SUCCESS) {
                // The connect result becomes the final result, so SUCCESS here means that both
                // steps succeeded.
                connectUnitUseCase(Credentials(unitId, password, "", 0), unitName)
            } else {
                created
            }
        }
    }
}
