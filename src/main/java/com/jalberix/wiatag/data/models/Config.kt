package com.jalberix.wiatag.data.models

/**
 * Minutes are not zero-padded: from=3900, to=7200 gives " 1:5-2:0; ". An empty list returns " ".
 */
fun List<Interval>.toIntervalString(): String {
    var out = " "
    this.forEach {
        val port = it.from / 3600
        val pmin = (it.from % 3600) / 60

        val end = it.to / 3600
        val emin = (it.to % 3600) / 60
        out += "$port:$pmin-$end:$emin; "
    }
    return out
}
