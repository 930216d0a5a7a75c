/*
 * Request body that sends three cloud switches as integers: the constructor turns each boolean
 * into 1 for true and 0 for false before Gson writes the fields.
 */
package com.talletia.sports.utils.net.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CloudSwitchBody implements Serializable {

    @SerializedName("userInfoSwitch")
    int userInfoSwitch;
    @SerializedName("healthSwitch")
    int healthSwitch;
    @SerializedName("sportsSwitch")
    int sportsSwitch;

    public CloudSwitchBody(boolean userInfoSwitch, boolean healthSwitch, boolean sportsSwitch) {
        this.userInfoSwitch = userInfoSwitch ? 1 : 0;
        this.healthSwitch = healthSwitch ? 1 : 0;
        this.sportsSwitch = sportsSwitch ? 1 : 0;
    }

}
