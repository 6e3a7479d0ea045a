/*
 * Declares the app's data operations: sending messages, events and locations, logging in and
 * setting up units, and reading or storing settings such as status, widgets, map layer and push
 * state. WiaTagRepositoryImpl implements it, and RepositoryModule binds it as a singleton. Almost
 * every member is a suspend function returning a Result, so callers must run them inside a
 * coroutine.
 */
package com.jalberix.wiatag.domain

import android.location.Location
import com.jalberix.wiatag.data.db.MessageEntity
import com.jalberix.wiatag.data.models.Config
import com.jalberix.wiatag.data.models.UnitModel
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.model.Credentials
import com.jalberix.wiatag.presentation.screens.main.WidgetModel

interface WiaTagRepository {
    /**
     * This is one of three non-suspending members, with prepareTextMessage and deleteChatMessage,
     * so it can be called outside a coroutine and returns nothing that could signal failure.
     */
    fun migrateIfNeeded()
    suspend fun getMessagesCount(): Long
    suspend fun getLastError(): String?
    suspend fun sendSOnEvent(param: Int): Result<*>
    /**
     * Result<*> uses a star projection, so any value it carries reads as Any? and needs a cast
     * before use.
     */
    suspend fun sendQueryPhotoDeclineEvent(value: Int): Result<*>

    suspend fun sendLoginEvent(): Result<*>
    suspend fun sendLogoutEvent(): Result<*>
    suspend fun checkSystemLocationServiceState(): Result<*>
    suspend fun sendText(text: String, location: Location?): Result<*>
    suspend fun sendStatus(statusName: String?, statusId: Int?, location: Location?): Result<*>
    suspend fun setCurrentScreen(screen: Int): Result<Boolean>
    suspend fun getCurrentScreen(): Result<Int>
    /**
     * Returns a plain Pair rather than a Result, so the signature offers no failure value; the
     * caller receives a nullable name together with a Long.
     */
    suspend fun getLastStatus(): Pair<String?, Long>
    suspend fun sendImage(imageName: String, imagePath: String, location: Location?, text: String, isPhoto: Boolean): Result<*>
    suspend fun sendTextMessage(location: Location?, text: String): Result<*>
    /**
     * Builds a MessageEntity without suspending; MessageEntity is the type that sendMessage and
     * saveMessages accept.
     */
    fun prepareTextMessage(text: String): MessageEntity

    /**
     * Result<Any> fixes the value type to non-null Any, unlike the star-projected Result<*>
     * members above.
     */
    suspend fun sendCurrentLocation(location: Location?): Result<Any>
    suspend fun sendBleStateEvent(location: Location?): Result<Any>
    suspend fun sendRemoteMessage(time: Long, location: Location?, params: String?): Result<Any>
    suspend fun sendQR(text: String?, location: Location?): Result<Any>
    suspend fun sendNFC(text: String?, location: Location?): Result<Any>
    suspend fun sendSos(loc: Location?): Result<Any>
    suspend fun saveConfig(config: Config): Result<Any>
    suspend fun sendHeartBeat(): Result<Any>
    suspend fun setTrackingMode(mode: Int): Result<Boolean>

    /**
     * Like getLastStatus, this returns a bare Pair, so no failure can be expressed through the
     * return type.
     */
    suspend fun getCredentialsAndConfig(): Pair<Credentials, Config>
    suspend fun getConfig(): Result<Config>
    suspend fun getUnitList(): Result<List<UnitModel>>
    suspend fun tokenLogin(authToken: String): Result<String>
    suspend fun deleteTokenIfNeeded(): Result<*>
    suspend fun tryToCreateUnitReLogin(unitName: String, unitId: String, phone: String, password: String): Result<Boolean>
    suspend fun connectUnit(credentials: Credentials, unitName: String): Result<Boolean>
    suspend fun loginCheckingHosts(credentials: Credentials): Result<Boolean>
    suspend fun getWialonUserName(): Result<String>

    suspend fun loginHostPort(credentials: Credentials): Result<Boolean>
    suspend fun logout(): Result<Boolean>
    suspend fun sendMessage(messageEntity: MessageEntity): Result<Any>
    suspend fun unloadUnsentMessages(): Result<Any>
    suspend fun saveMessages(messages: List<MessageEntity>): Result<List<Long>>
    fun deleteChatMessage(time: Long)
    suspend fun sendChatMessage(location: Location?, text: String, time: Long): Result<Any>
    suspend fun saveChatMessage(messages: List<MessageEntity>): Result<*>
    suspend fun sendLogs(from: Long, to: Long): Result<*>
    /**
     * The default of null lets callers omit errorTm; an override in an implementation inherits
     * this default and cannot declare its own.
     */
    suspend fun sendConfig(errorTm: Long? = null): Result<Any>

    suspend fun isAlreadyLoggedIn(): Result<Boolean>
    suspend fun getCredentials(): Result<Credentials>
    /**
     * Result<out Any> is covariant, so an implementation may return a Result of any narrower type,
     * such as Result<Boolean>.
     */
    suspend fun changePushState(useFcm: Boolean, useTcp: Boolean): Result<out Any>
    suspend fun getWidgets(): Result<List<WidgetModel>>
    suspend fun getCurrentStatus(): Result<String>
    suspend fun setStatus(status: String, statusId: Int): Result<out Any>
    suspend fun setCurrentMapLayer(layer: Int): Result<out Any>
    suspend fun getCurrentMapLayer(): Result<Int>
    suspend fun setWidgets(widgets: List<WidgetModel>): Result<Boolean>
    suspend fun updateWidget(widget: WidgetModel): Result<Boolean>
    suspend fun getPushState(): Result<Pair<Boolean, Boolean>>
}
