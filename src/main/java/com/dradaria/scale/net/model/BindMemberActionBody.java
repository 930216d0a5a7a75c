/*
 * Request body that adds a member id and a full ScaleUser record to the inherited action. Gson
 * writes them under "memberId" and "detail" next to "action".
 */
package com.dradaria.scale.net.model;

import com.dradaria.scale.db.entitiy.ScaleUser;

public class BindMemberActionBody extends ActionBody {
    public BindMemberActionBody(String action, String memberId,
                                ScaleUser user) {
        super(action);
        this.memberId = memberId;
        this.member = user;
    }

    @com.google.gson.annotations.SerializedName("memberId")
    String memberId;
    @com.google.gson.annotations.SerializedName("detail")
    ScaleUser member;


}
