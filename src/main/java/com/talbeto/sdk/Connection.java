/*
 * Contract for a device link: it connects by address, sends byte packets on a numbered channel,
 * and reports state through a TGConnectionListener. An OnPacketListener is told about each sent
 * packet and whether sending succeeded, each received packet and each log packet.
 */
package com.talbeto.sdk;

public interface Connection {

    boolean connect(String address);

    void disconnect();

    boolean isConnected();

    boolean isReconnecting();

    void setAutoReconnect(boolean autoReconnect);

    boolean init();

    void release();

    boolean send(byte[] data, int channel);

    int getMtu();

    boolean isReady();

    void setCallback(TGConnectionListener listener);

    void setOnPacketListener(Connection.OnPacketListener listener);

    public interface OnPacketListener {

        void onSendPacket(byte[] packet, boolean success);

        void onRecvPacket(byte[] packet);

        void onLogPacket(byte[] packet);
    }

    interface Callback extends TGConnectionListener {
    }
}
