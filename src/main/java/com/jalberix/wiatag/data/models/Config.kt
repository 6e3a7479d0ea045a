package com.jalberix.wiatag.data.models

/**
 * Minutes are not zero-padded: from=3900, to=7200 gives " 1:5-2:0; ". An empty list returns " ".
 */
fun List<Interval>.toIntervalString(): String {
    var out = " "
    this.forEach {
        val start = it.from / 3600
        val pmin = (it.from % 3600) / 60

        val end = it.to / 3600
        val emin = (it.to % 3600) / 60
        out += "$start:$pmin-$end:$emin; "
    }
    return out
}

/**
 * The unit's settings, kept in Preferences and exchanged with the server as JSON. tm is the config
 * time in seconds; the constructor takes it as timestamp.
 */
class Config(
    timestamp: Long = 0,
    var canTurnOffService: Boolean? = true,
    var sendDataInRoaming: Boolean? = true,
    var operationMode: OperationMode? = OperationMode(),
    var schedule: Schedule? = Schedule(),
    var widgetsList: WidgetsList? = WidgetsList()
) {
    var tm: Long = timestamp
}

class Schedule(
    var scheduleIsOn: Boolean? = false,
    var canManage: Boolean? = true,
    var schedules: Map<DaysOfWeek, List<Interval>>? = null
)

/** From and to are seconds after midnight. */
data class Interval(val from: Int, var to: Int)

/** intValue is the Calendar.DAY_OF_WEEK value. */
enum class DaysOfWeek(val intValue: Int) {
    SUNDAY(1),
    MONDAY(2),
    TUESDAY(3),
    WEDNESDAY(4),
    THURSDAY(5),
    FRIDAY(6),
    SATURDAY(7)
}
