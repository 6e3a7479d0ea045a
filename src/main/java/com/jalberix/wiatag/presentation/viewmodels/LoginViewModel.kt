/*
 * Drives login and logout. Every login path posts loading, gets a Result from a use case and
 * passes it to finishLogin. finishLogin logs the result, records the login type in analytics on
 * success and posts the result as a one-time event. Logout posts its result to a second event. The
 * logger is a field set after construction, so the constructor and init blocks must not use it.
 */
package com.jalberix.wiatag.presentation.viewmodels

import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.jalberix.wiatag.SingleLiveEvent
import com.jalberix.wiatag.data.analytics.Analytics
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.domain.model.Credentials
import com.jalberix.wiatag.domain.usecase.CheckCredentialsUseCase
import com.jalberix.wiatag.domain.usecase.ConnectUnitUseCase
import com.jalberix.wiatag.domain.usecase.LoginDeepLinkUseCase
import com.jalberix.wiatag.domain.usecase.LoginHostPortUseCase
import com.jalberix.wiatag.domain.usecase.LogoutUseCase
import com.jalberix.wiatag.domain.usecase.ResolveFirebaseDeepLinkUseCase
import com.jalberix.wiatag.utils.WiaTagLogger
import javax.inject.Inject
import kotlinx.coroutines.launch

/**
 * Logs a unit in by its unique id and password (on the hosted servers, or on a given host and
 * port), or by a login link; and logs it out again.
 */
class LoginViewModel(
    private val analytics: Analytics,
    private val checkCredentialsUseCase: CheckCredentialsUseCase,
    connectUnitUseCase: ConnectUnitUseCase,
    private val loginHostPortUseCase: LoginHostPortUseCase,
    private val logoutUseCase: LogoutUseCase,
    private val loginDeepLinkUseCase: LoginDeepLinkUseCase,
    private val resolveFirebaseDeepLinkUseCase: ResolveFirebaseDeepLinkUseCase
) : ViewModel() {

    @Inject
    lateinit var wiaTagLogger: WiaTagLogger

    // Both are handed on once: a screen shown again does not act on an old result
    private val loginEvent = SingleLiveEvent<Result<*>>()
    private val logoutEvent = SingleLiveEvent<Result<*>>()

    val loginResult: LiveData<Result<*>>
        get() = loginEvent

    val logoutResult: LiveData<Result<*>>
        get() = logoutEvent

    /** Logs in on host:port when a host is given, else on the hosted servers. */
    fun login(uid: String, password: String, host: String, port: Int) {
        loginEvent.value = Result.loading(null)
        viewModelScope.launch {
            val credentials = Credentials(uid, password, host, port)
            // A blank host, empty or spaces only, selects the hosted-server check; any other host
            // goes with its port to loginHostPortUseCase.
            val result = if (host.isBlank()) checkCredentialsUseCase(credentials)
            else loginHostPortUseCase(credentials)
            finishLogin(result, "unit")
        }
    }

    /** Logs in with the unique id and password (parameters uid and pass) a login link holds. */
    fun loginDeepLink(intent: Intent) {
        loginEvent.value = Result.loading(null)
        viewModelScope.launch {
            // A failure to resolve the link is logged and then handled like a link without a
            // unique id.
            val link = try {
                resolveFirebaseDeepLinkUseCase(intent)
            } catch (e: Exception) {
                wiaTagLogger.log(e)
                null
            }
            val uid = link?.getQueryParameter("uid")
            // A missing or blank uid ends here with an error that names the intent's data; no use
            // case runs and no analytics event is sent.
            if (link == null || uid.isNullOrBlank()) {
                loginEvent.value = Result.error("Invalid login link: ${intent.data}")
                return@launch
            }
            // A link without pass logs in with an empty password.
            val password = link.getQueryParameter("pass").orEmpty()
            finishLogin(loginDeepLinkUseCase(Credentials(uid, password, "", 0)), "link")
        }
    }

    private fun finishLogin(result: Result<*>, loginType: String) {
        wiaTagLogger.log("login by $loginType: ${result.status} ${result.message.orEmpty()}")
        // The event name and the parameter key are both login_type; the value is "unit" or "link".
        if (result.status == Status.SUCCESS) analytics.postEvent("login_type", "login_type", loginType)
        loginEvent.value = result
    }

    fun logout() {
        viewModelScope.launch {
            // Logout posts no loading state; observers get only the final result.
            val result = logoutUseCase()
            wiaTagLogger.log("logout: ${result.status}")
            logoutEvent.value = result
        }
    }
}
