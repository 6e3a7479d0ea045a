/*
 * Exercises the chat screen end to end under Robolectric: it opens the chat from the main screen's
 * chat widget, sends and receives through the tracking server of Servers, and reads results from
 * the message RecyclerView and the app database. store writes incoming rows straight into the
 * database before the chat opens, and row, bubble and state find a message by its text among the
 * rows that are laid out. The tall screen qualifier gives room for all the rows a test looks for.
 * Private state of ChatFragment, ChatManager and SwipeRefreshLayout is reached by reflection where
 * no public access exists.
 */
package com.jalberix.wiatag.presentation.screens.main.chat

import android.Manifest
import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.provider.MediaStore
import android.view.ActionMode
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.jalberix.chat.ChatManager
import com.jalberix.chat.linkpreview.transport.ParseExecutorService
import com.jalberix.wiatag.R
import com.jalberix.wiatag.Servers
import com.jalberix.wiatag.data.db.AppDatabase
import com.jalberix.wiatag.data.db.ChatMessageDirection
import com.jalberix.wiatag.data.db.ChatMessageEntity
import com.jalberix.wiatag.data.db.ChatMessageState
import com.jalberix.wiatag.presentation.screens.actions.card
import com.jalberix.wiatag.presentation.screens.actions.clickWidget
import com.jalberix.wiatag.presentation.screens.actions.destination
import com.jalberix.wiatag.presentation.screens.actions.giveFix
import com.jalberix.wiatag.presentation.screens.actions.idle
import com.jalberix.wiatag.presentation.screens.actions.openMainScreen
import com.jalberix.wiatag.presentation.screens.actions.screen
import com.jalberix.wiatag.presentation.screens.main.WidgetModel
import com.jalberix.wiatag.presentation.screens.main.WidgetModel.Companion.WidgetType
import com.jalberix.wiatag.services.ChatMessageService
import com.jalberix.wiatag.services.CurrentLocationService
import com.jalberix.wiatag.services.SosService
import com.jalberix.wiatag.services.runStartedService
import com.jalberix.wiatag.services.startOf
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import com.jalberix.chat.R as ChatR

/** The chat, opened from the main screen's chat widget as a user does, against the stand-in servers. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class ChatFragmentTest {

    @Test
    fun aSentTextShowsSendingUntilTheServerAcknowledgesIt() = Servers().use { s ->
        val activity = openChat(s)
        // Surrounding spaces are typed on purpose: the row and the server must both get the
        // trimmed text.
        activity.findViewById<TextView>(ChatR.id.inputEditText).text = "  Hello dispatcher "
        // The server answers only once the test lets go of it
        synchronized(s.tracking) {
            // Clicking while s.tracking is held keeps the server from acknowledging, so the
            // sending state can be observed.
            activity.findViewById<View>(ChatR.id.sendButton).performClick()
            runStartedService(ChatMessageService::class.java)
            Servers.waitUntil { state(activity, "Hello dispatcher") == ChatR.string.chat_state_sending }
            // The input is cleared as soon as the message is queued, before any acknowledgement.
            assertEquals("", activity.findViewById<TextView>(ChatR.id.inputEditText).text.toString())
        }
        Servers.waitUntil { state(activity, "Hello dispatcher") == ChatR.string.chat_state_sent }
        // The server got exactly one text message, trimmed.
        assertEquals(listOf("Hello dispatcher"), s.received().mapNotNull { it.params["text"] })
    }

    @Test
    fun twoTextsSentWithOneFixBothStay() = Servers().use { s ->
        val activity = openChat(s, Manifest.permission.ACCESS_FINE_LOCATION)
        fun send(text: String) {
            activity.findViewById<TextView>(ChatR.id.inputEditText).text = text
            activity.findViewById<View>(ChatR.id.sendButton).performClick()
            runStartedService(ChatMessageService::class.java)
        }
        send("Hello dispatcher")
        // The fix comes between the two sends, so both messages rely on the same fix.
        giveFix(53.9, 27.56)
        // Within the five seconds the first's fix is kept for
        send("Second note, gate 42")
        Servers.waitUntil {
            listOf("Hello dispatcher", "Second note, gate 42").all { state(activity, it) == ChatR.string.chat_state_sent }
        }
    }

    @Test
    fun shownMessagesAreNoLongerCountedAsNew() = Servers().use { s ->
        val activity = openMainScreen(s)
        // The skip button may be absent, so the click is made only when it exists.
        activity.findViewById<View>(R.id.skipButton)?.performClick()
        // The chat card is found by the widget's title rather than by its position in the grid.
        fun chatCard() = card(activity.findViewById(R.id.widgetsRecyclerView), WidgetModel(WidgetType.CHAT).getTitle(activity))
        fun hint() = chatCard().findViewById<TextView>(R.id.hintView).text.toString()
        s.tracking.pushChatMessage(Servers.UNIT, "Come to gate 4")
        s.tracking.pushChatMessage(Servers.UNIT, "Then call")
        // Two pushed messages show as "2 new", with the dot visible.
        Servers.waitUntil { hint() == "2 new" }
        assertTrue(chatCard().findViewById<View>(R.id.dotView).isShown)
        clickWidget(activity, WidgetType.CHAT)
        Servers.waitUntil { row(activity, "Then call") != null }
        // Showing the chat marks every message read in the database.
        assertEquals(0, AppDatabase.getAppDatabase(s.app).chatDao().getUnreadMessagesCount())
        activity.onBackPressed()
        // Back on the main screen the hint empties and the dot hides.
        Servers.waitUntil { destination(activity) == R.id.main_fragment && hint() == "" }
        assertFalse(chatCard().findViewById<View>(R.id.dotView).isShown)
        s.tracking.pushChatMessage(Servers.UNIT, "One more")
        // The count starts again from zero, so one new message reads "1 new".
        Servers.waitUntil { hint() == "1 new" }
    }

    @Test
    fun pullingForHistoryStopsTheSpinnerWithTheMessagesKept() = Servers().use { s ->
        store(s, "older", "newer")
        val activity = openChat(s)
        val refresh = activity.findViewById<SwipeRefreshLayout>(ChatR.id.refreshLayout)
        Servers.waitUntil { row(activity, "older") != null && row(activity, "newer") != null }
        val time = SystemClock.uptimeMillis()
        // Down at y 10, then moves to 60 and 600 and up at 600: a 590 px drag, which starts a
        // refresh.
        listOf(MotionEvent.ACTION_DOWN to 10f, MotionEvent.ACTION_MOVE to 60f, MotionEvent.ACTION_MOVE to 600f,
            MotionEvent.ACTION_UP to 600f).forEach { (action, y) ->
            refresh.dispatchTouchEvent(MotionEvent.obtain(time, time, action, 100f, y, 0))
        }
        assertTrue(refresh.isRefreshing)
        // The spinner's settle animation tells the listener as it ends; the host draws no frames
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(refresh)
            as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        // The refresh stops the spinner and keeps both rows.
        assertFalse(refresh.isRefreshing)
        assertTrue(row(activity, "older") != null && row(activity, "newer") != null)
    }

    @Test
    fun actionModeCopiesAndDeletesTheSelectedMessages() = Servers().use { s ->
        store(s, "first", "second", "third")
        val activity = openChat(s)
        // A long click starts selection mode and the following click adds first.
        bubble(activity, "second").performLongClick()
        idle()
        bubble(activity, "first").performClick()
        actionMode(activity).menu.performIdentifierAction(ChatR.id.copyItem, 0)
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Copied text follows list order, first then second, each followed by a newline, even
        // though second was selected first.
        assertEquals("first\nsecond\n", clipboard.primaryClip!!.getItemAt(0).text)
        assertEquals(activity.getString(ChatR.string.copied), ShadowToast.getTextOfLatestToast())
        // Copying ends the action mode.
        assertNull(actionModeOrNull(activity))

        // Lets the closed action mode settle before a new selection begins.
        idle()
        bubble(activity, "third").performLongClick()
        idle()
        actionMode(activity).menu.performIdentifierAction(ChatR.id.deleteItem, 0)
        Servers.waitUntil { row(activity, "third") == null }
        // After third is deleted, two messages remain in the NORMAL state.
        assertEquals(2, AppDatabase.getAppDatabase(s.app).chatDao().countMessagesInState(ChatMessageState.NORMAL.value))
    }

    @Test
    fun eachAttachmentReachesTheWidgetsAction() = Servers().use { s ->
        val activity = openChat(s, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA,
            Manifest.permission.READ_MEDIA_IMAGES)
        // Opens the attachment panel, taps the entry with the given label and checks that the
        // panel closes after the tap.
        fun attach(label: Int) {
            activity.findViewById<View>(ChatR.id.attachButton).performClick()
            idle()
            val panel = activity.findViewById<View>(ChatR.id.attachmentsPanelView)
            assertTrue(panel.isShown)
            // The label itself may have no click listener, so the tap goes to its nearest
            // clickable ancestor.
            clickable(find(panel) { it is TextView && it.text == activity.getString(label) }!!).performClick()
            idle()
            assertFalse(panel.isShown)
        }
        attach(ChatR.string.location)
        // Location and SOS start services; camera and image open pickers for a result; QR
        // navigates to its screen.
        startOf(CurrentLocationService::class.java)
        attach(ChatR.string.sos_message)
        startOf(SosService::class.java)
        attach(ChatR.string.chat_attachment_camera)
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(activity).nextStartedActivityForResult.intent.action)
        attach(ChatR.string.chat_attachment_image)
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, shadowOf(activity).nextStartedActivityForResult.intent.action)
        attach(ChatR.string.chat_attachment_qr)
        assertEquals(R.id.qrFragment, destination(activity))
    }

    @Test
    fun aLinkInAMessageGetsThePagePreview() = Servers().use { s ->
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // Every path gets the same page, with a title and an og:description for the preview.
        server.createContext("/") { exchange ->
            val html = "<html><head><title>Depot 4</title><meta property=\"og:description\" content=\"Gate code 1234\"></head></html>"
                .toByteArray()
            exchange.sendResponseHeaders(200, html.size.toLong())
            exchange.responseBody.use { it.write(html) }
        }
        server.start()
        try {
            val link = "http://127.0.0.1:${server.address.port}/depot"
            store(s, "See $link")
            val activity = openChat(s)
            Servers.waitUntil { row(activity, "See $link") != null }
            // The intent for the link parse is taken here and run by hand later.
            val started = startOf(ParseExecutorService::class.java)
            // A message arriving meanwhile binds the row again: the link is not parsed twice
            s.tracking.pushChatMessage(Servers.UNIT, "On my way")
            Servers.waitUntil { row(activity, "On my way") != null }
            // Draining the remaining starts proves that no second parse of the link was started
            // when the row was bound again.
            assertTrue(generateSequence { shadowOf(s.app).nextStartedService }.none { it.component == started.component })
            // Runs the parse with the captured intent, because Robolectric does not run services
            // by itself.
            Robolectric.buildService(ParseExecutorService::class.java, started).create().startCommand(0, 1)
            Servers.waitUntil { row(activity, "See $link")?.findViewById<View>(ChatR.id.chatLinkPreview)?.isShown == true }
            val preview = row(activity, "See $link")!!.findViewById<View>(ChatR.id.chatLinkPreview)
            assertEquals("Depot 4", preview.findViewById<TextView>(ChatR.id.chatLinkPreviewTitle).text)
            assertEquals("Gate code 1234", preview.findViewById<TextView>(ChatR.id.chatLinkPreviewDescription).text)
        } finally {
            // Stops the page server even when an assertion fails.
            server.stop(0)
        }
    }

    /** Opens the main screen from the launcher, past the permission screen, and taps the chat widget. */
    private fun openChat(s: Servers, vararg permissions: String): Activity {
        val activity = openMainScreen(s, *permissions)
        activity.findViewById<View>(R.id.skipButton)?.performClick()
        idle()
        clickWidget(activity, WidgetType.CHAT)
        assertEquals(R.id.chatFragment, destination(activity))
        return activity
    }

    /** Incoming chat rows, one a millisecond, as the packet listener stores them. */
    private fun store(s: Servers, vararg texts: String) {
        // Each text gets time + index, so the rows are stored in the order given, one millisecond
        // apart.
        val time = System.currentTimeMillis()
        texts.forEachIndexed { index, text ->
            AppDatabase.getAppDatabase(s.app).chatDao().insertMessage(ChatMessageEntity(
                direction = ChatMessageDirection.INCOMING.value, time = time + index, text = text))
        }
    }

    /**
     * Searches only the rows currently laid out and returns null when none shows the text.
     */
    private fun row(activity: Activity, text: String): View? {
        val list = activity.findViewById<RecyclerView>(ChatR.id.messagesRecyclerView)
        return (0 until list.childCount).map { list.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(ChatR.id.chatMessageText)?.text?.toString() == text }
    }

    private fun bubble(activity: Activity, text: String): View {
        Servers.waitUntil { row(activity, text) != null }
        // Waits for the row first, so the bubble lookup never meets a missing row.
        return row(activity, text)!!.findViewById(ChatR.id.chatMessageBubble)
    }

    /** The state shown after the row's time, as its string id. */
    private fun state(activity: Activity, text: String): Int? {
        // Returns null when the row or its time text is missing.
        val time = row(activity, text)?.findViewById<TextView>(ChatR.id.chatMessageTime)?.text ?: return null
        // The time text ends with the state string, so matching the suffix gives the state; null
        // if none of the three matches.
        return listOf(ChatR.string.chat_state_sending, ChatR.string.chat_state_sent, ChatR.string.chat_state_failed)
            .firstOrNull { time.endsWith(activity.getString(it)) }
    }

    private fun actionModeOrNull(activity: Activity): ActionMode? {
        // ChatFragment keeps the ChatManager privately and ChatManager keeps the action mode
        // privately, so both are read by reflection.
        val manager = ChatFragment::class.java.getDeclaredField("chatManager").apply { isAccessible = true }.get(screen(activity))
        // Null while no selection is active.
        return ChatManager::class.java.getDeclaredField("actionMode").apply { isAccessible = true }.get(manager) as ActionMode?
    }

    private fun actionMode(activity: Activity) = actionModeOrNull(activity)!!

    /**
     * Walks up from the view to the first one with a click listener; if none is found, casting a
     * parent that is not a View throws.
     */
    private fun clickable(view: View): View = if (view.hasOnClickListeners()) view else clickable(view.parent as View)

    private fun find(view: View, match: (View) -> Boolean): View? {
        if (match(view)) return view
        // Depth-first and in child order: returns the first match found, or null when none
        // matches.
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), match)?.let { return it }
        return null
    }
}
