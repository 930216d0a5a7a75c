/*
 * Receives the asynchronous outcome of a command, either a typed result or an error.
 */
package com.talbeto.sdk;

public interface TGCallback<T> {
    void onSuccess(T data);

    void onFailure(Throwable e);
}
