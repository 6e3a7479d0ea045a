/*
 * Turns server packets into local effects, and each callback logs before it acts. A config is
 * parsed from JSON and stored in Preferences before UpdateConfigService starts, so the service
 * finds it already stored. A chat message is written to the database before NEW_CHAT_MESSAGE is
 * announced and the notification shown. Tracking commands pair LocationTrackingService with a
 * timed-stop alarm: a start with a duration saves the stop time and sets the alarm, and a stop
 * cancels that alarm before stopping the service.
 */
package com.jalberix.wiatag.data.remote

import android.content.Context
import com.google.gson.Gson
import com.jalberix.wiatag.NotificationsHelper
import com.jalberix.wiatag.data.db.AppDatabase
import com.jalberix.wiatag.data.db.ChatMessageDirection
import com.jalberix.wiatag.data.db.ChatMessageEntity
import com.jalberix.wiatag.data.db.ChatMessageState
import com.jalberix.wiatag.data.models.Config
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.domain.event.Event
import com.jalberix.wiatag.domain.event.EventObservable
import com.jalberix.wiatag.receivers.AlarmsHelper
import com.jalberix.wiatag.services.LocationTrackingService
import com.jalberix.wiatag.services.UpdateConfigService
import com.jalberix.wiatag.utils.WiaTagLogger
import com.jalberix.wiatagkit.MessageListener

/**
 * Acts on what the tracking server sends: a new config, a chat message from the dispatcher, and
 * the commands to take a photo and to start tracking (for a number of seconds, when given) or
 * stop it.
 */
class PacketListener(
    private val context: Context,
    private val logger: WiaTagLogger,
    private val eventObservable: EventObservable,
    private val alarmsHelper: AlarmsHelper,
    private val preferences: Preferences,
    private val notificationsHelper: NotificationsHelper
) : MessageListener {

    /**
     * onCommandReceived compares the incoming command against these names exactly; any other
     * string is only logged and then ignored.
     */
    companion object {
        const val COMMAND_QUERY_PHOTO = "query_photo"
        const val COMMAND_START_TRACKING = "start_tracking"
        const val COMMAND_STOP_TRACKING = "stop_tracking"
    }

    /** setConfig stores it and announces SETTINGS_UPDATE; UpdateConfigService applies it. */
    override fun onConfigReceived(config: String) {
        logger.log("config received: $config")
        // Gson throws on malformed JSON, so a bad config is logged but neither stored nor applied,
        // and the service is not started.
        preferences.setConfig(context, Gson().fromJson(config, Config::class.java))
        UpdateConfigService.start(context)
    }

    override fun onChatMessageReceived(text: String, time: Long) {
        logger.log("chat message received")
        // The row is stored before the event fires, so observers that reload the chat on
        // NEW_CHAT_MESSAGE already see it.
        AppDatabase.getAppDatabase(context).chatDao().insertMessage(
            ChatMessageEntity(
                direction = ChatMessageDirection.INCOMING.value,
                time = time,
                text = text,
                state = ChatMessageState.UNREAD.value
            )
        )
        eventObservable.notify(Event.NEW_CHAT_MESSAGE)
        notificationsHelper.showChatMessageNotification(text)
    }

    override fun onCommandReceived(command: String, seconds: Long) {
        logger.log("command received: $command $seconds")
        when (command) {
            COMMAND_QUERY_PHOTO -> notificationsHelper.showTakePhotoNotification()
            COMMAND_START_TRACKING -> {
                LocationTrackingService.start(context, 5)
                // A seconds value of 0 or less sets no limit, and tracking runs until it is
                // stopped some other way. For example, seconds = 600 stores now + 600000 ms and
                // sets an alarm 600 s out.
                if (seconds > 0) {
                    // The schedule leaves tracking on until then
                    preferences.setTimeToStopByCommandInterval(System.currentTimeMillis() + seconds * 1000)
                    alarmsHelper.setStopServiceByCommandDurationAlarm(seconds)
                }
            }
            COMMAND_STOP_TRACKING -> {
                // Cancelling the timed-stop alarm first keeps it from firing later against a
                // tracking session started after this stop.
                alarmsHelper.cancelStopServiceByCommandDurationAlarm()
                LocationTrackingService.stop(context, "STOP_BY_COMMAND")
            }
        }
    }
}
