package com.talletia.sports.iot.request.data;

import com.talletia.sports.network.data.BodyData;

/**
 * A JSON body without fields, for calls that carry everything in their headers.
 */
public class EmptyBody extends BodyData {
}
