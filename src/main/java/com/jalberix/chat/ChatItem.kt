package com.jalberix.chat

import com.jalberix.chat.base.ChatMessage
import java.util.Calendar

/** A row of the message list: a day's date header or a message. */
sealed class ChatItem {
    class DateHeader(val time: Long) : ChatItem()

    class Message(val message: ChatMessage<*>) : ChatItem()
}

/**
 * The rows for messages sorted by time: each message, with a date header before the first
 * message of every day.
 */
fun toChatItems(list: List<ChatMessage<*>>): List<ChatItem> {
    val items = ArrayList<ChatItem>()
    var lastTime: Long? = null
    list.forEach {
        // On the first message lastTime is null, so the condition holds and the list always starts
        // with a header. Example: messages on Monday, Monday and Tuesday give header, message,
        // message, header, message. Unsorted input can repeat a day's header.
        if (lastTime?.let { time -> isSameDay(time, it.time) } != true) {
            items.add(ChatItem.DateHeader(it.time))
        }
        lastTime = it.time
        items.add(ChatItem.Message(it))
    }
    return items
}

fun isSameDay(first: Long, second: Long): Boolean {
    // Compares year and day of year in the default time zone, so the same two instants can fall on
    // one day in one zone and on two days in another.
    val calendar = Calendar.getInstance()
    calendar.timeInMillis = first
    val firstYear = calendar.get(Calendar.YEAR)
    val firstDay = calendar.get(Calendar.DAY_OF_YEAR)
    calendar.timeInMillis = second
    return firstYear == calendar.get(Calendar.YEAR) && firstDay == calendar.get(Calendar.DAY_OF_YEAR)
}
