/*
 * Holds one mode's timeouts, heartbeat and location-source settings with a nested Filtration, and
 * gives non-null reads of the two nullable timeouts. Equality reads Filtration's fields one by one
 * instead of calling its equals.
 */
package com.jalberix.wiatag.data.models

/**
 * The hand-written equals and hashCode replace the data-class ones, while copy, toString and
 * componentN stay generated.
 */
data class CustomMode(
    var dataCollectionTimeout: Long? = 0,
    var heartbeatEnable: Boolean = false,
    var heartbeatTimeout: Long = 3600,
    var dataSendingTimeout: Long? = 120,
    var locationSource: Int? = 2,
    var filtration: Filtration? = Filtration()
) {
    val dataCollectionTimeoutValue: Long
        get() = dataCollectionTimeout ?: 0

    /**
     * A null value falls back to 120, the constructor default, just as the getter above falls back
     * to 0.
     */
    val dataSendingTimeoutValue: Long
        get() = dataSendingTimeout ?: 120

    // Filtration is compared field by field rather than through its own equals
    override fun equals(other: Any?): Boolean {
        // Two null filtrations compare equal because every safe call yields null. A null `other`
        // or one of another type gives false.
        return (other as? CustomMode)?.let {
            // All five direct fields must match, then the ten Filtration fields, and && stops at
            // the first difference.
            dataCollectionTimeout == it.dataCollectionTimeout &&
                    dataSendingTimeout == it.dataSendingTimeout &&
                    heartbeatEnable == it.heartbeatEnable &&
                    heartbeatTimeout == it.heartbeatTimeout &&
                    locationSource == it.locationSource &&
                    filtration?.changeInCourseEnable == it.filtration?.changeInCourseEnable &&
                    filtration?.changeInCourse == it.filtration?.changeInCourse &&
                    filtration?.changeInSpeedEnable == it.filtration?.changeInSpeedEnable &&
                    filtration?.changeInSpeed == it.filtration?.changeInSpeed &&
                    filtration?.maxAccuracyEnable == it.filtration?.maxAccuracyEnable &&
                    filtration?.maxAccuracy == it.filtration?.maxAccuracy &&
                    filtration?.minDistanceEnable == it.filtration?.minDistanceEnable &&
                    filtration?.minDistance == it.filtration?.minDistance &&
                    filtration?.minTimeEnable == it.filtration?.minTimeEnable &&
                    filtration?.minTime == it.filtration?.minTime
        } ?: false
    }

    /**
     * Folds the six fields in declaration order, multiplying by 31 at each step, and null fields
     * hash to 0. With the defaults, 0L hashes to 0, so after the heartbeatEnable step the result
     * is 1237.
     */
    override fun hashCode(): Int {
        var result = dataCollectionTimeout.hashCode()
        result = 31 * result + heartbeatEnable.hashCode()
        result = 31 * result + heartbeatTimeout.hashCode()
        result = 31 * result + dataSendingTimeout.hashCode()
        result = 31 * result + locationSource.hashCode()
        result = 31 * result + filtration.hashCode()
        return result
    }
}
