package com.dradaria.scale.net.model;

import com.dradaria.scale.db.entitiy.ScaleUser;

/**
 * Action body for a single member: the member id and the full member record, the record sent under
 * "detail".
 */
public class BindMemberActionBody extends ActionBody {
    public BindMemberActionBody(String action, String memberId,
                                ScaleUser user) {
        super(action);
        this.memberId = memberId;
        this.member = user;
    }

    @i4.c_2("memberId")
    String memberId;
    @i4.c_2("detail")
    ScaleUser member;


}
