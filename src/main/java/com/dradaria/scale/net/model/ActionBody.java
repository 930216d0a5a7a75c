/*
 * Request body for Gson serialization that carries one action string under the JSON key "action".
 */
package com.dradaria.scale.net.model;

import java.io.Serializable;

public class ActionBody implements Serializable {
    public ActionBody(String action) {
        this.action = action;
    }

    @com.google.gson.annotations.SerializedName("action")
    String action;
}
