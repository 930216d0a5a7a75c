package com.talletia.sports.data;

import java.io.Serializable;

/**
 * The account's user data in a GetUserInfoResp.
 */
public class UserInfoData implements Serializable {
}
