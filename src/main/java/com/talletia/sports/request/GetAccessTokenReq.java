package com.talletia.sports.request;

import com.talletia.sports.network.data.NubiaTokenRequestBody;

/**
 * The access-token request (account/nubia, account/partner): the sign-in's access code and the
 * app id.
 */
public class GetAccessTokenReq extends NubiaTokenRequestBody {
}
