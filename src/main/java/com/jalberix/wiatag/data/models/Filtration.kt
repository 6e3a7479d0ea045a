package com.jalberix.wiatag.data.models

/** Location filters of the custom mode; each value counts only while its flag is on. */
data class Filtration(
    var maxAccuracyEnable: Boolean = false,
    var maxAccuracy: Long = 0,
    var minDistanceEnable: Boolean = false,
    var minDistance: Long = 0,
    var changeInSpeedEnable: Boolean = false,
    var changeInSpeed: Long = 0,
    var changeInCourseEnable: Boolean = false,
    var changeInCourse: Long = 0,
    var minTimeEnable: Boolean = false,
    var minTime: Long = 0
)
