/*
 * Every server call goes through call, which runs the blocking wiatagkit call on the IO dispatcher
 * and returns its outcome as a Result instead of throwing. login and checkHost return true once
 * the client call returns without throwing. The other calls pass on whatever MessageManager
 * returns. Only ServerException and IOException become errors, so any other exception still
 * reaches the caller.
 */
package com.jalberix.wiatag.data.remote

import android.content.Context
import com.google.gson.Gson
import com.jalberix.wiatag.data.ParamNames
import com.jalberix.wiatag.data.models.Config
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.model.Credentials
import com.jalberix.wiatagkit.Message
import com.jalberix.wiatagkit.MessageManager
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The repository's way to the tracking server, through the wiatagkit client. Each call gives
 * SUCCESS, or ERROR with the reason and, when the server refused, its code (5 unknown unit,
 * 6 wrong password).
 */
class WiaTagKitSource(context: Context) {

    suspend fun login(credentials: Credentials, fcmToken: String?): Result<Boolean> = call {
        MessageManager.login(credentials.host, credentials.port, credentials.uid, credentials.pass, fcmToken)
        true
    }

    suspend fun checkHost(credentials: Credentials): Result<Boolean> = call {
        MessageManager.checkHost(credentials.host, credentials.port, credentials.uid, credentials.pass)
        true
    }

    suspend fun sendMessage(message: Message): Result<Any> = call { MessageManager.sendMessage(message) }

    suspend fun sendMessages(messages: List<Message>): Result<Any> = call { MessageManager.sendMessages(messages) }

    /** Tells the server with a "logout" message, then closes the connection even if that failed. */
    suspend fun logout(): Result<Any> = call {
        try {
            // The logout flag goes out as an ordinary message with the parameter set to 1; if
            // sending throws, the finally block still disconnects and the exception then becomes
            // the Result.
            MessageManager.sendMessage(Message().addParam(ParamNames.LOGOUT, 1))
        } finally {
            MessageManager.logout()
        }
    }

    /** The server answers with the config as a packet, which PacketListener stores. */
    suspend fun getConfig(): Result<Any> = call { MessageManager.requestConfig() }

    /**
     * The config is serialised with Gson, the same form PacketListener parses when a config
     * arrives from the server.
     */
    suspend fun sendConfig(config: Config): Result<Any> = call { MessageManager.sendConfig(Gson().toJson(config)) }

    suspend fun sendConfigError(errorTm: Long): Result<Any> = call { MessageManager.sendConfigError(errorTm) }

    suspend fun changePushState(useFcm: Boolean, useTcp: Boolean, fcmToken: String?): Result<Any> = call {
        MessageManager.changePushState(useFcm, useTcp, fcmToken)
    }

    suspend fun sendLogs(logsPath: String): Result<Any> = call { MessageManager.sendLogs(File(logsPath)) }

    /**
     * The Result type follows the lambda's return type; for example, login's lambda ends in true,
     * so it gives Result<Boolean>.
     */
    private suspend fun <T> call(request: () -> T): Result<T> = withContext(Dispatchers.IO) {
        try {
            Result.success(request())
        } catch (e: MessageManager.ServerException) {
            // The server's refusal code is kept in errorCode (for example 6 for a wrong password),
            // and a missing message becomes an empty string.
            Result.error(e.message ?: "", errorCode = e.code)
        } catch (e: IOException) {
            // A network failure carries no server code, so only the reason is passed, falling back
            // to the exception's toString when it has no message.
            Result.error(e.message ?: e.toString())
        }
    }
}
