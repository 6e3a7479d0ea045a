/*
 * Reordering the constants changes the codes the receiver gets.
 */
package com.jalberix.chat.linkpreview.transport

/** A parse's outcome; it travels as its ordinal in the ResultReceiver's result code. */
enum class ResultStatus {
    SUCCESS,
    FAIL
}
