/*
 * Each putText appends one entry to params, writing null as an empty string, and returns the
 * builder, so calls chain and the array keeps call order.
 */
package com.jalberix.wiatag.data.db

import org.json.JSONArray
import org.json.JSONObject

/**
 * Builds a message's custom parameters as the JSON array that is sent with it: one {"n": name,
 * "t": type, "v": value} object each, type 1 being text.
 */
class MessageParamsBuilder {
    val params = JSONArray()

    fun putText(name: String, value: String?): MessageParamsBuilder {
        params.put(JSONObject().put("n", name).put("t", 1).put("v", value ?: ""))
        return this
    }
}
