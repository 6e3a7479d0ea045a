package com.jalberix.wiatag.data

import android.content.ContentUris
import android.content.Context
import android.provider.MediaStore
import android.util.Log
import com.jalberix.wiatag.data.db.ChatDao
import com.jalberix.wiatag.data.models.MediaStoreImage
import com.jalberix.wiatag.data.models.WidgetModel.Companion.WidgetType
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.data.remote.WiaTagKitSource
import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.domain.model.Credentials
import com.jalberix.wiatag.presentation.screens.main.WidgetModel
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

class WiaTagRepositoryImpl(
    private val wiaTagKitSource: WiaTagKitSource,
    private val chatDao: ChatDao,
    private val preferences: Preferences,
    private val context: Context
) : WiaTagRepository {

    /**
     * Logged in means credentials are stored. Otherwise the result is an error with an empty
     * message and false.
     */
    override suspend fun isAlreadyLoggedIn(): Result<Boolean> {
        return preferences.credentials?.let {
            Result.success(true)
        } ?: Result.error("", false)
    }

    override suspend fun getCredentials(): Result<Credentials> {
        return preferences.credentials?.let {
            Result.success(it)
        } ?: Result.error("", null)
    }

    override suspend fun changePushState(useFcm: Boolean, useTcp: Boolean): Result<out Any> {
        val override = wiaTagKitSource.changePushState(useFcm, useTcp, preferences.fcmToken)
        // Push state is saved to preferences only after the source reports success, so stored
        // flags follow the last accepted change. Any status other than ERROR or SUCCESS becomes a
        // generic error.
        return when (override.status) {
            Status.ERROR -> override
            Status.SUCCESS -> {
                preferences.setPushState(useFcm, useTcp)
                override
            }
            else -> Result.error("Some error", null)
        }
    }

    private fun queryImages(): List<MediaStoreImage> {
        val images = mutableListOf<MediaStoreImage>()
        val projection = arrayOf(
            MediaStore.Images.Media._ID,
            MediaStore.Images.Media.DISPLAY_NAME,
            MediaStore.Images.Media.DATE_ADDED
        )
        // Newest images come first.
        val sortOrder = "${MediaStore.Images.Media.DATE_ADDED} DESC"
        val dateParam = dateToTimestamp(
            day = 22,
            month = 10,
            year = 2008
        ).toString()

        try {
            // The query may return null, which leaves the list empty. The cursor is closed by use
            // even if reading fails.
            context.contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                "${MediaStore.Images.Media.DATE_ADDED} >= ?",
                arrayOf(dateParam),
                sortOrder
            )?.use { cursor ->
                val idColumn = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID)
                val dateAddedColumn =
                    cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATE_ADDED)
                val displayNameColumn =
                    cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DISPLAY_NAME)

                Log.d("TAG", "Found ${cursor.count} images")

                while (cursor.moveToNext()) {
                    val id = cursor.getLong(idColumn)
                    // MediaStore keeps DATE_ADDED in seconds, but Date wants milliseconds, so
                    // 1,700 s becomes 1,700,000 ms.
                    val dateAdded = Date(
                        TimeUnit.SECONDS.toMillis(
                            cursor.getLong(dateAddedColumn)
                        )
                    )
                    val displayName = cursor.getString(displayNameColumn)
                    val contentUri = ContentUris.withAppendedId(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        id
                    )
                    val image = MediaStoreImage(id, displayName, dateAdded, contentUri)
                    images.add(image)
                }
            }
        } catch (e: IllegalArgumentException) {
            e.printStackTrace()
        } catch (e: SecurityException) {
            e.printStackTrace()
        }
        return images
    }

    /**
     * Turns the given day, month and year into the cutoff value passed to the DATE_ADDED selection
     * below. If parsing returns null, the result is 0.
     */
    private fun dateToTimestamp(day: Int, month: Int, year: Int): Long =
        SimpleDateFormat("dd.MM.yyyy").let { formatter ->
            TimeUnit.MICROSECONDS.toSeconds(formatter.parse("$day.$month.$year")?.time ?: 0L)
        }

    override suspend fun getWidgets(): Result<List<WidgetModel>> {
        val configs = preferences.config
        val statusToSendConfig = preferences.statusToSendConfig
        val lastStatus = preferences.lastStatus
        // A model is built for every stored widget, and only afterwards are disabled ones dropped
        // and the rest sorted by pos. Per-type work such as the unread count or the image query
        // still runs for widgets that end up filtered out.
        val widgets = preferences.widgets.map { widget ->
            val widgetModel = widget.widgetType.type
            WidgetModel(
                name = widgetModel,
                pos = widget.position,
                extended = widget.isExtended
            ).apply {
                // The selected and last sent status are copied into every widget, not only the
                // STATUS one.
                selectedStatusName = statusToSendConfig?.first
                selectedStatusId = statusToSendConfig?.second
                lastSendStatusName = lastStatus.first
                lastSendStatusTime = lastStatus.second
                // Without a widget list in the config, none of the per-type fields below are set,
                // and isEnabled keeps whatever value WidgetModel starts with.
                configs.widgetsList?.widgets?.let { widgetsList ->
                    when (widget.widgetType) {
                        WidgetType.SEND_POSITION -> {
                            // When the config has no section for a type, that widget is editable,
                            // visible and enabled.
                            canEdit = widgetsList.sendLocation?.canEdit ?: true
                            isVisible = widgetsList.sendLocation?.isVisible ?: true
                            isEnabled = widgetsList.sendLocation?.isEnabled ?: true
                        }
                        WidgetType.BEACON -> {
                            canEdit = widgetsList.ble?.canEdit ?: true
                            isVisible = widgetsList.ble?.isVisible ?: true
                            isEnabled = widgetsList.ble?.isEnabled ?: true
                            bleid = widgetsList.ble?.bleid ?: ""
                            // A beacon status is only shown once a BLE UUID has been stored.
                            beaconStatus = if (preferences.bleUUID.isNotEmpty()) {
                                preferences.bleStatusToSend
                            } else {
                                null
                            }
                        }
                        WidgetType.SEND_QR -> {
                            autoSendQr = widgetsList.sendQR?.autosend
                            canEdit = widgetsList.sendQR?.canEdit ?: true
                            isVisible = widgetsList.sendQR?.isVisible ?: true
                            isEnabled = widgetsList.sendQR?.isEnabled ?: true
                        }
                        WidgetType.SEND_SOS -> {
                            emergencyNumber = widgetsList.sos?.emergencyNumber
                            canEdit = widgetsList.sos?.canEdit ?: true
                            isVisible = widgetsList.sos?.isVisible ?: true
                            isEnabled = widgetsList.sos?.isEnabled ?: true
                        }
                        WidgetType.STATUS -> {
                            canEdit = widgetsList.statuses?.canEdit ?: true
                            isVisible = widgetsList.statuses?.isVisible ?: true
                            isEnabled = widgetsList.statuses?.isEnabled ?: true
                            activeStatusName = widgetsList.statuses?.activeStatusName ?: ""
                            statusSets = widgetsList.statuses?.statusSets
                            statusTriggerOnce = widgetsList.statuses?.statusTriggerOnce
                        }
                        WidgetType.CHAT -> {
                            canEdit = widgetsList.chat?.canEdit ?: true
                            isVisible = widgetsList.chat?.isVisible ?: true
                            isEnabled = widgetsList.chat?.isEnabled ?: true
                            outgoingImagesQuality = widgetsList.chat?.outgoingImagesQuality
                            // The unread count is read from the database on each getWidgets call.
                            chatUnreadMessages = chatDao.getUnreadMessagesCount()
                        }
                        WidgetType.SEND_PHOTO -> {
                            canEdit = widgetsList.sendPhoto?.canEdit ?: true
                            isVisible = widgetsList.sendPhoto?.isVisible ?: true
                            isEnabled = widgetsList.sendPhoto?.isEnabled ?: true
                            photoQuality = widgetsList.sendPhoto?.photoQuality
                        }
                        WidgetType.SEND_IMAGE -> {
                            canEdit = widgetsList.sendImage?.canEdit ?: true
                            isVisible = widgetsList.sendImage?.isVisible ?: true
                            isEnabled = widgetsList.sendImage?.isEnabled ?: true
                            imageQuality = widgetsList.sendImage?.imageQuality
                            // The media query runs on every call, so it is only done for an
                            // extended image widget.
                            images = if (widget.isExtended) {
                                queryImages()
                            } else {
                                null
                            }
                        }
                        else -> Unit
                    }
                }
            }
        }.filter {
            it.isEnabled
        }.sortedBy { it.pos }
        return Result.success(widgets)
    }

    override suspend fun getCurrentStatus(): Result<String> {
        // Returns an empty string when no status has been selected.
        return Result.success(preferences.statusToSendConfig?.first ?: "")
    }

    override suspend fun setStatus(status: String, statusId: Int): Result<out Any> {
        preferences.setStatusToSendConfig(status, statusId)
        return Result.success(Unit)
    }

    override suspend fun setCurrentMapLayer(layer: Int): Result<out Any> {
        preferences.setCurrentMapLayer(layer)
        return Result.success(Unit)
    }

    override suspend fun getCurrentMapLayer(): Result<Int> {
        return Result.success(preferences.currentMapLayer)
    }

    companion object
}
