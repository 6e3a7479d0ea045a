/*
 * Checks one host for a login and records the outcome in shared reference holders. This lets
 * parallel calls for different hosts report success, error counts and messages into the same
 * counters. On success it saves the credentials and cancels the other jobs.
 */
package com.jalberix.wiatag.data

import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.domain.model.Credentials
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Deferred

internal suspend fun WiaTagRepositoryImpl.checkLoginHost(
    host: String,
    credentials: Credentials,
    port: Int,
    isSuccess: Ref.BooleanRef,
    jobs: List<Deferred<Any>>,
    invalidPasswordCount: Ref.IntRef,
    invalidUserCount: Ref.IntRef,
    exceptionMessage: Ref.ObjectRef<String>
): Any {
    val result = wiaTagKitSource.checkHost(
        credentials = Credentials(
            uid = credentials.uid,
            pass = credentials.pass,
            host = host,
            port = port
        )
    )

    return when (result.status) {
        Status.SUCCESS -> {
            // This changes the passed credentials, so the saved copy carries the host that
            // succeeded.
            preferences.setCredentials(credentials.apply { this.host = host })
            isSuccess.element = true
            // cancel all another jobs if success login
            jobs.forEach {
                // Cancels every job in the list, so the remaining host checks stop once one
                // succeeds.
                it.cancel()
            }
        }

        Status.ERROR -> {
            // error code 6: invalid password, 5: invalid user
            when (result.errorCode) {
                6 -> invalidPasswordCount.element++
                5 -> invalidUserCount.element++
            }

            // Each failing host adds a new line, so the message holds one entry per failed host.
            exceptionMessage.element = "${exceptionMessage.element}\nhost: $host ${result.message}"
        }

        else -> {
            // Only this branch returns a Result; the other branches yield Unit.
            Result.error("", errorCode = result.errorCode)
        }
    }
}
