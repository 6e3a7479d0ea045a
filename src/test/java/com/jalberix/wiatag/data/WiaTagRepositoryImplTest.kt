/*
 * Drives the app's repository end to end under Robolectric, against the real Room database and the
 * Servers fixture, whose received() lists what the tracking server decoded. Most tests open
 * Servers inside use, so it is closed when the test ends. They call logIn() before anything that
 * must reach the server and run the suspend repository calls in runBlocking. Afterwards they check
 * the server's record, the preferences and the chat table. Some tests leave out logIn on purpose
 * to see what is queued, stored or refused while the server is out of reach.
 */
package com.jalberix.wiatag.data

import android.content.ContentProvider
import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import android.net.Uri
import android.provider.MediaStore
import com.jalberix.wiatag.MainApplication
import com.jalberix.wiatag.Servers
import com.jalberix.wiatag.Servers.Companion.PASSWORD
import com.jalberix.wiatag.Servers.Companion.UNIT
import com.jalberix.wiatag.data.db.AppDatabase
import com.jalberix.wiatag.data.db.ChatMessageState
import com.jalberix.wiatag.data.db.MessageEntity
import com.jalberix.wiatag.data.db.MessageType
import com.jalberix.wiatag.data.models.Config
import com.jalberix.wiatag.data.models.DaysOfWeek
import com.jalberix.wiatag.data.models.Interval
import com.jalberix.wiatag.data.models.WidgetModel as StoredWidget
import com.jalberix.wiatag.domain.core.Status.ERROR
import com.jalberix.wiatag.domain.core.Status.SUCCESS
import com.jalberix.wiatag.domain.event.Event
import com.jalberix.wiatag.domain.event.EventSubscriber
import com.jalberix.wiatag.domain.model.Credentials
import com.jalberix.wiatag.migration.OldPreferences
import com.jalberix.wiatag.migration.SettingsContentProvider
import com.jalberix.wiatag.presentation.screens.main.WidgetModel
import com.jalberix.wiatag.presentation.screens.main.WidgetModel.Companion.WidgetType
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The repository as the app's component builds it, with the real database and the server stand-ins. */
@RunWith(RobolectricTestRunner::class)
class WiaTagRepositoryImplTest {
    /**
     * These are getters, not stored values: MainApplication.instance is read on every use, so each
     * test works on the application Robolectric built for it.
     */
    private val app get() = MainApplication.instance
    private val repository get() = app.wiaTagRepository
    private val preferences get() = app.preferences
    private val database get() = AppDatabase.getAppDatabase(app)

    /**
     * Counts chat rows whose stored state equals the enum's value, through the chat DAO.
     */
    private fun chatRows(state: ChatMessageState) = database.chatDao().countMessagesInState(state.value)

    /**
     * The texts of every message the server decoded, in the order received; messages without a
     * text param are skipped.
     */
    private fun texts(servers: Servers) = servers.received().mapNotNull { it.params["text"] }

    @Test
    fun savedMessagesGoThroughTheKitToTheServer() = Servers().use { servers ->
        servers.logIn()
        // This is set inside the MESSAGE_SENT handler, so it holds what lastSentTime was when
        // subscribers ran, not its value after the test.
        var sentTimeSeenBySubscribers = 0L
        (app.eventObservable as EventSubscriber).subscribe(Event.MESSAGE_SENT) { sentTimeSeenBySubscribers = preferences.lastSentTime }
        val now = System.currentTimeMillis()
        val position = MessageEntity(time = now, latitude = 53.9, longitude = 27.5, speed = 2f)
        runBlocking {
            // A position and a text are saved in one call; the count of 2 shows that both wait in
            // the queue until unloadUnsentMessages sends them.
            repository.saveMessages(listOf(position, repository.prepareTextMessage("hello")))
            assertEquals(2L, repository.getMessagesCount())
            assertEquals(SUCCESS, repository.unloadUnsentMessages().status)
            assertEquals(0L, repository.getMessagesCount())
        }
        // drop(1) skips the first message the server recorded, which comes before the two saved
        // here.
        val received = servers.received().drop(1)
        // The server keeps whole seconds: a now of 1_234_567 ms is expected as 1234.
        assertEquals((now / 1000).toInt(), received[0].time)
        assertEquals(53.9, received[0].latitude!!, 0.0)
        assertEquals("hello", received[1].params["text"])
        // The sent text leaves exactly one chat row in the NORMAL state.
        assertEquals(1, chatRows(ChatMessageState.NORMAL))
        // The tracking panel reads both when a message is sent
        assertEquals(53.9, preferences.lastSavedLocation!!.latitude!!, 0.0)
        assertTrue(sentTimeSeenBySubscribers > 0)
    }

    @Test
    fun unsentMessagesWaitForTheServerAndGoOnceEach() = Servers().use { servers ->
        // A second older than the texts: chat rows are matched by time, and a shared one would fail the image's row too
        val image = MessageEntity(type = MessageType.IMAGE_MESSAGE.value, time = System.currentTimeMillis() - 1000, imagePath = "/missing.jpg", textValue = "photo")
        runBlocking {
            repository.saveMessages(listOf(image, repository.prepareTextMessage("a"), repository.prepareTextMessage("b")))
            // With no login, the upload fails. All three messages stay queued, the two texts are
            // marked FAILED in the chat table, and the error is kept for getLastError.
            assertEquals(ERROR, repository.unloadUnsentMessages().status)
            assertEquals(3L, repository.getMessagesCount())
            // Two FAILED rows, not three: only the texts count here.
            assertEquals(2, chatRows(ChatMessageState.FAILED))
            assertTrue(repository.getLastError()!!.isNotEmpty())

            servers.logIn()
            // After logIn the same queue drains completely and the stored error is cleared to
            // null.
            assertEquals(SUCCESS, repository.unloadUnsentMessages().status)
            assertEquals(0L, repository.getMessagesCount())
            assertNull(repository.getLastError())
        }
        // Texts go in one batch, then the image alone
        assertEquals(listOf("a", "b", "photo"), texts(servers))
    }

    @Test
    fun configIsSavedAndSentOnceTheServerIsReached() = Servers().use { servers ->
        val config = Config(timestamp = 1234).apply { sendDataInRoaming = false }
        runBlocking {
            // With no login, saveConfig reports ERROR. The config is still stored locally (tm
            // reads back 1234) and flagged as not sent.
            assertEquals(ERROR, repository.saveConfig(config).status)
            assertEquals(1234L, repository.getConfig().data!!.tm)
            assertTrue(preferences.isConfigNotSent)

            servers.logIn()
            // Unloading after login also sends the pending config, which clears isConfigNotSent.
            repository.unloadUnsentMessages()
            assertFalse(preferences.isConfigNotSent)
            // The server records the 99 passed to sendConfig in the unit's configErrors.
            assertEquals(SUCCESS, repository.sendConfig(99).status)
        }
        val unit = servers.tracking.unit(UNIT)
        // A substring check on the config JSON the server holds for the unit.
        assertTrue(unit.config.contains("\"sendDataInRoaming\":false"))
        assertEquals(listOf(99L), unit.configErrors)
    }

    @Test
    fun widgetsAreListedChangedAndSentInTheConfig() = Servers().use { servers ->
        servers.logIn()
        runBlocking {
            // One widget per WidgetType except UNDEFINED, listed in enum order.
            val widgets = repository.getWidgets().data!!
            assertEquals(WidgetType.values().toList() - WidgetType.UNDEFINED, widgets.map { it.widgetType })
            widgets.first { it.widgetType == WidgetType.SEND_SOS }.apply { isVisible = false; emergencyNumber = "112" }
            // Reversing the list and renumbering positions from 0 puts the last type in enum order
            // first. setWidgets stores that order.
            assertEquals(SUCCESS, repository.setWidgets(widgets.reversed().onEachIndexed { index, it -> it.position = index }).status)
            // updateWidget changes a single widget picked by its type. autoSendQr is stored as
            // sendQR.autosend and reaches the server's config.
            assertEquals(SUCCESS, repository.updateWidget(WidgetModel(WidgetType.SEND_QR).apply { autoSendQr = true }).status)

            // The order from setWidgets survives updateWidget, so the reversed list still starts
            // with SEND_IMAGE.
            assertEquals(WidgetType.SEND_IMAGE, repository.getWidgets().data!!.first().widgetType)
        }
        // The edits land in the stored config's widget section under its own field names: sos,
        // sendQR and autosend.
        val widgets = preferences.config.widgetsList!!.widgets!!
        assertEquals(false, widgets.sos!!.isVisible)
        assertEquals("112", widgets.sos!!.emergencyNumber)
        assertEquals(true, widgets.sendQR!!.autosend)
        assertTrue(servers.tracking.unit(UNIT).config.contains("\"autosend\":true"))
    }

    @Test
    fun disabledWidgetsKeepTheirPlace() = runBlocking {
        // BLE is disabled, another widget is updated, then BLE is enabled again. BEACON must still
        // be listed, so updating a widget must not drop a disabled one from the stored list.
        preferences.setConfig(app, Config().apply { widgetsList!!.widgets!!.ble!!.isEnabled = false })
        repository.updateWidget(WidgetModel(WidgetType.SEND_QR).apply { autoSendQr = true })
        preferences.setConfig(app, preferences.config.apply { widgetsList!!.widgets!!.ble!!.isEnabled = true })
        assertTrue(repository.getWidgets().data!!.any { it.widgetType == WidgetType.BEACON })
    }

    /** MediaStore's images as a table the query runs on (the host has no media provider). */
    class MediaImages : ContentProvider() {
        /**
         * An in-memory SQLite database (null path) holds the one table. query passes projection,
         * selection and order straight to it, so the repository's own filter on date_added decides
         * what comes back.
         */
        private val images = SQLiteDatabase.create(null).apply {
            execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _display_name TEXT, date_added INTEGER)")
        }
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) =
            images.query("images", projection, selection, args, null, null, order)
        /**
         * insert returns the URI it was given, not one carrying the new row's id.
         */
        override fun insert(uri: Uri, values: ContentValues?): Uri? = uri.also { images.insert("images", null, values) }
        override fun getType(uri: Uri): String? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    @Test
    fun galleryShowsImagesAddedSinceOctober2008() = runBlocking {
        // Registers the table under MediaStore's authority, so content resolver calls on
        // MediaStore URIs reach it.
        Robolectric.setupContentProvider(MediaImages::class.java, MediaStore.AUTHORITY)
        // date_added is in seconds. The two values lie on either side of the cutoff in the test
        // name, so only 2020.jpg may be listed.
        mapOf("2005.jpg" to 1_104_537_600L, "2020.jpg" to 1_577_836_800L).forEach { (name, seconds) ->
            app.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues().apply {
                put(MediaStore.Images.Media.DISPLAY_NAME, name)
                put(MediaStore.Images.Media.DATE_ADDED, seconds)
            })
        }
        // Only SEND_IMAGE is stored, so single() finds the gallery widget, whose image list the
        // repository fills from MediaStore.
        preferences.setWidgets(listOf(StoredWidget(WidgetType.SEND_IMAGE.type, true, 0, true)))
        assertEquals(listOf("2020.jpg"), repository.getWidgets().data!!.single().images!!.map { it.displayName })
    }

    @Test
    fun loginCheckingHostsStoresTheUnitOnlyWhenTheServerAcceptsIt() = Servers().use { servers ->
        runBlocking {
            // A wrong password yields errorCode 6 and an unknown unit yields 5. Neither stores a
            // login, so isAlreadyLoggedIn reports ERROR.
            assertEquals(6, repository.loginCheckingHosts(Credentials(UNIT, "wrong", "", 0)).errorCode)
            assertEquals(5, repository.loginCheckingHosts(Credentials("nobody", PASSWORD, "", 0)).errorCode)
            assertEquals(ERROR, repository.isAlreadyLoggedIn().status)

            assertEquals(SUCCESS, repository.loginCheckingHosts(Credentials(UNIT, PASSWORD, "", 0)).status)
            assertEquals(true, repository.isAlreadyLoggedIn().data)
            // The stored credentials hold the host and port the login actually reached, not the
            // empty host and 0 passed in.
            assertEquals(Credentials(UNIT, PASSWORD, "127.0.0.1", servers.trackingPort), repository.getCredentials().data)
        }
        // After three attempts the server recorded exactly one message, the successful login, with
        // first_start set to 1.
        assertEquals(1, servers.received().single().params["first_start"])
    }

    @Test
    fun logoutTellsTheServerAndClearsTheTables() = Servers().use { servers ->
        servers.logIn()
        runBlocking {
            repository.saveMessages(listOf(repository.prepareTextMessage("queued")))
            // logout empties the message queue and the stored login, and leaves no chat row in
            // SENDING.
            assertEquals(SUCCESS, repository.logout().status)
            assertEquals(0L, repository.getMessagesCount())
            assertEquals(ERROR, repository.isAlreadyLoggedIn().status)
        }
        assertEquals(0, chatRows(ChatMessageState.SENDING))
        // The last message the server decoded carries logout = 1.
        assertEquals(1, servers.received().last().params["logout"])
    }

    /**
     * Writes each key and value as a row of the named table through SettingsContentProvider, the
     * old store the migration reads.
     */
    private fun writeOldStore(table: String, values: Map<String, String>) = values.forEach { (key, value) ->
        app.contentResolver.insert(Uri.withAppendedPath(SettingsContentProvider.CONTENT_URI, table), ContentValues().apply {
            put(SettingsContentProvider.KEY, key)
            put(SettingsContentProvider.VALUE, value)
        })
    }

    @Test
    fun migrationMovesTheOldStoreAndLogsInWithTheFcmToken() = Servers().use { servers ->
        writeOldStore("settings", mapOf(
            "unit_id" to UNIT, "unit_password" to PASSWORD,
            "server_host" to "127.0.0.1", "server_port" to servers.trackingPort.toString(),
            "nfc_state" to "true", "enable_action_send_sos" to "true", "key_action_send_sos_phone" to "112",
            "work_by_schedule" to "true", "schedules" to """{"2":[{"from":3600,"to":7200}]}""",
            "statuses" to """[{"name":"Work","values":["Busy","Free"]}]""", "current_status" to "0", "current_status_value" to "1"))
        // The old chat and black_box tables keep JSON values keyed by row number.
        writeOldStore("chat", mapOf("1" to """{"time":5,"text":"hi"}"""))
        writeOldStore("black_box", mapOf("1" to """{"id":7,"type":1,"time":6,"latitude":1.5,"longitude":2.5,"speed":0}"""))

        repository.migrateIfNeeded()
        // The FCM token reaches the server off the test thread, so the test polls until the unit
        // has one.
        Servers.waitUntil { servers.tracking.unit(UNIT).fcmToken != null }

        assertFalse(preferences.isMigrationNeeded)
        assertEquals(preferences.fcmToken, servers.tracking.unit(UNIT).fcmToken)
        assertEquals(Credentials(UNIT, PASSWORD, "127.0.0.1", servers.trackingPort), preferences.credentials)
        assertTrue(preferences.isNFCEnabled)
        // current_status 0 picks the set named Work, and current_status_value 1 picks its second
        // value, giving ("Free", 1).
        assertEquals(Pair("Free", 1), preferences.statusToSendConfig)
        assertEquals(1, chatRows(ChatMessageState.NORMAL))
        assertEquals(1L, database.locationsDao().getMessagesCount())
        // The migration empties black_box after moving its one position into the locations table.
        assertTrue(OldPreferences.readTable(app, "black_box").isEmpty())
        // The SOS number in the config is polled for before the config is read.
        Servers.waitUntil { preferences.config.widgetsList!!.widgets!!.sos!!.emergencyNumber == "112" }
        val config = preferences.config
        // Schedule key "2" maps to MONDAY, and its from/to seconds are kept as Interval(3600,
        // 7200).
        assertEquals(listOf(Interval(3600, 7200)), config.schedule!!.schedules!![DaysOfWeek.MONDAY])
        assertEquals("Work", config.widgetsList!!.widgets!!.statuses!!.activeStatusName)
        // A delete with a selection takes only the rows it matches
        val settings = Uri.withAppendedPath(SettingsContentProvider.CONTENT_URI, "settings")
        assertEquals(1, app.contentResolver.delete(settings, "${SettingsContentProvider.KEY} = ?", arrayOf("nfc_state")))
        val left = OldPreferences.readTable(app, "settings")
        // Twelve settings were written and deleting nfc_state leaves 11, so the migration left the
        // settings table's rows in place.
        assertEquals(11, left.size)
        assertFalse("nfc_state" in left)
    }
}
