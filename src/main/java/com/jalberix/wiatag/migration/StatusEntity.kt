package com.jalberix.wiatag.migration

/** A status set of the old version: its name and status names. */
data class StatusEntity(val name: String, val values: List<String>)
