package com.talbeto.sdk;

/**
 * A command sent to the device.
 *
 * @param <T> The response data type passed to {@link TGCallback#onSuccess(Object)}.
 */
public interface TGCommand<T> {
    /**
     * Execute the command and report the result to the callback.
     */
    void execute(TGCallback<T> callback);

    /**
     * Cancel this command.
     */
    void cancel();
}
