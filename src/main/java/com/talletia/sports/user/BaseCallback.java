/*
 * Reports an operation's result: a success object, or an error code and message.
 */
package com.talletia.sports.user;

public interface BaseCallback {
     void onSuccess(Object object);

     void onError(int code, String message);
}
