/*
 * The three states a Result can be in, read from its status field.
 */
package com.jalberix.wiatag.domain.core

enum class Status {
    SUCCESS,
    ERROR,
    LOADING
}
