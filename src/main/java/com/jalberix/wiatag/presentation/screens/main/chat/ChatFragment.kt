/*
 * Runs a chat screen: a ChatManager is built around the layout's chat view, fed with messages
 * observed from a ChatViewModel scoped to the activity, and answered through the ChatActions
 * callbacks this class implements. Each emission of stored entities is mapped to ChatMessage
 * objects, entries with neither text nor attachment are hidden, and the whole batch is then marked
 * read. Attachment-panel choices become pending actions on actionsViewModel, and location
 * attachments open a geo intent. The manager is created in onCreateView, and its onResume, onPause
 * and onDestroy calls follow the fragment's own lifecycle methods, so those callbacks rely on
 * onCreateView having run first.
 */
package com.jalberix.wiatag.presentation.screens.main.chat

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.ActionMode
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import com.jalberix.chat.ChatActions
import com.jalberix.chat.ChatManager
import com.jalberix.chat.attachpanel.Attachment
import com.jalberix.chat.attachpanel.AttachmentType
import com.jalberix.chat.base.ChatMessage
import com.jalberix.chat.base.MessageState
import com.jalberix.chat.base.MessageType
import com.jalberix.wiatag.R
import com.jalberix.wiatag.data.db.ChatAttachmentType
import com.jalberix.wiatag.databinding.FragmentChatBinding
import com.jalberix.wiatag.presentation.IOnBackPressed
import com.jalberix.wiatag.presentation.screens.main.WidgetModel
import com.jalberix.wiatag.presentation.viewmodels.ChatViewModel
import com.jalberix.wiatag.utils.getColorFromResource
import dagger.hilt.android.AndroidEntryPoint
import java.util.regex.Pattern

@AndroidEntryPoint
class ChatFragment : BaseDividerFragment(), ChatActions, IOnBackPressed {


    /**
     * Assigned only at the end of view setup; onStartActionMode reads it to reach the top app bar.
     */
    lateinit var binding: FragmentChatBinding

    private lateinit var chatViewModel: ChatViewModel
    private lateinit var chatManager: ChatManager
    /**
     * Holds every mapped message from the latest emission, including the blank ones filtered out
     * before display, and is replaced on each emission.
     */
    var chatList: MutableList<ChatMessage<*>> = mutableListOf()


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The superclass result is discarded; the view returned is this fragment's own binding
        // root.
        super.onCreateView(inflater, container, savedInstanceState)
        // The colour is set on the activity window, so it stays in effect beyond this screen.
        requireActivity().window.apply {
            statusBarColor = requireActivity().getColorFromResource(R.color.background_secondary)
        }
        val binding: FragmentChatBinding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_chat, container, false)
        setListeners(binding)

        val chatView = binding.chatView
        chatManager = ChatManager(chatView, this, requireActivity(), true)
        
        // These five types are the ones onAttachmentTypeSelected acts on; any other type returns
        // early there.
        chatManager.setAttachPanelItems(
            AttachmentType.CAMERA, AttachmentType.IMAGE, AttachmentType.QR,
            AttachmentType.SOS, AttachmentType.LOCATION
        )

        chatManager.onCreate()

        binding.topAppBar.setNavigationOnClickListener {
            activity?.onBackPressed()
        }

        // Stored in the field only after the local binding is fully set up.
        this.binding = binding
        chatViewModel = ViewModelProvider(requireActivity()).get(ChatViewModel::class.java)

        // Bound to viewLifecycleOwner so the observer goes away with the view; every emission
        // rebuilds and replaces the whole displayed list.
        chatViewModel.getAllMessages().observe(viewLifecycleOwner) {
                val messageList = it.map { chatMessageEntity ->

                    // Location, QR and NFC attachments carry no visible text
                    val text = if (chatMessageEntity.attachmentType?.let { type ->
                            type == ChatAttachmentType.LOCATION
                                .value
                        } == true
                        || chatMessageEntity.attachmentType?.let { type ->
                            type == ChatAttachmentType.QR
                                .value
                        } == true
                        || chatMessageEntity.attachmentType?.let { type ->
                            type == ChatAttachmentType.NFC
                                .value
                        } == true
                    ) {
                        ""
                    } else {
                        // A null text becomes an empty string, so a plain message with no text
                        // ends up blank and is hidden by the filter below.
                        chatMessageEntity.text ?: ""
                    }

                    // A row with a null time throws here. The same time serves as the id and later
                    // as the delete key in onDeleteMessagesClick.
                    ChatMessage<String>(
                        id = chatMessageEntity.time,
                        text = text,
                        time = chatMessageEntity.time!!,
                        messageType = when (chatMessageEntity.direction) {
                            // Only 0 is outgoing; any other direction, null included, is shown as
                            // incoming.
                            0 -> MessageType.OUTGOING
                            else -> MessageType.INCOMING
                        },

                        messageState = when (chatMessageEntity.state) {
                            // States 0 to 2 map one to one; any other value, null included,
                            // becomes UNREAD.
                            0 -> MessageState.NORMAL
                            1 -> MessageState.SENDING
                            2 -> MessageState.FAILED
                            else -> MessageState.UNREAD
                        },
                        attachment =
                        if (chatMessageEntity.attachmentType != null) {
                            // The stored int is mapped to a ChatAttachmentType, and its name is
                            // then resolved as an AttachmentType; valueOf throws
                            // IllegalArgumentException if no AttachmentType has that name.
                            Attachment(
                                value = chatMessageEntity.attachment ?: "",
                                type = AttachmentType.valueOf(
                                    ChatAttachmentType.fromInt(
                                        chatMessageEntity.attachmentType ?: 0
                                    ).name
                                )
                            )
                        } else null

                    )
                }


                chatList = messageList.toMutableList()
                val shownMessages =
                    messageList.filter {
                        // Hides a message only if it has no attachment and blank text: text "  "
                        // with no attachment is dropped, while a location message with empty text
                        // stays because it has an attachment.
                        !(it.attachment == null && it.text.isBlank())
                    }.toMutableList()
                // Only the filtered list reaches the chat view, yet markAsRead below gets every
                // entity, hidden ones included.
                chatManager.updateMessages(shownMessages)
                chatManager.scrollToBottom()
                // Shown, they are read
                chatViewModel.markAsRead(it)
        }
        return binding.root
    }

    override fun startSosTimer(func: (Boolean) -> Unit) {
        // Calls the callback at once with false; no timer is run.
        func(false)
    }

    override fun onResume() {
        super.onResume()
        chatManager.onResume()
    }

    override fun onPause() {
        super.onPause()
        chatManager.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        chatManager.onDestroy()
    }

    override fun onLoadHistory(firstMessage: ChatMessage<*>?) {
        // Only stops the refresh indicator; no older messages are loaded.
        chatManager.setHistoryRefreshing(false)
    }

    override fun onSendButtonClick(
        text: String,
        attachments: List<Attachment>,
        clickTime: Long
    ) {
        // Whitespace-only input is not sent, and this handler does not send the attachments list.
        if (text.isNotEmpty() && text.isNotBlank()) {
            analytics.postEvent("action", "action", "send text chat")
            chatViewModel.sendText(text)
        }
    }

    override fun onMessageClick(message: ChatMessage<*>, position: Int) {

    }

    override fun onLongMessageClick(message: ChatMessage<*>, position: Int) {
    }

    override fun onMessageAttachmentClick(
        message: ChatMessage<*>,
        attachment: Attachment?
    ) {
        // Only location attachments respond to a click.
        if (message.attachment?.type == AttachmentType.LOCATION) {
            shootGeoIntent(message)
        }
    }

    override fun onErrorMessageClick(message: ChatMessage<*>, position: Int) {
    }

    override fun onMarkAsRead(messages: MutableList<ChatMessage<*>>) { }

    private fun shootGeoIntent(message: ChatMessage<*>) {
        // The value must be a latitude from -90 to 90 and a longitude from -180 to 180, separated
        // by a semicolon with optional spaces after it. For example, "55.75; 37.61" has its
        // whitespace stripped and becomes geo:55.75,37.61?q=55.75,37.61. Values that do not match
        // do nothing.
        message.attachment?.value?.let { value ->
            val matcher = Pattern.compile(
                "^[-+]?([1-8]?\\d(\\.\\d+)?|90(\\.0+)?);\\s*" +
                        "[-+]?(180(\\.0+)?|((1[0-7]\\d)|([1-9]?\\d))(\\.\\d+)?)$"
            ).matcher(value)
            if (matcher.matches()) {
                val coordinates = value.replace("\\s".toRegex(), "").split(";")
                val uri = Uri.parse(
                    "geo:" + coordinates.get(0) +
                            "," + coordinates.get(1) +
                            "?q=" + coordinates.get(0) +
                            "," + coordinates.get(1)
                )
                startActivity(Intent(Intent.ACTION_VIEW, uri))
            }
        }
    }

    override fun navigateToQr() {
        findNavController().navigate(ChatFragmentDirections.actionChatFragmentToQrFragment())
    }

    override fun onAttachmentTypeSelected(type: AttachmentType) {
        // Each handled type logs an analytics event and then marks a widget action as in progress
        // with a successful result. The camera type instead sets the take-photo state with false
        // as its second argument.
        when (type) {
            AttachmentType.QR -> {
                analytics.postEvent(
                    "action",
                    "action",
                    "qrcode chat"
                )
                actionsViewModel.setActionIsInProgress(
                    WidgetModel(WidgetModel.Companion.WidgetType.SEND_QR),
                    com.jalberix.wiatag.domain.core.Result.success(true)
                )
            }

            AttachmentType.IMAGE -> {
                analytics.postEvent(
                    "action",
                    "action",
                    "image chat"
                )
                actionsViewModel.setActionIsInProgress(
                    WidgetModel(WidgetModel.Companion.WidgetType.SEND_IMAGE),
                    com.jalberix.wiatag.domain.core.Result.success(true)
                )
            }

            AttachmentType.CAMERA -> {
                analytics.postEvent(
                    "action",
                    "action",
                    "photo chat"
                )
                actionsViewModel.setTakePhotoActionState(
                    com.jalberix.wiatag.domain.core.Result.success(true),
                    false
                )
            }

            AttachmentType.SOS -> {
                analytics.postEvent(
                    "action",
                    "action",
                    "sos chat"
                )
                actionsViewModel.setActionIsInProgress(
                    WidgetModel(WidgetModel.Companion.WidgetType.SEND_SOS),
                    com.jalberix.wiatag.domain.core.Result.success(true)
                )
            }

            AttachmentType.LOCATION -> {
                analytics.postEvent(
                    "action",
                    "action",
                    "location chat"
                )
                actionsViewModel.setActionIsInProgress(
                    WidgetModel(WidgetModel.Companion.WidgetType.SEND_POSITION),
                    com.jalberix.wiatag.domain.core.Result.success(true)
                )
            }

            else -> return
        }
        // Reached only for the handled types, because the else branch returns first.
        chatManager.scrollToBottom()
    }

    override fun onStartActionMode(callback: ActionMode.Callback): ActionMode {
        // From API 23 a floating action mode is requested on the top bar, and older versions use
        // the default mode. Either way, a null result throws because of the non-null assertion.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) binding.topAppBar.startActionMode(
            callback, ActionMode.TYPE_FLOATING
        )!! else binding.topAppBar.startActionMode(callback)!!
    }

    override fun onRepeatMessagesClick(selectedMessages: List<ChatMessage<*>>) {

    }

    override fun onCopyMessagesClick(selectedMessages: List<ChatMessage<*>>) {
        // Each message's toString is added with a trailing newline, so an empty selection copies
        // an empty string.
        var resultString = ""
        for (m in selectedMessages) {
            resultString += "$m\n"
        }
        val clipboard = requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("messages", resultString)
        clipboard.setPrimaryClip(clip)
        // The toast text comes from the chat library's resources, not from this app's.
        Toast.makeText(
            activity,
            com.jalberix.chat.R.string.copied,
            Toast.LENGTH_SHORT
        ).show()
    }

    override fun onDeleteMessagesClick(selectedMessages: MutableList<ChatMessage<*>>) {
        // The count and the first message are read before any removal, because removing messages
        // changes both.
        val size = chatManager.adapter.getItemsHelper().chatMessagesSize()
        val firstMessage = chatManager.adapter.getItemsHelper().getFirstMessage()

        for (m in selectedMessages) {
            // The stored row is deleted by its time, and the view is updated at once; the next
            // database emission then rebuilds the list anyway.
            chatViewModel.deleteChatMessageByTime(m.time)
            this@ChatFragment.chatManager.removeChatMessage(m)

        }
        // When the selection covered every message in the adapter, the history callback runs with
        // the old first message, and here that callback only stops the refresh indicator.
        if (size == selectedMessages.size) {
            onLoadHistory(firstMessage)
        }

        // Redraws the whole list after the removals made one by one.
        chatManager.adapter.notifyDataSetChanged()
    }


    /**
     * Returns whatever the manager reports for handling the back press.
     */
    override fun onBackPressed(): Boolean = chatManager.onBackPressed()

    private fun setListeners(binding: FragmentChatBinding) {
    }
}
