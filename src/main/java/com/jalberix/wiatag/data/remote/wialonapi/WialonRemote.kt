/*
 * Every HTTP exchange goes through call, which does one blocking POST and parses the whole body as
 * JSON. request wraps call for the Result-returning methods: it turns an "error" field or any
 * thrown exception into Result.error, and otherwise applies the method's own reader. loginToken
 * throws instead, and it sends no sid because none exists yet; the sid in its Session is what
 * later calls pass in. The suspend methods move the work to the IO dispatcher, while
 * createUnitAndUpdate runs on its caller's thread.
 */
package com.jalberix.wiatag.data.remote.wialonapi

import android.content.Context
import com.jalberix.wiatag.data.models.UnitModel
import com.jalberix.wiatag.domain.core.Result
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Client of the account server's HTTP API at the server URL each call is given: a call posts its
 * parameters as a JSON object (form field "params", with the session id "sid" once logged in) to
 * <server>/api/<service> and reads a JSON object back; {"error": reason} means refused.
 */
class WialonRemote(context: Context) {

    /** The session a token login opens: its id, the user's id, the tracker's IP and the API base. */
    class Session(val sid: String?, val userId: Long, val hwIp: String?, val baseUrl: String)

    /** Opens a session with an OAuth token; throws with the server's reason when refused. */
    suspend fun loginToken(serverUrl: String, token: String, appId: String): Session =
        withContext(Dispatchers.IO) {
            val params = JSONObject().put("token", token).put("app_id", appId)
            val answer = call(serverUrl, "token_login", params.toString(), null)
            /**
             * optString gives an empty string for an absent field, so only a non-empty error
             * refuses. A missing sid or user_id still throws from getString or getLong.
             */
            answer.optString("error").takeIf { it.isNotEmpty() }?.let { throw IOException(it) }
            /**
             * When the answer has no base_url, the Session keeps the serverUrl this call used as
             * its base.
             */
            Session(
                answer.getString("sid"),
                answer.getLong("user_id"),
                answer.optString("hw_ip"),
                answer.optString("base_url", serverUrl)
            )
        }

    /** The account's units and the port they log in on at the tracking server. */
    suspend fun getUnitsListAndPort(serverUrl: String, sid: String): Result<Pair<List<UnitModel>, Int>> =
        withContext(Dispatchers.IO) {
            // A unit missing name or uid throws inside the reader, and request turns that into
            // Result.error. Missing phone or password become empty strings.
            request(serverUrl, "units", "{}", sid) { answer ->
                val units = answer.getJSONArray("units")
                val list = (0 until units.length()).map {
                    val unit = units.getJSONObject(it)
                    UnitModel(
                        unitName = unit.getString("name"),
                        unitId = unit.getString("uid"),
                        descr = unit.optString("phone"),
                        unitPw = unit.optString("password")
                    )
                }
                // The port is read last, so a missing port fails the whole result even when every
                // unit parsed.
                Pair(list, answer.getInt("port"))
            }
        }

    /** Creates the unit with its unique id, phone (descr) and password; blocks the calling thread. */
    fun createUnitAndUpdate(userId: Long?, unit: UnitModel, serverUrl: String, sid: String): Result<Boolean> {
        // With org.json, putting a null value removes the key, so a null userId leaves user_id out
        // of the params.
        val params = JSONObject().put("user_id", userId).put("name", unit.name).put("uid", unit.uid)
            .put("phone", unit.descr).put("password", unit.psw)
        // The answer's content is ignored, and any reply without an error counts as success.
        return request(serverUrl, "create_unit", params.toString(), sid) { true }
    }

    /** Sends a token call (e.g. {"h": token, "callMode": "delete"}). */
    suspend fun deleteToken(serverUrl: String, paramsJson: String, sid: String): Result<Boolean> =
        withContext(Dispatchers.IO) {
            request(serverUrl, "token", paramsJson, sid) { true }
        }

    private fun <T> request(
        serverUrl: String,
        service: String,
        params: String,
        sid: String,
        read: (JSONObject) -> T
    ): Result<T> = try {
        val answer = call(serverUrl, service, params, sid)
        val error = answer.optString("error")
        // An empty or absent "error" means success. For example, {"error":"denied"} gives
        // Result.error("denied") without running read.
        if (error.isNotEmpty()) Result.error<T>(error, null) else Result.success(read(answer))
    } catch (e: Exception) {
        // This catches every Exception, including JSON failures thrown by read, so the callers
        // receive them as Result.error instead of an exception.
        Result.error<T>(e.message ?: e.toString(), null)
    }

    private fun call(serverUrl: String, service: String, params: String, sid: String?): JSONObject {
        // The service name is appended to the path without escaping; for example, service "units"
        // posts to serverUrl + "/api/units".
        val connection = URL("$serverUrl/api/$service").openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = TIMEOUT_MS
            connection.readTimeout = TIMEOUT_MS
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            // params and sid are URL-encoded so that braces, quotes or & inside them cannot break
            // the form fields.
            var body = "params=" + URLEncoder.encode(params, "UTF-8")
            if (sid != null) body += "&sid=" + URLEncoder.encode(sid, "UTF-8")
            // use closes the output stream after the body is written and before the response code
            // is read.
            connection.outputStream.use { it.write(body.toByteArray()) }
            val code = connection.responseCode
            // Codes of 400 and above read errorStream, whose JSON body can carry the server's
            // reason. When that stream is missing, an IOException naming the code is thrown
            // instead.
            val stream = (if (code < 400) connection.inputStream else connection.errorStream)
                ?: throw IOException("HTTP $code")
            return JSONObject(stream.bufferedReader().use { it.readText() })
        } finally {
            // disconnect runs on every path, including thrown parse and network errors.
            connection.disconnect()
        }
    }

    private companion object {
        /**
         * The 15 s limit applies separately to connecting and to each blocking read.
         */
        const val TIMEOUT_MS = 15000
    }
}
