/*
 * Wraps a message as a command the caller runs: execute stores the callback and queues this task
 * on the client, and cancel asks the client to drop it.
 */
package com.talbeto.sdk.task;

import com.talbeto.sdk.TGBleClient;
import com.talbeto.sdk.TGCallback;
import com.talbeto.sdk.TGCommand;
import com.talbeto.sdk.command.Message;

public class CommandTask<T> extends PacketCommand<T> implements TGCommand<T> {
    public CommandTask(TGBleClient client, Message<T> message) {
        super(client, message);
    }

    @Override
    public void execute(TGCallback<T> callback) {
        // The callback is set before enqueueing so it is in place before the client can send the
        // packet.
        setCallback(callback);
        client.enqueue(this);
    }

    @Override
    public void cancel() {
        client.cancelCommand(this);
    }
}
