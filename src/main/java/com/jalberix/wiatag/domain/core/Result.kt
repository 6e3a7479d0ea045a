/*
 * Wraps a call's outcome as a status plus optional data, message and error code, and the companion
 * builders fill in the fields each status needs. The success and loading builders never set a
 * message. The data-less error returns Result<Nothing>, which the out variance lets stand in for
 * any Result<T>.
 */
package com.jalberix.wiatag.domain.core

/**
 * The outcome of a repository or use-case call. An error carries its message, the data passed with
 * it (named show by its callers) and the server's error code, when there is one.
 */
class Result<out T>(
    val status: Status,
    val data: T?,
    val message: String?,
    val errorCode: Int? = null
) {
    companion object {
        fun <T> success(data: T?): Result<T> = Result(Status.SUCCESS, data, null)

        fun <T> error(message: String, show: T?, errorCode: Int? = null): Result<T> =
            Result(Status.ERROR, show, message, errorCode)

        /** An error without data; it fits any result type. */
        fun error(message: String, errorCode: Int? = null): Result<Nothing> =
            Result(Status.ERROR, null, message, errorCode)

        fun <T> loading(data: T?): Result<T> = Result(Status.LOADING, data, null)
    }
}
