/*
 * Serializes any subclass instance to JSON through one shared Gson; Gson leaves static fields out
 * by default, so sGson never appears in the output.
 */
package com.talletia.sports.network.data;

import com.google.gson.Gson;
import com.google.gson.annotations.Expose;

public class BodyData {
    @Expose(serialize = false, deserialize = false)
    private static Gson sGson = new Gson();
    public String getBodyJson() {
        return sGson.toJson(this);
    }
}
