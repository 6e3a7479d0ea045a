/*
 * Keeps the row list that BaseChatAdapter shows. updateItems and removeChatMessage work on
 * messages: getChatMessages pulls them out of the rows into a copy, the change is made on that
 * copy, and toChatItems rebuilds the rows with fresh headers. Only removeChatMessage notifies the
 * adapter itself; after updateItems the caller must notify it.
 */
package com.jalberix.chat;

import androidx.annotation.Nullable;

import com.jalberix.chat.base.ChatMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The rows of a BaseChatAdapter: messages sorted by time with a date header before each day.
 */
public class ChatItemsHelper {
    private final BaseChatAdapter adapter;
    /**
     * getItems hands out this same instance, so callers see every change.
     */
    private final List<ChatItem> items = new ArrayList<>();

    ChatItemsHelper(BaseChatAdapter adapter) {
        this.adapter = adapter;
    }

    public List<ChatItem> getItems() {
        return items;
    }

    void setItems(List<? extends ChatItem> newItems) {
        items.clear();
        items.addAll(newItems);
    }

    /**
     * Puts older rows first. When the old first day is the new rows' last day, its header goes, so
     * the old first message sits right after the new rows.
     */
    void addItemsToBeginning(List<? extends ChatItem> newItems) {
        // Returning here keeps newItems.get(size - 1) from throwing on an empty list.
        if (newItems.isEmpty()) return;
        ChatItem lastNew = newItems.get(newItems.size() - 1);
        // Example: old rows header Tue, message Tue and new rows header Mon, message Mon, header
        // Tue, early message Tue give header Mon, message Mon, header Tue, early message Tue,
        // message Tue.
        if (!items.isEmpty() && items.get(0) instanceof ChatItem.DateHeader && lastNew instanceof ChatItem.Message
                && ChatItemKt.isSameDay(((ChatItem.DateHeader) items.get(0)).getTime(), ((ChatItem.Message) lastNew).getMessage().getTime())) {
            items.remove(0);
        }
        items.addAll(0, newItems);
    }

    @Nullable
    public ChatMessage<?> getFirstMessage() {
        for (ChatItem item : items) {
            if (item instanceof ChatItem.Message) return ((ChatItem.Message) item).getMessage();
        }
        return null;
    }

    public int chatMessagesSize() {
        return getChatMessages().size();
    }

    /**
     * Replaces the messages with the same id and time and adds the new ones in time order; the
     * other messages stay.
     */
    public void updateItems(List<? extends ChatMessage<?>> list) {
        List<ChatMessage<?>> messages = getChatMessages();
        for (ChatMessage<?> message : list) {
            // indexOf uses ChatMessage.equals, so a message with a new state replaces its old
            // entry, while one whose time changed is added as a new message.
            int index = messages.indexOf(message);
            if (index >= 0) {
                messages.set(index, message);
            } else {
                messages.add(message);
            }
        }
        // Collections.sort is stable, so messages with equal times keep their order.
        Collections.sort(messages, (first, second) -> Long.compare(first.getTime(), second.getTime()));
        setItems(ChatItemKt.toChatItems(messages));
    }

    /** Removes the message, and its day's header when it was that day's last message. */
    public void removeChatMessage(ChatMessage<?> message) {
        List<ChatMessage<?>> messages = getChatMessages();
        // When no message is equal to it, nothing changes and no notify is sent.
        if (messages.remove(message)) {
            setItems(ChatItemKt.toChatItems(messages));
            adapter.notifyDataSetChanged();
        }
    }

    private List<ChatMessage<?>> getChatMessages() {
        List<ChatMessage<?>> messages = new ArrayList<>();
        for (ChatItem item : items) {
            if (item instanceof ChatItem.Message) messages.add(((ChatItem.Message) item).getMessage());
        }
        return messages;
    }
}
