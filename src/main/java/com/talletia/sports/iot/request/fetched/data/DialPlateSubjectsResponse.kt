/*
 * Gson envelope for the subject list: a numeric code, a "msg" text (kept in message) and the
 * DialPlateSubject list read from "data".
 */
package com.talletia.sports.iot.request.fetched.data

import com.talletia.sports.home.dialplate.entity.DialPlateSubject
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class DialPlateSubjectsResponse : Serializable {

    @SerializedName("code")
    var code = 0

    @SerializedName("msg")
    var message: String? = null

    @SerializedName("data")
    var subjectList: List<DialPlateSubject>? = null
}
