package com.jalberix.chat

import android.app.Activity
import android.content.Intent
import android.graphics.Point
import android.graphics.PorterDuff
import android.graphics.Rect
import android.net.Uri
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.jalberix.chat.attachpanel.AttachPanelAdapter
import com.jalberix.chat.attachpanel.Attachment
import com.jalberix.chat.attachpanel.AttachmentType
import com.jalberix.chat.base.ChatMessage
import com.jalberix.chat.base.MessageState
import com.jalberix.chat.keyboard.KeyboardHeightObserver
import com.jalberix.chat.keyboard.KeyboardHeightProvider
import com.jalberix.chat.keyboard.Lifecycle
import com.jalberix.chat.linkpreview.transport.AsyncParseExecutor
import com.jalberix.chat.stickyheader.HeaderItemDecoration
import com.jalberix.chat.views.AttachmentsPanelView
import com.jalberix.chat.views.HideKeyboardEditText
import java.util.TimeZone

class ChatManager(private val chatView: View,
    private val chatActions: ChatActions,
    private val activity: Activity,
    private var isActionModeEnabled: Boolean = false,
    private val timeZone: TimeZone = TimeZone.getDefault(),
) : OnMessageActionsListener, Lifecycle, KeyboardHeightObserver {

    private val refreshLayout: SwipeRefreshLayout = chatView.findViewById(R.id.refreshLayout)
    private val messagesRecyclerView: RecyclerView = chatView.findViewById(R.id.messagesRecyclerView)
    private val attachmentsPanelView: AttachmentsPanelView = chatView.findViewById(R.id.attachmentsPanelView)
    private val inputEditText: HideKeyboardEditText = chatView.findViewById(R.id.inputEditText)
    private val attachButton: ImageButton = chatView.findViewById(R.id.attachButton)
    private val sendButton: ImageButton = chatView.findViewById(R.id.sendButton)
    private val unreadMessagesContainer: View = chatView.findViewById(R.id.unreadMessagesContainer)

    private val downScrollListener = DownScrollListener()

    var adapter = BaseChatAdapter()
        private set
    private val keyboardProvider = KeyboardHeightProvider(activity)
    private var panelHeight =  keyboardProvider.keyboardHeight
    private var actionMode: ActionMode? = null
    private var isKeyboardVisible = false

    private var needHideAttachPanel: Boolean? = null

    init {
        // Posted, so the provider starts after this constructor returns and the view's queue runs.
        chatView.post { keyboardProvider.start() }
        initMessageRecyclerView()
        initAttachmentsPanelView()

        inputEditText.addTextChangedListener(InputTextWatcher())
        inputEditText.setOnHideKeyboardListener {
            needHideAttachPanel = true
        }

        adapter.setMessageActionsListener(this@ChatManager)
        refreshLayout.setOnRefreshListener {
            chatActions.onLoadHistory(adapter.itemsHelper.getFirstMessage())
        }

        sendButton.setOnClickListener {
            // Text is trimmed and sent with no attachments and the current time. The field is
            // cleared afterwards.
            chatActions.onSendButtonClick(inputEditText.text.toString().trim(), arrayListOf(), System.currentTimeMillis())
            inputEditText.setText("")
        }

        attachButton.setOnClickListener {
            val isPanelVisible = attachmentsPanelView.isVisible()

            // Nothing open shows the panel. An open keyboard is hidden with the panel kept. A
            // panel alone is swapped for the keyboard.
            if (!isKeyboardVisible && !isPanelVisible) {
                attachButton.setImageResource(R.drawable.ic_keyboard)
                setVisibility(true, attachmentsPanelView)
            } else if (isKeyboardVisible) {
                needHideAttachPanel = false
                activity.hideSoftKeyboard()
            } else {
                inputEditText.showSoftKeyboard()
            }
        }

        unreadMessagesContainer.setOnClickListener {
            scrollToBottom()
            setVisibility(false, unreadMessagesContainer)
        }

        activity.registerForContextMenu(messagesRecyclerView)
    }

    private fun initMessageRecyclerView() {
        val layoutManager = LinearLayoutManager(chatView.context)
        layoutManager.stackFromEnd = true

        val decoration = HeaderItemDecoration(messagesRecyclerView, adapter)

        messagesRecyclerView.layoutManager = layoutManager
        messagesRecyclerView.adapter = adapter
        messagesRecyclerView.addItemDecoration(decoration)
        (messagesRecyclerView.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        messagesRecyclerView.itemAnimator = null

        adapter.setLayoutManager(layoutManager)
        adapter.setRecycler(messagesRecyclerView)
    }

    private fun initAttachmentsPanelView() {
        // Applies the initial panel height 200 ms later.
        Handler().postDelayed({ changeRecyclerHeight(panelHeight) }, 200)
    }

    override fun onCreate() {
        //ignore
    }

    override fun onDestroy() {
        keyboardProvider.close()
        // Link preview listeners on the shared executor are dropped with this screen.
        AsyncParseExecutor.getInstance(chatView.context.applicationContext).clearListeners()
    }

    override fun onResume() {
        // While resumed the window is not resized for the keyboard; the attach panel fills the
        // keyboard's space instead.
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        keyboardProvider.setKeyboardHeightObserver(this@ChatManager)
    }

    override fun onPause() {
        // The observer is detached before the input mode is restored, so no keyboard callbacks
        // arrive while paused.
        keyboardProvider.setKeyboardHeightObserver(null)
        activity.window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN or
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    fun scrollToBottom() {
        messagesRecyclerView.scrollToPosition(adapter.itemCount - 1)
    }

    fun showUnreadMessages(show: Boolean) {
        setVisibility(show, unreadMessagesContainer)
        // The scroll listener is attached only while the unread indicator is shown.
        if (show) {
            messagesRecyclerView.addOnScrollListener(downScrollListener)
        } else {
            messagesRecyclerView.removeOnScrollListener(downScrollListener)
        }
    }

    fun isLastMessageVisible(): Boolean {
        val layoutManager = messagesRecyclerView.layoutManager as LinearLayoutManager
        // With an empty list both sides are -1, so this returns true.
        return layoutManager.findLastVisibleItemPosition() == adapter.itemCount - 1
    }

    override fun onBackPressed(): Boolean {
        val isPanelVisible = attachmentsPanelView.isVisible()
        // Back closes the panel first, and only when the keyboard is hidden. An open action mode
        // is finished next. Otherwise the press is not consumed.
        return when {
            isPanelVisible && !isKeyboardVisible -> {
                setVisibility(false, attachmentsPanelView)
                attachButton.setImageResource(R.drawable.ic_add)
                true
            }
            actionMode != null -> {
                actionMode?.finish()
                true
            }
            else -> false
        }
    }

    fun forceHideInput(activity: Activity) {
        activity.hideSoftKeyboard()
        isKeyboardVisible = false
        setVisibility(false, attachmentsPanelView)
        attachButton.setImageResource(R.drawable.ic_add)
    }

    override fun onKeyboardVisibilityChanged(isVisible: Boolean, orientation: Int) {
        isKeyboardVisible = isVisible
        // isKeyboardVisible is read when the delayed block runs, not when it is posted, so a newer
        // visibility change within the 100 ms wins.
        Handler().postDelayed({
            if (isKeyboardVisible) {
                // The panel takes the keyboard's latest height, so opening it in place of the
                // keyboard causes no jump in layout.
                panelHeight = keyboardProvider.keyboardHeight
                changeRecyclerHeight(panelHeight)
                attachButton.setImageResource(R.drawable.ic_add)
                setVisibility(true, attachmentsPanelView)
            } else {
                // needHideAttachPanel false means the attach button closed the keyboard, so the
                // panel stays and the button shows the keyboard icon. True means the edit text
                // closed the keyboard, so the panel goes too. Null leaves the panel as it is.
                val iconId = if (needHideAttachPanel == false) R.drawable.ic_keyboard else R.drawable.ic_add
                attachButton.setImageResource(iconId)
                if (needHideAttachPanel == true) setVisibility(false, attachmentsPanelView)
            }
        }, 100)
    }

    private fun changeRecyclerHeight(height: Int) {
        val params = attachmentsPanelView.layoutParams
        val displaySize = Point()
        activity.windowManager.defaultDisplay.getSize(displaySize)
        val r = Rect()
        chatView.getWindowVisibleDisplayFrame(r)
        // Panel height is the keyboard height minus the gap between the display height and the
        // bottom of the visible window frame. For example, a keyboard of 800, frame bottom 1900
        // and display height 2000 give 700.
        params.height = height + r.bottom - displaySize.y
        attachmentsPanelView.layoutParams = params
    }

    override fun onActionModeMessageClick(message: ChatMessage<*>, position: Int) {
        // Deselecting the only selected message ends action mode. Messages still sending can never
        // be selected.
        if (adapter.selectedMessages.size == 1 && adapter.selectedMessages.contains(message)) {
            adapter.toggleMessageInActionMode(position)
            actionMode!!.finish()
        } else if (message.state != MessageState.SENDING) {
            adapter.toggleMessageInActionMode(position)
            actionMode!!.title = chatView.resources.getString(R.string.action_title, adapter.selectedMessages.size)
            actionMode!!.menu.findItem(R.id.resendItem).isVisible = adapter.isRepeatActionButtonVisible()
        }
    }

    override fun onMessageLongClick(message: ChatMessage<*>, position: Int) {
        if (isActionModeEnabled && message.state != MessageState.SENDING) {
            // Action mode is switched on in the adapter before the first toggle, so the pressed
            // message becomes the first selection.
            actionMode = chatActions.onStartActionMode(ActionModeCallback())
            adapter.setActionMode(true)
            onActionModeMessageClick(message, position)
        } else {
            chatActions.onLongMessageClick(message, position)
        }
    }

    override fun onLinkPreviewClick(link: Link, position: Int) {
        try {
            val url = if (link.text.startsWith("http")) link.text else "http://" + link.text
            val intent = Intent(Intent.ACTION_VIEW)
            intent.data = Uri.parse(url)
            chatView.context.startActivity(intent)
        } catch (ignored: Exception) {
            //ignore
        }

    }

    override fun onMessageAttachmentClick(message: ChatMessage<*>, attachment: Attachment) {
        chatActions.onMessageAttachmentClick(message, attachment)
    }

    override fun onMessageErrorStateClick(message: ChatMessage<*>, position: Int) {
        chatActions.onErrorMessageClick(message, position)
    }

    override fun onMessageClick(message: ChatMessage<*>, position: Int) {
        chatActions.onMessageClick(message, position)
    }

    fun setAttachPanelItems(vararg items: AttachmentType) {
        attachmentsPanelView.setAttachments(
                *items,
                listener = object : AttachPanelAdapter.OnAttachmentClickListener {
                    override fun onClick(attachmentType: AttachmentType) {
                        // The panel is closed before the attachment type is handed on.
                        onBackPressed()
                        chatActions.onAttachmentTypeSelected(attachmentType)
                    }
                }
        )
    }

    fun setMessages(list: List<ChatMessage<*>>) {
        val chatItems = toChatItems(list)
        adapter.setItems(chatItems)
    }

    fun updateMessages(list: List<ChatMessage<*>>) {
        // The whole list is rebound after the update.
        adapter.itemsHelper.updateItems(list)
        adapter.notifyDataSetChanged()
    }

    fun removeChatMessage(msg: ChatMessage<*>) {
        adapter.itemsHelper.removeChatMessage(msg)
    }

    fun addHistoryMessages(list: List<ChatMessage<*>>) {
        val chatItems = toChatItems(list)

        // After prepending, the item that was first now sits at index chatItems.size. For example,
        // with 20 new items the view scrolls to position 20, 44 dp from the top, so the visible
        // content does not jump.
        adapter.addItemsToBeginning(chatItems)
        (messagesRecyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(chatItems.size, dpToPx(44f))
    }

    fun setHistoryRefreshing(isRefreshing: Boolean) {
        refreshLayout.isRefreshing = isRefreshing
    }

    inner class ActionModeCallback : ActionMode.Callback {
        override fun onCreateActionMode(mode: ActionMode, menu: Menu): Boolean {
            mode.menuInflater.inflate(R.menu.action_mode, menu)
            return true
        }

        override fun onActionItemClicked(mode: ActionMode, item: MenuItem): Boolean {
            val selectedMessages = adapter.selectedMessages
            if (selectedMessages.size > 1) {
                // This sorts the adapter's own selection list in place, oldest first, before it is
                // passed on.
                selectedMessages.sortBy { it.time }
            }
            when (item.itemId) {
                R.id.resendItem -> chatActions.onRepeatMessagesClick(selectedMessages)
                R.id.copyItem -> chatActions.onCopyMessagesClick(selectedMessages)
                R.id.deleteItem -> chatActions.onDeleteMessagesClick(selectedMessages)
            }
            // Finishing runs onDestroyActionMode, which leaves selection mode and clears
            // actionMode.
            mode.finish()
            return true
        }

        override fun onDestroyActionMode(mode: ActionMode) {
            adapter.setActionMode(false)
            actionMode = null
        }

        override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
            return true
        }
    }

    private inner class InputTextWatcher : TextWatcher {
        /**
         * The send button tint changes only when the text switches between empty and non-empty,
         * not on every keystroke.
         */
        var isActive = false

        override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
            val isTextEmpty = charSequence == null || charSequence.isEmpty()

            if (!isActive && !isTextEmpty) {
                val colorResId = R.color.chat_active_input_icon
                val color = ContextCompat.getColor(sendButton.context, colorResId)
                sendButton.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
                isActive = true
            } else if (isActive && isTextEmpty) {
                val colorResId = R.color.chat_input_icon
                val color = ContextCompat.getColor(sendButton.context, colorResId)
                sendButton.setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
                isActive = false
            }

        }

        override fun afterTextChanged(editable: Editable?) {

        }
    }

    inner class DownScrollListener : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Reaching the last message hides the unread indicator and removes this listener.
            if (isLastMessageVisible()) showUnreadMessages(false)
        }
    }

}
