/*
 * BaseChatAdapter picks the callback: in action mode every tap goes to onActionModeMessageClick,
 * and otherwise a tap on a failed message goes to onMessageErrorStateClick.
 */
package com.jalberix.chat

import com.jalberix.chat.attachpanel.Attachment
import com.jalberix.chat.base.ChatMessage

/** Taps and long presses on the rows of BaseChatAdapter. */
interface OnMessageActionsListener {
    fun onActionModeMessageClick(message: ChatMessage<*>, position: Int)

    fun onMessageLongClick(message: ChatMessage<*>, position: Int)

    fun onLinkPreviewClick(link: Link, position: Int)

    fun onMessageAttachmentClick(message: ChatMessage<*>, attachment: Attachment)

    fun onMessageErrorStateClick(message: ChatMessage<*>, position: Int)

    fun onMessageClick(message: ChatMessage<*>, position: Int)
}
