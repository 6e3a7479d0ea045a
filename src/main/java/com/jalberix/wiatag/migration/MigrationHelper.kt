/*
 * Maps old setting values, passed in by the caller, onto the config's schedule map and widget
 * objects. It holds no state and reads nothing itself. Each widget builder sets isVisible to the
 * same value as isEnabled, so a feature that was off in the old version ends up both off and
 * hidden.
 */
package com.jalberix.wiatag.migration

import com.jalberix.wiatag.data.models.BleWidget
import com.jalberix.wiatag.data.models.ChatWidget
import com.jalberix.wiatag.data.models.DaysOfWeek
import com.jalberix.wiatag.data.models.Interval
import com.jalberix.wiatag.data.models.SendImageWidget
import com.jalberix.wiatag.data.models.SendLocationWidget
import com.jalberix.wiatag.data.models.SendPhotoWidget
import com.jalberix.wiatag.data.models.SendQRWidget
import com.jalberix.wiatag.data.models.SosWidget
import com.jalberix.wiatag.data.models.StatusSet
import com.jalberix.wiatag.data.models.StatusesWidget

/** Turns the old version's settings into the config's schedule and widgets. */
class MigrationHelper {

    /**
     * Keys are matched against DaysOfWeek.intValue; a day number with no match is dropped without
     * an error, and the interval lists carry over as they are. If two DaysOfWeek shared an
     * intValue, firstOrNull would pick the first one declared.
     */
    fun convertSchedules(schedules: Map<Int, List<Interval>>): Map<DaysOfWeek, List<Interval>> =
        schedules.mapNotNull { (day, intervals) ->
            DaysOfWeek.values().firstOrNull { it.intValue == day }?.let { it to intervals }
        }.toMap()

    /** The active set is the one at currentStatus; the selected status itself is kept apart. */
    fun getStatusWidget(statuses: List<StatusEntity>, currentStatus: Int, currentStatusValue: Int) = StatusesWidget(
        isEnabled = statuses.isNotEmpty(),
        isVisible = statuses.isNotEmpty(),
        activeStatusName = statuses.getOrNull(currentStatus)?.name,
        statusSets = statuses.associate { it.name to StatusSet(it.values) }
    )

    /**
     * An empty phone becomes a null emergency number; any other text, including blank text, is
     * kept.
     */
    fun getSosWidget(enabled: Boolean, phone: String) =
        SosWidget(isEnabled = enabled, isVisible = enabled, emergencyNumber = phone.ifEmpty { null })

    /**
     * The quality carries over as given, with no range check.
     */
    fun getSendPhotoWidget(enabled: Boolean, quality: Int) =
        SendPhotoWidget(isEnabled = enabled, isVisible = enabled, photoQuality = quality)

    /**
     * Works like the photo widget, but sets imageQuality.
     */
    fun getSendImageWidget(enabled: Boolean, quality: Int) =
        SendImageWidget(isEnabled = enabled, isVisible = enabled, imageQuality = quality)

    fun getSendLocationWidget(enabled: Boolean) = SendLocationWidget(isEnabled = enabled, isVisible = enabled)

    /**
     * The old disableConfirm flag maps directly onto autosend, with no inversion.
     */
    fun getSendQRWidget(enabled: Boolean, disableConfirm: Boolean) =
        SendQRWidget(isEnabled = enabled, isVisible = enabled, autosend = disableConfirm)

    /**
     * The uuid string goes into bleid unchanged, even when it is empty.
     */
    fun getBleWidget(enabled: Boolean, uuid: String) = BleWidget(isEnabled = enabled, isVisible = enabled, bleid = uuid)

    /**
     * The quality becomes the quality of outgoing chat images, with no check.
     */
    fun getChatWidget(enabled: Boolean, quality: Int) =
        ChatWidget(isEnabled = enabled, isVisible = enabled, outgoingImagesQuality = quality)
}
