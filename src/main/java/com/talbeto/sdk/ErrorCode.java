/*
 * Deprecated int result codes: 0 is success, the 1000x codes cover setup failures with the MTU,
 * services and descriptors, and 20001 an unsupported sport.
 */
package com.talbeto.sdk;

@Deprecated
public class ErrorCode {
    public static final int ERROR_SUCCESS = 0;
    public static final int ERROR_REQUEST_MTU_FAILURE = 10001;
    public static final int ERROR_SERVICES_EMPTY = 10002;
    public static final int ERROR_WRITE_DESCRIPTOR_FAILURE = 10003;
    public static final int ERROR_SPORT_NOT_SUPPORT = 20001;
}
