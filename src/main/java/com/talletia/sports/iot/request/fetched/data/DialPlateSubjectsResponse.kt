package com.talletia.sports.iot.request.fetched.data

import com.talletia.sports.home.dialplate.entity.DialPlateSubject
import i4.c_2
import java.io.Serializable

class DialPlateSubjectsResponse : Serializable {

    @c_2("code")
    var code = 0

    /**
     * The property is named message, but the key is "msg".
     */
    @c_2("msg")
    var message: String? = null

    @c_2("data")
    var subjectList: List<DialPlateSubject>? = null
}
