/*
 * Request and reply bodies for the scale record routes, with one Gson instance used for both
 * writing and reading records.
 */
package com.dradaria.scale.net.model

import com.dradaria.scale.db.entitiy.ScaleData
import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonParser

/** Bodies of the scale record routes; records go as their exposed (JSON) fields. */
class ScaleDataIdsRequest(val memberId: String, val ids: List<Long>)

class ScaleDataQuery(val startTime: Long, val memberId: String)

class ScaleDataRequest(data: ScaleData) {
    /**
     * Serialised once, when the request is built; later changes to the record are not sent.
     */
    val record: JsonElement = ScaleDataConverter.gson.toJsonTree(data)
}

class ScaleDataBatchRequest(val memberId: String, val records: List<JsonElement>)

object ScaleDataConverter {
    val gson = GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()

    fun convert(list: List<ScaleData>): List<JsonElement> = list.map { gson.toJsonTree(it) }
}

class ScaleDataReply(val code: Int?, val data: List<Record>?) {
    /**
     * Holds the raw JSON until toScaleData is called.
     */
    class Record(private val json: JsonElement) {
        fun toScaleData(): ScaleData = ScaleDataConverter.gson.fromJson(json, ScaleData::class.java)
    }
}

object ScaleDataParser {
    fun parse(value: String): ScaleDataReply {
        // Malformed JSON, or a top level that is not an object, makes this throw.
        val reply = JsonParser.parseString(value).asJsonObject
        // A missing code gives null. A missing or non-array data, such as {"data":{}}, gives a
        // null list rather than an empty one.
        return ScaleDataReply(reply.get("code")?.asInt,
            reply.get("data")?.takeIf { it.isJsonArray }?.asJsonArray?.map { ScaleDataReply.Record(it) })
    }
}
