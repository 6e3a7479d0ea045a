/*
 * Clicks each widget on the main screen and follows its action through a service to the tracking
 * server, plus the photo the server asks for with a pushed command. The tests share the top-level
 * helpers. openMainScreen logs in, applies a config, grants permissions and launches. clickWidget
 * finds a widget's card by its title and clicks it. runStartedService runs the service the click
 * started. giveFix reports a GPS position and advances the main looper. awaitMessage polls the
 * server's decoded messages. Gallery and FileDescriptorImageDecoder let the picked image and the
 * camera photo be read under Robolectric.
 */
package com.jalberix.wiatag.presentation.screens.actions

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.ImageDecoder
import android.net.Uri
import android.os.Looper
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.children
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.navigation.Navigation
import androidx.recyclerview.widget.RecyclerView
import com.google.zxing.BarcodeFormat
import com.google.zxing.qrcode.QRCodeWriter
import com.jalberix.stubs.trackingserver.TrackingServer.ReceivedMessage
import com.jalberix.wiatag.NotificationsHelper
import com.jalberix.wiatag.R
import com.jalberix.wiatag.Servers
import com.jalberix.wiatag.camera.CameraFrames
import com.jalberix.wiatag.data.models.Config
import com.jalberix.wiatag.data.models.StatusSet
import com.jalberix.wiatag.data.remote.PacketListener
import com.jalberix.wiatag.presentation.MainActivity
import com.jalberix.wiatag.presentation.QrReaderFragment
import com.jalberix.wiatag.presentation.screens.main.WidgetModel
import com.jalberix.wiatag.presentation.screens.main.WidgetModel.Companion.WidgetType
import com.jalberix.wiatag.services.CurrentLocationService
import com.jalberix.wiatag.services.SendImageService
import com.jalberix.wiatag.services.SendQRService
import com.jalberix.wiatag.services.SendStatusService
import com.jalberix.wiatag.services.SosService
import com.jalberix.wiatag.services.reportPosition
import com.jalberix.wiatag.services.runStartedService
import com.jalberix.wiatag.services.startedServices
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.FileDescriptor
import java.io.FileInputStream
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config as RobolectricConfig
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowImageDecoder

/**
 * Each widget action, clicked on the main screen (the photo also asked for by the server), through its
 * service to the tracking server.
 */
@RunWith(RobolectricTestRunner::class)
@RobolectricConfig(qualifiers = "w360dp-h1200dp")
class WidgetActionsTest {

    private val location = Manifest.permission.ACCESS_FINE_LOCATION
    private val camera = Manifest.permission.CAMERA

    @Test
    fun sendPosition() = Servers().use { s ->
        val activity = openMainScreen(s, location)
        clickWidget(activity, WidgetType.SEND_POSITION)
        runStartedService(CurrentLocationService::class.java)
        giveFix(53.9, 27.56)
        // The position is sent as text: latitude and longitude joined by "; ".
        val message = s.awaitMessage { it.params["text"] == "53.9; 27.56" }
        assertEquals(53.9, message.latitude!!, 1e-6)
    }

    @Test
    fun sendQrCodeReadByTheCamera() = Servers().use { s ->
        val activity = openMainScreen(s, location, camera)
        clickWidget(activity, WidgetType.SEND_QR)
        val code = QRCodeWriter().encode("parcel 42", BarcodeFormat.QR_CODE, 200, 200)
        val frame = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)
        // Paints the QR matrix pixel by pixel, set modules black and the rest white, into a
        // 200x200 frame.
        for (x in 0 until 200) for (y in 0 until 200) frame.setPixel(x, y, if (code[x, y]) Color.BLACK else Color.WHITE)
        CameraFrames.show(frame)
        // The frame goes through CameraFrames, and the looper is drained, after which
        // SendQRService has been started.
        idle()
        runStartedService(SendQRService::class.java)
        giveFix(53.9, 27.56)
        assertEquals("parcel 42", s.awaitMessage { it.params["qr"] != null }.params["qr"])
    }

    @Test
    fun sendImagePickedInTheGallery() = Servers().use { s ->
        val activity = openMainScreen(s, location)
        clickWidget(activity, WidgetType.SEND_IMAGE)
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.action)
        // Registers Gallery under the media documents authority, so the display-name query on the
        // picked URI returns gate.jpg.
        Robolectric.buildContentProvider(Gallery::class.java).create(Gallery.AUTHORITY)
        val picked = Uri.parse("content://${Gallery.AUTHORITY}/document/image%3A7")
        // Reading the picked URI yields this in-memory JPEG.
        shadowOf(activity.contentResolver).registerInputStream(picked, ByteArrayInputStream(jpeg()))
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(picked))
        idle()
        // After the pick, the screen on top shows the image. Its text view opens the text field,
        // and the typed text goes with the image.
        val sendImage = screen(activity).requireView()
        sendImage.findViewById<View>(R.id.sendImageTextView).performClick()
        sendImage.findViewById<EditText>(R.id.addTextEditText).setText("the gate")
        sendImage.findViewById<View>(R.id.addTextButton).performClick()
        idle()
        runStartedService(SendImageService::class.java)
        giveFix(53.9, 27.56)
        val message = s.awaitMessage { it.image != null }
        assertEquals("gate.jpg", message.imageName)
        assertTrue(message.image.isNotEmpty())
        assertEquals("the gate", message.params["text"])
    }

    @Test
    @RobolectricConfig(shadows = [FileDescriptorImageDecoder::class])
    fun sendPhotoTakenWithTheCamera() = Servers().use { s ->
        val activity = openMainScreen(s, location, camera)
        clickWidget(activity, WidgetType.SEND_PHOTO)
        // A JPEG starts with the bytes FF D8, so these first two show the server received JPEG
        // data.
        assertEquals(listOf(0xFF.toByte(), 0xD8.toByte()), takePhoto(s, activity).take(2))
    }

    /** Answers the camera the app opened with a picture; the image the server decodes. */
    private fun takePhoto(s: Servers, activity: Activity): ByteArray {
        val capture = shadowOf(activity).nextStartedActivityForResult
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.action)
        // The app sets where the camera writes through EXTRA_OUTPUT, and the JPEG is written there
        // before the result is returned.
        val output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri::class.java)!!
        activity.contentResolver.openOutputStream(output)!!.use { it.write(jpeg()) }
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null)
        idle()
        runStartedService(SendImageService::class.java)
        giveFix(53.9, 27.56)
        return s.awaitMessage { it.image != null }.image
    }

    /** Refuses the camera the app asks for: the server is told (query_photo_decline 2). */
    private fun refuseCamera(s: Servers, activity: Activity) {
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(camera), request.requestedPermissions.toList())
        // Answers the permission request as denied, as the user would.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertEquals(2, s.awaitMessage { it.params["query_photo_decline"] != null }.params["query_photo_decline"])
    }

    @Test
    @RobolectricConfig(shadows = [FileDescriptorImageDecoder::class])
    fun photoRequestedByTheServerIsTakenFromItsNotification() = Servers().use { s ->
        s.logIn()
        shadowOf(s.app).grantPermissions(location, camera)
        val notifications = shadowOf(s.app.getSystemService(NotificationManager::class.java))
        // Each call pushes a new QUERY_PHOTO command, waits for the take-photo notification and
        // returns the intent its tap would send.
        fun pushedRequestTapped(): Intent {
            s.tracking.pushCommand(Servers.UNIT, PacketListener.COMMAND_QUERY_PHOTO, 0)
            Servers.waitUntil { notifications.getNotification(NotificationsHelper.TAKE_PHOTO_NOTIFICATION_ID) != null }
            return shadowOf(notifications.getNotification(NotificationsHelper.TAKE_PHOTO_NOTIFICATION_ID).contentIntent).savedIntent
        }
        // On a cold start the camera opens and the photo goes to the server
        val screen = s.launch(pushedRequestTapped())
        takePhoto(s, screen.get())
        // In the open app, a refused camera is reported to the server
        shadowOf(s.app).denyPermissions(camera)
        // With the camera now denied, the second request reaches the open activity as a new
        // intent, and the activity asks for the camera permission.
        screen.newIntent(pushedRequestTapped())
        idle()
        refuseCamera(s, screen.get())
    }

    @Test
    fun sendStatusChosenInTheDialog() = Servers().use { s ->
        val activity = openMainScreen(s, location, config = Config().apply {
            // One status set with three values. Clicking Busy sends status_index 1, its place in
            // the list.
            widgetsList!!.widgets!!.statuses!!.statusSets = mapOf("available" to StatusSet(listOf("Free", "Busy", "Away")))
        })
        clickWidget(activity, WidgetType.STATUS)
        clickCard((screen(activity) as DialogFragment).requireView().findViewById(R.id.statusRecycler), "Busy")
        runStartedService(SendStatusService::class.java)
        giveFix(53.9, 27.56)
        val message = s.awaitMessage { it.params["status"] != null }
        assertEquals("Busy", message.params["status"])
        assertEquals(1, message.params["status_index"])
    }

    @Test
    fun sosCallsTheEmergencyNumberAndSends() = Servers().use { s ->
        val activity = openMainScreen(s, location, Manifest.permission.CALL_PHONE, config = Config().apply {
            widgetsList!!.widgets!!.sos!!.emergencyNumber = "112"
        })
        clickWidget(activity, WidgetType.SEND_SOS)
        // Runs six seconds of scheduled main-looper work, after which the call activity has been
        // started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6))
        val call = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CALL, call.action)
        assertEquals("tel:112", call.dataString)
        runStartedService(SosService::class.java)
        giveFix(53.9, 27.56)
        assertEquals(53.9, s.awaitMessage { it.sos }.latitude!!, 1e-6)
    }

    @Test
    fun qrGoesOnAfterTheFirstLocationAnswer() = Servers().use { s ->
        s.app.preferences.setSkipClicked()
        val activity = openMainScreen(s, camera)
        clickWidget(activity, WidgetType.SEND_QR)
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(location), request.requestedPermissions.toList())
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        idle()
        assertTrue(screen(activity) is QrReaderFragment)
    }

    @Test
    fun photoWithTheCameraRefusedIsReported() = Servers().use { s ->
        val activity = openMainScreen(s, location)
        clickWidget(activity, WidgetType.SEND_PHOTO)
        refuseCamera(s, activity)
        // Drains every activity started for a result; none of them may be the camera.
        val started = generateSequence { shadowOf(activity).nextStartedActivityForResult?.intent }
        assertTrue(started.none { it.action == MediaStore.ACTION_IMAGE_CAPTURE })
        assertTrue(SendImageService::class.java.name !in startedServices())
    }
}

/**
 * Robolectric's image decoder reads streams, not the file descriptor that SDK 35 opens for a file a
 * content provider serves (the photo's FileProvider URI): this reads that descriptor as a stream.
 */
@Implements(ImageDecoder::class, isInAndroidSdk = false)
class FileDescriptorImageDecoder : ShadowImageDecoder() {
    companion object {
        /**
         * Swaps the native decoder creation for a file descriptor with the stream-based one,
         * reading the descriptor through a 16384-byte buffer.
         */
        @JvmStatic
        @Implementation
        fun nCreate(fd: FileDescriptor, length: Long, preferAnimation: Boolean, source: ImageDecoder.Source): ImageDecoder =
            ImageDecoder_nCreateInputStream(FileInputStream(fd), ByteArray(16384), source)
    }
}

/** The document provider of the gallery app: it names the pictures it hands out. */
class Gallery : ContentProvider() {
    override fun onCreate() = true
    /**
     * Every query, whatever the URI, answers one row whose DISPLAY_NAME is gate.jpg.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?) =
        MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME)).apply { addRow(arrayOf("gate.jpg")) }
    override fun getType(uri: Uri) = "image/jpeg"
    override fun insert(uri: Uri, values: ContentValues?) = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?) = 0

    companion object {
        /**
         * The authority of Android's media documents provider, so picked URIs in that form resolve
         * to this class.
         */
        const val AUTHORITY = "com.android.providers.media.documents"
    }
}

/**
 * Runs every main-looper message due now; later ones keep waiting.
 */
internal fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Logs the unit in with [config], grants [permissions] and opens the main screen from the launcher. */
internal fun openMainScreen(s: Servers, vararg permissions: String, config: Config? = null): Activity {
    // The config is set after logIn and both happen before launch, so the main screen is built
    // from them.
    s.logIn()
    config?.let { s.app.preferences.setConfig(s.app, it) }
    shadowOf(s.app).grantPermissions(*permissions)
    return s.launch().get()
}

/** The card titled [title] in [list]. */
internal fun card(list: RecyclerView, title: String): View = list.children.first { it.findViewById<TextView>(R.id.textView).text == title }

/** Clicks the card titled [title] in [list], as a finger does. */
internal fun clickCard(list: RecyclerView, title: String) {
    // Clicks the itemCard view inside the card, then runs what the click posted.
    card(list, title).findViewById<View>(R.id.itemCard).performClick()
    idle()
}

/**
 * Finds the widget by the title WidgetModel gives its type in this activity's resources.
 */
internal fun clickWidget(activity: Activity, type: WidgetType) =
    clickCard(activity.findViewById(R.id.widgetsRecyclerView), WidgetModel(type).getTitle(activity))

/** The destination the activity's navigation host shows. */
internal fun destination(activity: Activity) = Navigation.findNavController(activity, R.id.nav_host).currentDestination?.id

/** The screen (or dialog) on top of the activity's navigation host. */
internal fun screen(activity: Activity): Fragment =
    (activity as MainActivity).supportFragmentManager.findFragmentById(R.id.nav_host)!!.childFragmentManager.fragments.last()

/** A GPS fix at [latitude], [longitude], then time enough for the current-location getter. */
internal fun giveFix(latitude: Double, longitude: Double) {
    reportPosition {
        this.latitude = latitude
        this.longitude = longitude
        accuracy = 5f
    }
    // Four seconds of looper time pass after the fix.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
}

/** The first message the tracking server decodes that passes [check]. */
internal fun Servers.awaitMessage(check: (ReceivedMessage) -> Boolean): ReceivedMessage {
    // Polls until some message matches, then reads received() again and returns the first match in
    // the order received.
    Servers.waitUntil { received().any(check) }
    return received().first(check)
}

/**
 * An unpainted 64x48 bitmap compressed to JPEG at quality 90. Its bytes serve as both the gallery
 * image and the camera photo.
 */
internal fun jpeg(): ByteArray = ByteArrayOutputStream().also {
    Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it)
}.toByteArray()
