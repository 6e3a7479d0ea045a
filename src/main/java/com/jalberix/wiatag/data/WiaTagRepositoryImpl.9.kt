package com.jalberix.wiatag.data

import android.content.Context
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.core.content.FileProvider
import androidx.core.net.toUri
import androidx.documentfile.provider.DocumentFile
import com.jalberix.wiatag.data.db.MessageEntity
import com.jalberix.wiatag.data.db.MessageType
import com.jalberix.wiatag.data.prefs.Preferences
import com.jalberix.wiatag.domain.WiaTagRepository
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.presentation.screens.main.WidgetModel
import com.jalberix.wiatag.round
import com.jalberix.wiatag.utils.WiaTagLogger
import com.jalberix.wiatagkit.Lbs
import com.jalberix.wiatagkit.Message
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.IOException

class WiaTagRepositoryImpl(
    private val wiaTagLogger: WiaTagLogger,
    private val preferences: Preferences,
    private val context: Context,
) : WiaTagRepository {

    override suspend fun updateWidget(widget: WidgetModel): Result<Boolean> {
        val result = getWidgets()

        when (result.status) {
            Status.LOADING -> {}
            Status.SUCCESS -> {
                val data = result.data
                // findLast updates only the last widget of a matching type, and a missing type
                // leaves the list unchanged before it is saved.
                data?.findLast { it.widgetType.type == widget.widgetType.type }?.activeStatusName = widget.activeStatusName
                data?.findLast { it.widgetType.type == widget.widgetType.type }?.isVisible = widget.isVisible
                data?.findLast { it.widgetType.type == widget.widgetType.type }?.isExtended = widget.isExtended
                data?.findLast { it.widgetType.type == widget.widgetType.type }?.statusTriggerOnce = widget.statusTriggerOnce
                data?.findLast { it.widgetType.type == widget.widgetType.type }?.emergencyNumber = widget.emergencyNumber
                data?.findLast { it.widgetType.type == widget.widgetType.type }?.photoQuality = widget.photoQuality
                data?.findLast { it.widgetType.type == widget.widgetType.type }?.autoSendQr = widget.autoSendQr
                data?.findLast { it.widgetType.type == widget.widgetType.type }?.imageQuality = widget.imageQuality
                data?.findLast { it.widgetType.type == widget.widgetType.type }?.outgoingImagesQuality = widget.outgoingImagesQuality
                return if (data != null) setWidgets(data) else Result.error("Some error", null)
            }
            Status.ERROR -> return Result.error("Some error", null)
        }
        // This is reached only from the LOADING branch.
        return Result.error("Some error", null)
    }

    override suspend fun getPushState() = Result.success(preferences.pushState)

    fun Collection<MessageEntity>.toWiaTagMessageList(): List<Message> {
        return this.map { it.toWiaTagMessageList() }
    }

    fun MessageEntity.toWiaTagMessageList(): Message {
        val message = Message()
        if (type == MessageType.SERVICE_MESSAGE.value) {
            // Service messages carry only a time and one integer parameter, and both time and
            // intValue must be non-null.
            message.time(time!!).addParam(paramName, intValue!!)
        } else {
            if (type == MessageType.SOS_MESSAGE.value) {
                message.sos()
            }
            if (type == MessageType.IMAGE_MESSAGE.value) {
                try {
                    wiaTagLogger.log("imagePath: $imagePath")
                    // The first attempt treats imagePath as a content URI string; any exception,
                    // including a null imagePath, moves on to the file-path fallback below.
                    val imageName = DocumentFile.fromSingleUri(context, imagePath!!.toUri())?.name
                    wiaTagLogger.log("imageName: $imageName")
                    message.image(imageName, getImgByteArray(imagePath!!.toUri(), isNeedToResize ?: false))
                } catch (e: Exception) {
                    wiaTagLogger.log(e.message ?: "")
                    wiaTagLogger.log("exception: ${e.stackTraceToString()}")
                    // Fall back to resolving the path as a local file through the app's FileProvider
                    try {
                        // getUriForFile throws IllegalArgumentException if no provider with this
                        // authority covers the file. If both attempts fail, the message is still
                        // built, just without an image.
                        val uri2 = FileProvider.getUriForFile(context, "${context.packageName}.provider", File(imagePath!!))
                        wiaTagLogger.log("uri2: $uri2")
                        val imageName = DocumentFile.fromSingleUri(context, uri2)?.name
                        message.image(imageName, getImgByteArray(uri2, isNeedToResize ?: false))
                    } catch (e: Exception) {
                        wiaTagLogger.log(e.message ?: "")
                        wiaTagLogger.log("exception: ${e.stackTraceToString()}")
                    }
                }
            }
            if (!textValue.isNullOrBlank()) {
                message.addParam("text", textValue)
            }
            if (time != null) message.time(time!!)
            // Cell info is attached only when all four fields are present, with lac and cid as
            // single-element arrays.
            if (lbs_cid != null && lbs_lac != null && lbs_mcc != null && lbs_mnc != null) Lbs(intArrayOf(lbs_lac!!), lbs_mnc!!, lbs_mcc!!, intArrayOf(lbs_cid!!), null, null)
                .let { message.lbs(it) }
            if (horizontalAccuracy != null) message.accuracy(round(horizontalAccuracy!!, 1))
            if (isMockLocation > 0) message.addParam("mc", isMockLocation)
            if (wifiRssi != null) message.addParam("wifi_rssi", wifiRssi.toString())
            // Status is sent only as a pair of text and index.
            if (!status.isNullOrBlank() && statusId != null) {
                message.addParam("status", status!!)
                message.addParam("status_index", statusId!!)
            }
            if (!paramsInJson.isNullOrBlank()) addJsonParams(paramsInJson!!, message)
            if (isBeaconAvailable != null) message.addParam("beacon", isBeaconAvailable!!)
            if (batteryLevel != null) message.batteryLevel(batteryLevel!!)
            // A location needs latitude, longitude and speed, and the other fields default to
            // zero. Satellite counts above 127 wrap when converted to a byte, so 200 becomes -56.
            if (latitude != null && longitude != null && speed != null) com.jalberix.wiatagkit.Location(
                latitude!!,
                longitude!!,
                altitude ?: 0.0,
                speed ?: 0F,
                bearing ?: 0,
                (satellites ?: 0).toByte()
            ).let { message.location(it) }
        }
        return message
    }

    @Throws(IOException::class)
    private fun getImgByteArray(uri: Uri, isNeedToResize: Boolean = false): ByteArray {
        // ImageDecoder exists only from API 28, so older devices fall back to
        // MediaStore.getBitmap.
        val bitmap = if (Build.VERSION.SDK_INT < 28) {
            MediaStore.Images.Media.getBitmap(context.contentResolver, uri)
        } else {
            val source = ImageDecoder.createSource(context.contentResolver, uri)
            // Asking for a mutable bitmap needs a software allocation, because ImageDecoder cannot
            // produce a mutable hardware bitmap.
            ImageDecoder.decodeBitmap(source) { decoder, _, _ ->
                decoder.allocator = ImageDecoder.ALLOCATOR_SOFTWARE
                decoder.isMutableRequired = true
            }
        }
        wiaTagLogger.log("bitmap isNeedToResize: $isNeedToResize")
        // Resized images are always re-encoded as JPEG at quality 75; otherwise the size cap in
        // compressToMax10Mb decides the encoding.
        return if (isNeedToResize) {
            val bitmapResize = bitmap.resize()
            val stream = ByteArrayOutputStream()
            bitmapResize.compress(Bitmap.CompressFormat.JPEG, 75, stream)
            val byteArray = stream.toByteArray()
            byteArray
        } else
            bitmap.compressToMax10Mb()
    }

}
