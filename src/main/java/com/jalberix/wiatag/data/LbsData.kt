package com.jalberix.wiatag.data

/** The serving cell: country and network codes, cell id and location area code. */
data class LbsData(
    val mcc: Int,
    val mnc: Int,
    val cid: Int,
    val lac: Int
)
