package com.talbeto.sdk.task;

import com.talbeto.sdk.TGBleClient;
import com.talbeto.sdk.TGCallback;
import com.talbeto.sdk.command.Message;

/**
 * A message in flight: its packets go out one at a time, each waiting for its reply; the last
 * reply is parsed and handed to the callback. The client's dispatcher drives it.
 */
public class PacketCommand<T> {
    protected final TGBleClient client;
    protected final Message<T> message;
    private TGCallback<T> callback;
    private int timeout = 5000;
    private byte[][] packets;
    private int index;
    private boolean finished;

    public PacketCommand(TGBleClient client, Message<T> message) {
        this.client = client;
        this.message = message;
    }

    public void setCallback(TGCallback<T> callback) {
        this.callback = callback;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getTimeout() {
        return timeout;
    }

    public byte[] currentPacket() {
        if (packets == null) {
            packets = message.toPackets();
        }
        return packets[index];
    }

    /**
     * @return false when the link did not take the packet
     */
    public boolean send() {
        return client.getConnection().send(currentPacket(), message.getChannel());
    }

    /**
     * @return true when the reply belongs to this command; it is then consumed
     */
    public boolean onReply(byte[] reply) {
        if (finished || packets == null || !message.matches(reply)) {
            return false;
        }
        T result;
        try {
            result = message.parse(reply);
        } catch (Exception e) {
            fail(e);
            return true;
        }
        onPacketDone(index, packets.length);
        if (++index < packets.length) {
            return true;
        }
        finished = true;
        if (callback != null) {
            callback.onSuccess(result);
        }
        return true;
    }

    protected void onPacketDone(int index, int count) {
    }

    public boolean isFinished() {
        return finished;
    }

    public void fail(Throwable e) {
        if (finished) {
            return;
        }
        finished = true;
        if (callback != null) {
            callback.onFailure(e);
        }
    }
}
