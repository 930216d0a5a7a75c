package com.talletia.sports.callback;

/**
 * Result of an asynchronous request: the value on success, else a code and a message.
 */
public interface BaseCallBack<T> {
    void onSuccess(T value);

    void onError(int errorCode, String errorMessage);
}
