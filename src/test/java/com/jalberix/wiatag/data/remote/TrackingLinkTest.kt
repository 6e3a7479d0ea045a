/*
 * Exercises the unit's connection to the tracking server through the repository, and the app's
 * handling of packets the server pushes. Each test opens a Servers fixture and logs in. It then
 * either sends through the repository and inspects s.received(), or pushes a chat message or
 * command through s.tracking. Pushed packets are handled off the test thread, so waitUntil polls
 * until the reaction shows in the database, notifications, alarms or started services.
 */
package com.jalberix.wiatag.data.remote

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.location.Location
import com.jalberix.wiatag.NotificationsHelper
import com.jalberix.wiatag.Servers
import com.jalberix.wiatag.Servers.Companion.UNIT
import com.jalberix.wiatag.Servers.Companion.waitUntil
import com.jalberix.wiatag.data.db.AppDatabase
import com.jalberix.wiatag.data.models.Config
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.domain.event.Event
import com.jalberix.wiatag.domain.event.EventSubscriber
import com.jalberix.wiatag.services.LocationTrackingService
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager

/** The unit's link to the tracking server, through the repository and the PacketListener the app registers. */
@RunWith(RobolectricTestRunner::class)
class TrackingLinkTest {

    @Test
    fun aStatusWithItsPositionQueuedOfflineArrivesDecoded() = runBlocking {
        Servers().use { s ->
            val repository = s.app.wiaTagRepository
            val location = Location("gps").apply {
                latitude = 53.9; longitude = 27.56; altitude = 220.0; speed = 12.5f; bearing = 90f; accuracy = 4f
                // Milliseconds are truncated to whole seconds and set a minute back, so the
                // server's whole-second time equals location.time / 1000 exactly.
                time = System.currentTimeMillis() / 1000 * 1000 - 60_000
            }

            // Before login the status is queued as one message rather than sent.
            repository.sendStatus("busy", 2, location)
            assertEquals(1L, repository.getMessagesCount())
            s.logIn()
            assertEquals(Status.SUCCESS, repository.unloadUnsentMessages().status)

            // drop(1) skips the first recorded message, and single() then requires the status to
            // be the only one after it.
            val status = s.received().drop(1).single()
            assertEquals((location.time / 1000).toInt(), status.time)
            assertEquals(mapOf("status" to "busy", "status_index" to 2), status.params.filterKeys { it.startsWith("status") })
            // Each field comes back in its decoded type: bearing 90f as a Short course, speed and
            // accuracy as Float, the rest as Double.
            assertEquals(listOf(53.9, 27.56, 220.0, 12.5f, 90.toShort(), 4f),
                listOf(status.latitude, status.longitude, status.altitude, status.speed, status.course, status.accuracy))
        }
    }

    @Test
    fun theConfigSentComesBackOnTheNextLogin() = runBlocking {
        Servers().use { s ->
            val preferences = s.app.preferences
            s.logIn()
            // The config goes to the server and is then replaced locally by a default one, so only
            // the next login can bring tm 42 back.
            s.app.wiaTagRepository.saveConfig(Config(timestamp = 42, canTurnOffService = false))
            preferences.setConfig(s.app, Config())

            s.app.wiaTagRepository.sendLoginEvent()
            waitUntil { preferences.config.tm == 42L }
            assertEquals(false, preferences.config.canTurnOffService)
        }
    }

    @Test
    fun aPushedChatMessageIsStoredAnnouncedAndShownOnce() = runBlocking {
        Servers().use { s ->
            var announced = 0
            (s.app.eventObservable as EventSubscriber).subscribe(Event.NEW_CHAT_MESSAGE) { announced++ }
            s.logIn()

            val id = s.tracking.pushChatMessage(UNIT, "come back")
            // The same packet is pushed a second time. One unread row, one event and one
            // notification show it was handled once.
            s.tracking.resend(UNIT, id)
            // Waits until the server lists the packet's id as acknowledged, reading under the
            // tracking object's lock.
            waitUntil { synchronized(s.tracking) { id in s.tracking.unit(UNIT).acknowledged } }

            assertEquals(1, AppDatabase.getAppDatabase(s.app).chatDao().unreadMessagesCount)
            assertEquals(1, announced)
            val manager = s.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            assertEquals("come back", shadowOf(manager).allNotifications.single().extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        }
    }

    @Test
    fun pushedCommandsAskForAPhotoAndStartTrackingForAWhileOrStopIt() = runBlocking {
        Servers().use { s ->
            val app = shadowOf(s.app)
            val alarms = shadowOf(s.app.getSystemService(Context.ALARM_SERVICE) as AlarmManager)
            // Allows exact alarms so that scheduling one is not refused.
            ShadowAlarmManager.setCanScheduleExactAlarms(true)
            s.logIn()

            s.tracking.pushCommand(UNIT, PacketListener.COMMAND_QUERY_PHOTO, 0)
            // START_TRACKING with 60 leads to a scheduled alarm, awaited next; STOP_TRACKING later
            // removes it.
            s.tracking.pushCommand(UNIT, PacketListener.COMMAND_START_TRACKING, 60)
            waitUntil { alarms.nextScheduledAlarm != null }
            val manager = s.app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            assertNotNull(shadowOf(manager).getNotification(NotificationsHelper.TAKE_PHOTO_NOTIFICATION_ID))
            assertEquals(LocationTrackingService::class.java.name, app.nextStartedService.component!!.className)

            s.tracking.pushCommand(UNIT, PacketListener.COMMAND_STOP_TRACKING, 0)
            // The stop command stops a service; the alarm is then gone.
            waitUntil { app.nextStoppedService != null }
            assertNull(alarms.nextScheduledAlarm)
        }
    }
}
