package com.jalberix.wiatag.data

import android.content.Context
import com.jalberix.wiatag.data.models.Config
import com.jalberix.wiatag.data.models.UnitModel
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.data.remote.WiaTagKitSource
import com.jalberix.wiatag.data.remote.wialonapi.WialonRemote
import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.domain.model.Credentials
import com.jalberix.wiatagkit.Message
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

internal class WiaTagRepositoryImpl(
    private val context: Context,
    private val wiaTagKitSource: WiaTagKitSource,
    private val wialonRemote: WialonRemote,
    private val deviceDataProvider: DeviceDataProvider
) : WiaTagRepository {

    private val preferences: Preferences = Preferences(context)

    private val repositoryScope: CoroutineScope = CoroutineScope(Dispatchers.IO)

    companion object {
        private const val IP_NAV_PRO = "203.0.113.10"
    }

    private fun prepareShortMessage(message: Message, location: android.location.Location? = null): Message {
        message.time(deviceDataProvider.getCurrentTime())
            .batteryLevel(deviceDataProvider.getBatteryLevel())
        val wiFiRssi = deviceDataProvider.getWiFiRssi()
        // Wi-Fi and LBS data are added only when the device reports them.
        if (wiFiRssi != null) {//if not empty add wifi data
            message.addParam("wifi_rssi", wiFiRssi.toString())
        }
        if (deviceDataProvider.getLbs() != null) {
            message.lbs(deviceDataProvider.getLbs())
        }
        location?.let {
            // Bearing and accuracy are cut to whole numbers, so an accuracy of 4.7 is sent as 4.
            message.location(
                com.jalberix.wiatagkit.Location(
                    it.latitude,
                    it.longitude,
                    it.altitude,
                    it.speed,
                    it.bearing.toInt().toShort(),
                    8
                )
            ).addParam(
                "a",
                it.accuracy.toInt()
            )
        }

        // Add the selected status, if any.
        val statusToSendConfig = preferences.statusToSendConfig
        // The status and its index are sent only while a status is selected.
        if (statusToSendConfig != null) {
            message.addParam("status", statusToSendConfig.first)
            message.addParam("status_index", statusToSendConfig.second)
        }

        return message
    }

    override suspend fun getCredentialsAndConfig(): Pair<Credentials, Config> {
        return preferences.credentialsAndConfig
    }

    override suspend fun getConfig(): Result<Config> {
        return Result.success(preferences.config)
    }

    override suspend fun getUnitList(): Result<List<UnitModel>> =
        try {
            val list = wialonRemote.getUnitsListAndPort(
                preferences.serverUrl,
                preferences.sid!!
            )
            // A missing session ID or missing data throws here. It is caught below and becomes an
            // error result, with an empty message when the exception has none.
            preferences.unitPort = list.data!!.second
            Result.success(list.data.first)
        } catch (e: Exception) {
            Result.error(e.message.orEmpty(), null)
        }

    override suspend fun tokenLogin(authToken: String): Result<String> {
        return try {
            val serverUrl = preferences.serverUrl
            val hstProd = serverUrl == "https://hst-api.wialon.com"
            val session = wialonRemote.loginToken(serverUrl, authToken, "YOUR_APP_ID")
            preferences.sid = session.sid
            preferences.uSerId = session.userId
            preferences.hwIp = session.hwIp
            // Only for this server does the session's base URL replace the stored server URL, so
            // later calls go to that base.
            if (hstProd) preferences.serverUrl = session.baseUrl
            Result.success(session.sid)
        } catch (e: Exception) {
            Result.error(e.message.orEmpty(), null)
        }
    }

    override suspend fun deleteTokenIfNeeded(): Result<*> {
        val prefs = context.getSharedPreferences("unit_preferences", Context.MODE_PRIVATE)
        val authToken: String = prefs?.getString("key_auth_token", "").orEmpty()
        if (authToken.isNotEmpty()) {
            val params = com.google.gson.JsonObject()
            params.addProperty("h", authToken)
            params.addProperty("callMode", "delete")
            val res = wialonRemote.deleteToken(
                preferences.serverUrl,
                params.toString(),
                preferences.sid.orEmpty()
            )
            // The stored token is cleared only after the server confirms the delete. Either way
            // the caller gets success.
            if (res.status == Status.SUCCESS) {
                val prefs = context.getSharedPreferences("unit_preferences", Context.MODE_PRIVATE)
                prefs?.edit()?.putString("key_auth_token", "")?.apply()
            }
        }
        return Result.success(null)
    }

    override suspend fun tryToCreateUnitReLogin(
        unitName: String,
        unitId: String,
        phone: String,
        password: String
    ): Result<Boolean> {
        val res = createUnitAndUpdate(unitName, unitId, phone, password)
        // The call is retried once after logging in again with the stored token, and only for this
        // exact message. The result of that login is ignored, and the retry's result is returned
        // as it is.
        if (res.status == Status.ERROR && res.message == "Invalid session") {
            val prefs = context.getSharedPreferences("unit_preferences", Context.MODE_PRIVATE)
            val authToken: String = prefs?.getString("key_auth_token", "").orEmpty()
            tokenLogin(authToken)
            return createUnitAndUpdate(unitName, unitId, phone, password)
        }
        return res
    }

    private fun createUnitAndUpdate(
        unitName: String,
        unitId: String,
        phone: String,
        unitPw: String
    ): Result<Boolean> {
        return wialonRemote.createUnitAndUpdate(
            preferences.userId,
            UnitModel(
                unitName = unitName,
                unitId = unitId,
                descr = phone,
                unitPw = unitPw
            ),
            preferences.serverUrl,
            preferences.sid!!
        )
    }

    override suspend fun connectUnit(credentials: Credentials, unitName: String): Result<Boolean> {
        val endpoint = preferences.serverUrl
        val hstProd = endpoint == "https://hst-api.wialon.com"
                || endpoint == "https://hst-api.wialon.ru"//Rus
                || endpoint == "https://hst-api.wialon.us"
                || endpoint == "https://hst-api.wialon.eu"//EU
                || endpoint == "https://hst-api.wialon.org"
        val res = if (hstProd) loginCheckingHosts(credentials)
        else {
            // Servers outside the hosted list are reached at the stored endpoint, using the port
            // saved by getUnitList.
            credentials.port = preferences.unitPort
            credentials.host = endpoint
            loginHostPort(credentials)
        }
        // The name is saved only after a successful login with a non-empty name.
        if (!unitName.isNullOrEmpty() && res.status == Status.SUCCESS) {
            preferences.wialonUserName = unitName
        }
        return res
    }

    /** Logs in by checking the available hosts concurrently, then logs in through the kit. */
    override suspend fun loginCheckingHosts(credentials: Credentials): Result<Boolean> {
        var response: Result<Boolean>
        var code: Int? = null
        val hostsList = listOf<String>(IP_NAV_PRO)
        var port = 20963
        // These holders are shared with checkHost, which fills them in from each coroutine, along
        // with the deferred list itself.
        var error = Ref.BooleanRef()
        val log = Ref.ObjectRef<String>()
        log.element = ""
        var countError = Ref.IntRef()
        var countNull = Ref.IntRef()
        val list = mutableListOf<Deferred<*>>()
        hostsList.forEach {
            val d = repositoryScope.async {
                checkHost(
                    it,
                    this@WiaTagRepositoryImpl,
                    credentials,
                    port,
                    error,
                    list,
                    countNull,
                    countError,
                    log
                )
            }
            list.add(d)
        }

        try {
            list.awaitAll()
            // A missing result from any host gives code 6. Code 5 applies only when every host in
            // the list failed, and it replaces code 6.
            if (countNull.element > 0) code = 6
            if (countError.element == hostsList.size) code = 5
        } catch (e: CancellationException) {
            e.printStackTrace()
        }

        // The kit login runs only when a host check left the flag set. On success the flag stays
        // true and the remaining checks are cancelled. On error the flag is cleared and the kit's
        // message and code are used.
        if (error.element) {
            val resultLogin = wiaTagKitSource.login(credentials, preferences.fcmToken)
            when (resultLogin.status) {
                Status.SUCCESS -> {
                    preferences.credentials = credentials.apply { host = credentials.host }
                    error.element = true
                    list.forEach {
                        it.cancel()
                    }
                }

                Status.ERROR -> {
                    error.element = false
                    log.element += "\n" + "host" + ": " + credentials.host + " " + resultLogin.message
                    code = resultLogin.errorCode
                }

                else -> {
                    response = Result.error("", null)
                }
            }
        }
        if (error.element) {
            sendLoginEvent()
            response = Result.success(true)
        } else {
            response = Result.error(log.element, null, code)
        }
        return response
    }

    override suspend fun getWialonUserName(): Result<String> {
        val wialonUserName = preferences.wialonUserName
        // A missing stored name is reported as an error rather than an empty success.
        return if (wialonUserName == null)
            Result.error("no user", null)
        else
            Result.success(wialonUserName)
    }
}
