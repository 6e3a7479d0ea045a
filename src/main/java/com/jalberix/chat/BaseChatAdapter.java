/*
 * Shows the rows of a ChatItemsHelper as two view types, date headers and message bubbles, and
 * tells HeaderItemDecoration which positions are headers and how to draw them. Binding a message
 * looks up the first web address in its text in MemoryCache. On a miss it asks AsyncParseExecutor
 * to parse the address, and onParsed later rebinds the visible rows, which then find the result
 * cached. The selection lives in selectedMessages and is read only while binding, for the bubble
 * colour, so every change to it is followed by a notify call.
 */
package com.jalberix.chat;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jalberix.chat.attachpanel.Attachment;
import com.jalberix.chat.attachpanel.DefaultIconConverter;
import com.jalberix.chat.base.ChatMessage;
import com.jalberix.chat.base.MessageState;
import com.jalberix.chat.base.MessageType;
import com.jalberix.chat.linkpreview.WebPage;
import com.jalberix.chat.linkpreview.transport.AsyncParseExecutor;
import com.jalberix.chat.linkpreview.transport.OnLinkParsedListener;
import com.jalberix.chat.linkpreview.transport.Response;
import com.jalberix.chat.linkpreview.transport.cache.MemoryCache;
import com.jalberix.chat.stickyheader.HeaderItemDecoration;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The message list: a date header before each day, outgoing messages at the end side with their
 * sending state, incoming ones at the start. A message whose text holds a web address gets a
 * preview of that page once it is parsed. In action mode taps select messages.
 */
public class BaseChatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements HeaderItemDecoration.StickyHeader, OnLinkParsedListener {
    /**
     * getItemViewType returns these, and onCreateViewHolder picks the layout by them: DateHeader
     * rows are headers and every other row is a message.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_MESSAGE = 1;

    /**
     * The row list that every position in this adapter indexes; the helper keeps this adapter so
     * that removeChatMessage can notify it.
     */
    private final ChatItemsHelper itemsHelper = new ChatItemsHelper(this);
    /**
     * Searched with ChatMessage.equals, which compares only id and time, so a new instance of a
     * message whose state changed is still found selected.
     */
    private final List<ChatMessage<?>> selectedMessages = new ArrayList<>();
    private final DefaultIconConverter iconConverter = new DefaultIconConverter();
    /**
     * Both formats take the default locale in force when the adapter is built: headers show a
     * medium date, rows a short time.
     */
    private final DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.MEDIUM);
    private final DateFormat timeFormat = DateFormat.getTimeInstance(DateFormat.SHORT);
    /**
     * Null until set; without a listener every tap does nothing and long presses are left
     * unconsumed.
     */
    @Nullable
    private OnMessageActionsListener messageActionsListener;
    /**
     * Null until setLayoutManager is called, and onParsed rebinds nothing while it is null.
     */
    @Nullable
    private LinearLayoutManager layoutManager;
    /**
     * The click handlers read this at tap time, not at bind time, so a row bound before action
     * mode started still acts as in action mode.
     */
    private boolean isActionMode = false;

    public void setMessageActionsListener(OnMessageActionsListener messageActionsListener) {
        this.messageActionsListener = messageActionsListener;
    }

    public ChatItemsHelper getItemsHelper() {
        return itemsHelper;
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    /** Also listens for parsed links, until the chat's onDestroy clears the listeners. */
    public void setRecycler(RecyclerView recyclerView) {
        // Only the recycler's context is used; the recycler itself is not kept.
        executor(recyclerView.getContext()).addListener(this);
    }

    /**
     * This is the live list, not a copy, so changes made through it skip the adapter's notify
     * calls.
     */
    public List<ChatMessage<?>> getSelectedMessages() {
        return selectedMessages;
    }

    /**
     * remove returns false when the message was not selected, so one call either adds it or
     * removes it. Header rows and out-of-range positions do nothing, because messageAt returns
     * null for them.
     */
    public void toggleMessageInActionMode(int position) {
        ChatMessage<?> message = messageAt(position);
        if (message == null) return;
        if (!selectedMessages.remove(message)) selectedMessages.add(message);
        notifyItemChanged(position);
    }

    /** Resending is offered when every selected message failed to go out. */
    public boolean isRepeatActionButtonVisible() {
        for (ChatMessage<?> message : selectedMessages) {
            if (message.getState() != MessageState.FAILED) return false;
        }
        // An empty selection gets through the loop, so this check keeps the button hidden in that
        // case.
        return !selectedMessages.isEmpty();
    }

    /** Leaving action mode drops the selection. */
    public void setActionMode(boolean enabled) {
        isActionMode = enabled;
        if (!enabled) selectedMessages.clear();
        // Every row is rebound, so bubbles that were selected lose their selection colour.
        notifyDataSetChanged();
    }

    public void setItems(List<? extends ChatItem> items) {
        // The rows are used as given, headers included; toChatItems builds such a list from
        // messages sorted by time.
        itemsHelper.setItems(items);
        notifyDataSetChanged();
    }

    public void addItemsToBeginning(List<? extends ChatItem> items) {
        // The helper may drop the old first header, so the change is not one plain insert at the
        // top, and the full notify covers that.
        itemsHelper.addItemsToBeginning(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return itemsHelper.getItems().size();
    }

    @Override
    public int getItemViewType(int position) {
        return isHeader(position) ? TYPE_HEADER : TYPE_MESSAGE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_HEADER) {
            // Inflated with attachToRoot false, because RecyclerView adds the row view itself.
            return new HeaderViewHolder(inflater.inflate(R.layout.chat_item_date_header, parent, false));
        }
        return new MessageViewHolder(inflater.inflate(R.layout.chat_item_message, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            // Message holders are made only for rows that isHeader rejects, and ChatItem has just
            // two kinds, so messageAt returns a message for them.
            bindHeaderData(holder.itemView, position);
        } else {
            ((MessageViewHolder) holder).bind(messageAt(position));
        }
    }

    @Override
    public int getHeaderPositionForItem(int itemPosition) {
        // Walks back from the item, the item included, to the nearest header. Example: for rows
        // header, message, message, header, message, item 2 gives 0 and item 4 gives 3. When no
        // header is at or above the item, the result is NO_POSITION.
        for (int position = itemPosition; position >= 0; position--) {
            if (isHeader(position)) return position;
        }
        return RecyclerView.NO_POSITION;
    }

    @Override
    public int getHeaderLayout(int headerPosition) {
        // The pinned header uses the same layout as header rows, so bindHeaderData fills both.
        return R.layout.chat_item_date_header;
    }

    @Override
    public void bindHeaderData(@NonNull View header, int headerPosition) {
        // headerPosition must hold a DateHeader, or the cast throws, and the layout's root must be
        // a TextView. For rows built by toChatItems, the header's time is that of its day's first
        // message.
        long time = ((ChatItem.DateHeader) itemsHelper.getItems().get(headerPosition)).getTime();
        ((TextView) header).setText(dateFormat.format(new Date(time)));
    }

    @Override
    public boolean isHeader(int itemPosition) {
        List<ChatItem> items = itemsHelper.getItems();
        // Out-of-range positions give false instead of throwing, so getHeaderPositionForItem and
        // the decoration can ask about any position.
        return itemPosition >= 0 && itemPosition < items.size() && items.get(itemPosition) instanceof ChatItem.DateHeader;
    }

    /** The rows on screen are bound again; the others show the preview when they are bound. */
    @Override
    public void onParsed(@NonNull String link) {
        // The parsed link is not matched to rows: every visible row is rebound and reads the cache
        // again. Example: first 3 and last 7 rebind 5 rows.
        if (layoutManager == null) return;
        int first = layoutManager.findFirstVisibleItemPosition();
        int last = layoutManager.findLastVisibleItemPosition();
        // NO_POSITION means no row is laid out, so nothing is rebound.
        if (first != RecyclerView.NO_POSITION) notifyItemRangeChanged(first, last - first + 1);
    }

    /** A link that can't be parsed gets no preview. */
    @Override
    public void onParseError(@NonNull String link) {
    }

    @Nullable
    private ChatMessage<?> messageAt(int position) {
        ChatItem item = position >= 0 && position < getItemCount() ? itemsHelper.getItems().get(position) : null;
        return item instanceof ChatItem.Message ? ((ChatItem.Message) item).getMessage() : null;
    }

    private static AsyncParseExecutor executor(Context context) {
        return AsyncParseExecutor.Companion.getInstance(context.getApplicationContext(), false);
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * This is an inner class, so bind reads the adapter's selection, action mode and listener.
     */
    class MessageViewHolder extends RecyclerView.ViewHolder {
        private final LinearLayout root;
        private final View bubble;
        private final TextView attachmentView;
        private final TextView textView;
        private final View linkPreview;
        private final TextView linkPreviewHost;
        private final TextView linkPreviewTitle;
        private final TextView linkPreviewDescription;
        private final TextView timeView;

        MessageViewHolder(View itemView) {
            super(itemView);
            // The row's root must be a LinearLayout; its gravity places the bubble at the end or
            // the start.
            root = (LinearLayout) itemView;
            bubble = itemView.findViewById(R.id.chatMessageBubble);
            attachmentView = itemView.findViewById(R.id.chatMessageAttachment);
            textView = itemView.findViewById(R.id.chatMessageText);
            linkPreview = itemView.findViewById(R.id.chatLinkPreview);
            linkPreviewHost = itemView.findViewById(R.id.chatLinkPreviewHost);
            linkPreviewTitle = itemView.findViewById(R.id.chatLinkPreviewTitle);
            linkPreviewDescription = itemView.findViewById(R.id.chatLinkPreviewDescription);
            timeView = itemView.findViewById(R.id.chatMessageTime);
        }

        /**
         * Sets every view and listener on each call, because a recycled holder still carries the
         * previous message's text, visibilities and listeners.
         */
        void bind(ChatMessage<?> message) {
            Context context = itemView.getContext();
            boolean isOutgoing = message.getMessageType() == MessageType.OUTGOING;
            root.setGravity(isOutgoing ? Gravity.END : Gravity.START);
            // When choosing the bubble colour, selection wins over direction.
            int color = selectedMessages.contains(message) ? R.color.chat_selected_bubble
                    : isOutgoing ? R.color.chat_outgoing_bubble : R.color.chat_incoming_bubble;
            bubble.setBackgroundColor(ContextCompat.getColor(context, color));

            textView.setText(message.getText());
            // Text made only of whitespace hides the view, as for a message that holds just an
            // attachment.
            ChatUtilsKt.setVisibility(!message.getText().trim().isEmpty(), textView);

            Attachment attachment = message.getAttachment();
            ChatUtilsKt.setVisibility(attachment != null, attachmentView);
            if (attachment != null) {
                attachmentView.setText(attachment.getValue());
                // The icon goes on the start side; 0 leaves the other sides without a drawable.
                attachmentView.setCompoundDrawablesRelativeWithIntrinsicBounds(iconConverter.convert(attachment.getType()), 0, 0, 0);
            }

            String time = timeFormat.format(new Date(message.getTime()));
            if (isOutgoing) {
                // Only outgoing rows show a state, and NORMAL and UNREAD both read as sent.
                int state = message.getState() == MessageState.SENDING ? R.string.chat_state_sending
                        : message.getState() == MessageState.FAILED ? R.string.chat_state_failed : R.string.chat_state_sent;
                time = context.getString(R.string.chat_time_with_state, time, context.getString(state));
            }
            timeView.setText(time);

            Link link = Link.find(message.getText());
            Response response = link == null ? null : MemoryCache.Companion.getInstance().get(link.getText());
            // The parse service puts failures into MemoryCache as well, so a failed link is not
            // requested again on each bind. It shows no preview, because its response has no page.
            if (link != null && response == null) executor(context).parse(link.getText());
            WebPage page = response == null ? null : response.getPage();
            ChatUtilsKt.setVisibility(page != null, linkPreview);
            if (page != null) {
                // The host is shown instead when the page names no site.
                linkPreviewHost.setText(page.getSiteName().isEmpty() ? page.getHost() : page.getSiteName());
                linkPreviewTitle.setText(page.getTitle());
                linkPreviewDescription.setText(page.getDescription());
                ChatUtilsKt.setVisibility(!page.getDescription().isEmpty(), linkPreviewDescription);
            }

            // The listeners capture this bind's message, attachment and link, but read
            // isActionMode and the listener at tap time. The position comes from
            // getBindingAdapterPosition at that moment.
            bubble.setOnClickListener(v -> {
                if (messageActionsListener == null) return;
                if (isActionMode) {
                    messageActionsListener.onActionModeMessageClick(message, getBindingAdapterPosition());
                } else if (message.getState() == MessageState.FAILED) {
                    messageActionsListener.onMessageErrorStateClick(message, getBindingAdapterPosition());
                } else {
                    messageActionsListener.onMessageClick(message, getBindingAdapterPosition());
                }
            });
            bubble.setOnLongClickListener(v -> {
                if (messageActionsListener == null) return false;
                if (isActionMode) {
                    messageActionsListener.onActionModeMessageClick(message, getBindingAdapterPosition());
                } else {
                    messageActionsListener.onMessageLongClick(message, getBindingAdapterPosition());
                }
                // Returning true consumes the long press, so no click follows it.
                return true;
            });
            attachmentView.setOnClickListener(v -> {
                if (messageActionsListener == null || attachment == null) return;
                if (isActionMode) {
                    messageActionsListener.onActionModeMessageClick(message, getBindingAdapterPosition());
                } else {
                    messageActionsListener.onMessageAttachmentClick(message, attachment);
                }
            });
            linkPreview.setOnClickListener(v -> {
                if (messageActionsListener == null || link == null) return;
                if (isActionMode) {
                    messageActionsListener.onActionModeMessageClick(message, getBindingAdapterPosition());
                } else {
                    messageActionsListener.onLinkPreviewClick(link, getBindingAdapterPosition());
                }
            });
        }
    }
}
