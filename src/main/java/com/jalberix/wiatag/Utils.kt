/*
 * Holds stateless helpers: the view, keyboard and alarm ones forward to extension functions of the
 * same name, dpToPx forwards to the chat package's function, and the rest each wrap one platform
 * or library call.
 */
package com.jalberix.wiatag

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.widget.EditText
import androidx.annotation.DrawableRes
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import java.util.Locale
import kotlin.math.pow
import kotlin.math.roundToInt

// Plain forms of the app's helpers. The extension forms with the same JVM signatures are in
// Extensions.kt.

fun visible(view: View) = view.visible()

fun gone(view: View) = view.gone()

fun setVisible(visible: Boolean, view: View) = view.setVisibilityVisibleOrGone(visible)

fun hideKeyboard(activity: Activity) = activity.hideKeyboard()

fun dpToPx(dp: Float): Int = com.jalberix.chat.dpToPx(dp)

fun isAlarmsPermissionGranted(context: Context): Boolean = context.isAlarmsPermissionGranted()

/**
 * True only for SUCCESS; any other result code, such as services missing or needing an update,
 * counts as unavailable.
 */
fun isGooglePlayServicesAvailable(context: Context): Boolean =
    GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS

// Countries that measure in feet and miles
fun isUSMeasureSystem(): Boolean = Locale.getDefault().country in setOf("US", "LR", "MM")

/**
 * Scales by 10^decimals, rounds halves upward to a whole number, then scales back: round(3.14159f,
 * 2) turns 314.159 into 314, then 3.14. A negative decimals rounds to tens and above: round(1234f,
 * -1) gives 1230.
 */
fun round(value: Float, decimals: Int): Float {
    val factor = 10.0.pow(decimals)
    return (Math.round(value * factor) / factor).toFloat()
}

/**
 * True when every field holds text; each blank one shows an error.
 */
fun checkEditTextsNotBlank(editTexts: List<EditText>, context: Context): Boolean =
    editTexts.filter { it.text.isBlank() }
        .onEach { it.error = context.getString(R.string.field_must_not_be_empty) }
        .isEmpty()

fun showOkDialog(context: Context, message: String) {
    // The OK button has no listener, so it only dismisses the dialog.
    AlertDialog.Builder(context)
        .setMessage(message)
        .setPositiveButton(android.R.string.ok, null)
        .show()
}

/**
 * The title is shown only when it is not blank.
 */
fun showYesNoDialog(context: Context, message: String, title: String, onYes: () -> Unit, onNo: () -> Unit) {
    // Only the buttons call back; closing the dialog with back or a touch outside calls neither
    // onYes nor onNo.
    AlertDialog.Builder(context)
        .setMessage(message)
        .apply { if (title.isNotBlank()) setTitle(title) }
        .setPositiveButton(R.string.dialog_yes) { _, _ -> onYes() }
        .setNegativeButton(R.string.dialog_no) { _, _ -> onNo() }
        .show()
}

/**
 * Draws the drawable [height] dp high, keeping its aspect ratio (square when it has no size).
 */
fun resizeResourceByHeight(context: Context, @DrawableRes resId: Int, height: Float): Bitmap {
    // Throws if the resource id yields no drawable.
    val drawable = ContextCompat.getDrawable(context, resId)!!
    val heightPx = (height * context.resources.displayMetrics.density).roundToInt()
    // The width keeps the drawable's own ratio and is truncated by integer division: a 48 by 24
    // drawable drawn 24 dp high at density 2 gets heightPx 48 and widthPx 48 * 48 / 24 = 96.
    val widthPx = if (drawable.intrinsicWidth > 0 && drawable.intrinsicHeight > 0) {
        drawable.intrinsicWidth * heightPx / drawable.intrinsicHeight
    } else {
        heightPx
    }
    return drawable.toBitmap(widthPx, heightPx)
}
