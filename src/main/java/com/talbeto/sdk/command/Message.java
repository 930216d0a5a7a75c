package com.talbeto.sdk.command;

import com.talbeto.sdk.Constants;

import java.io.IOException;

/**
 * One command of the watch protocol. A packet is [cmd][key][payload...] on both sides; the reply to
 * a command starts with the same cmd and key. A reply that carries no data holds one status byte
 * (0 is success).
 *
 * @param <T> what the reply is parsed into
 */
public class Message<T> {

    public interface Parser<T> {
        /**
         * @param body the reply without its two header bytes
         */
        T parse(byte[] body) throws Exception;
    }

    public final int cmd;
    public final int key;
    private final byte[] payload;
    private final Parser<T> parser;
    private int channel = Constants.CHANNEL1;

    public Message(int cmd, int key, byte[] payload, Parser<T> parser) {
        this.cmd = cmd;
        this.key = key;
        this.payload = payload == null ? new byte[0] : payload;
        this.parser = parser;
    }

    public Message<T> onChannel(int channel) {
        this.channel = channel;
        return this;
    }

    public int getChannel() {
        return channel;
    }

    public static byte[] packet(int cmd, int key, byte[] payload) {
        byte[] p = new byte[2 + payload.length];
        p[0] = (byte) cmd;
        p[1] = (byte) key;
        System.arraycopy(payload, 0, p, 2, payload.length);
        return p;
    }

    /**
     * The packets to send, in order; each one waits for its reply before the next goes out.
     */
    public byte[][] toPackets() {
        return new byte[][]{packet(cmd, key, payload)};
    }

    public boolean matches(byte[] reply) {
        return reply != null && reply.length >= 2
                && (reply[0] & 0xff) == cmd && (reply[1] & 0xff) == key;
    }

    /**
     * Parses a matching reply; without a parser the reply is a status byte, and a nonzero status
     * is a failure.
     */
    public T parse(byte[] reply) throws Exception {
        byte[] body = new byte[reply.length - 2];
        System.arraycopy(reply, 2, body, 0, body.length);
        if (parser != null) {
            return parser.parse(body);
        }
        if (body.length > 0 && body[0] != 0) {
            throw new IOException(String.format("command %02X%02X refused, status %d", cmd, key, body[0] & 0xff));
        }
        return null;
    }

    /** Parser for replies whose first body byte is the result. */
    public static final Parser<Integer> STATUS = body -> body.length > 0 ? body[0] & 0xff : 0;
}
