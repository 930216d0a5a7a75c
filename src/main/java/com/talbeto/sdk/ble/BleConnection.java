/*
 * Each setup step is started by the callback of the one before it. A failure at any step reports
 * an ErrorCode and disconnects. Outgoing packets go through send, which picks a characteristic by
 * channel. Write completions and incoming notifications go to the packet listener, with
 * notifications from the log characteristic kept apart. When the link drops without disconnect
 * having been called, and auto-reconnect is on, connect is called again with the last address.
 */
package com.talbeto.sdk.ble;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Context;

import com.talbeto.sdk.Connection;
import com.talbeto.sdk.Constants;
import com.talbeto.sdk.ErrorCode;
import com.talbeto.sdk.TGConnectionListener;

import java.util.ArrayDeque;
import java.util.UUID;

/**
 * The link to the watch over Android's Bluetooth GATT: connect, discover the services, ask for a
 * larger MTU, switch on the three notify characteristics, then report ready. States are
 * BluetoothProfile's (0 disconnected, 1 connecting, 2 connected).
 */
@SuppressLint("MissingPermission")
public class BleConnection implements Connection {
    /**
     * This is the client characteristic configuration descriptor. Writing
     * ENABLE_NOTIFICATION_VALUE to it on a characteristic makes the device start sending
     * notifications for that characteristic.
     */
    private static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * This is only the size requested. The size actually granted arrives in onMtuChanged.
     */
    private static final int MTU = 247;
    private final Context context;
    private BluetoothAdapter adapter;
    private BluetoothGatt gatt;
    private String address;
    private TGConnectionListener listener;
    private OnPacketListener packetListener;
    private boolean autoReconnect;
    private boolean connected;
    private boolean ready;
    private boolean reconnecting;
    private boolean closing;
    /**
     * 23 is the default ATT MTU. It stays until onMtuChanged stores the negotiated value, which
     * getMtu then reports.
     */
    private int mtu = 23;
    /**
     * Android GATT runs one operation at a time, so the descriptors queued here are written one
     * after another. Each onDescriptorWrite starts the next write.
     */
    private final ArrayDeque<BluetoothGattDescriptor> pendingNotify = new ArrayDeque<>();

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            // Service discovery starts as soon as the link is up. Clearing reconnecting means
            // isReconnecting reports false once a reconnect succeeds.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                connected = true;
                reconnecting = false;
                notifyState(BluetoothProfile.STATE_CONNECTED);
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                connected = false;
                ready = false;
                // The dropped gatt is closed and cleared, so a later connect opens a fresh one.
                // Clearing ready makes send refuse until setup has run again.
                g.close();
                gatt = null;
                notifyState(BluetoothProfile.STATE_DISCONNECTED);
                // disconnect, and error through it, set closing. Only drops the caller did not ask
                // for lead to a reconnect, and connect clears closing again.
                if (autoReconnect && !closing && address != null) {
                    reconnecting = true;
                    connect(address);
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            // Only the main service is required here. A missing log service is tolerated because
            // addNotify just skips its characteristic.
            if (g.getService(UUID.fromString(Constants.UUID_SERVICE)) == null) {
                error(ErrorCode.ERROR_SERVICES_EMPTY);
                return;
            }
            // When requestMtu returns false, setup cannot go on, so the error path ends the link.
            if (!g.requestMtu(MTU)) {
                error(ErrorCode.ERROR_REQUEST_MTU_FAILURE);
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int newMtu, int status) {
            // The status is not checked, so whatever newMtu is reported gets stored.
            mtu = newMtu;
            // Clearing drops any descriptors left over from an earlier round, so each setup writes
            // a fresh set.
            pendingNotify.clear();
            addNotify(g, Constants.UUID_SERVICE, Constants.UUID_READ_NOTIFY1);
            addNotify(g, Constants.UUID_SERVICE, Constants.UUID_READ_NOTIFY2);
            addNotify(g, Constants.UUID_SERVICE_LOG, Constants.UUID_NOTIFY_NOTIFY_LOG);
            // This starts the write chain. If none of the three characteristics was queued, the
            // link is reported ready at once.
            writeNextDescriptor(g);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            // A failed write stops the chain before ready is set and disconnects.
            if (status != BluetoothGatt.GATT_SUCCESS) {
                error(ErrorCode.ERROR_WRITE_DESCRIPTOR_FAILURE);
                return;
            }
            writeNextDescriptor(g);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            // The listener gets the characteristic's current value together with whether the write
            // succeeded.
            if (packetListener != null) {
                packetListener.onSendPacket(c.getValue(), status == BluetoothGatt.GATT_SUCCESS);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            if (packetListener == null) {
                return;
            }
            String uuid = c.getUuid().toString();
            // Packets arriving on the log notify characteristic go to onLogPacket. Packets from
            // both main notify characteristics go to onRecvPacket.
            if (Constants.UUID_NOTIFY_NOTIFY_LOG.equals(uuid)) {
                packetListener.onLogPacket(c.getValue());
            } else {
                packetListener.onRecvPacket(c.getValue());
            }
        }
    };

    public BleConnection(Context context) {
        this.context = context;
    }

    private void addNotify(BluetoothGatt g, String service, String characteristic) {
        BluetoothGattService s = g.getService(UUID.fromString(service));
        BluetoothGattCharacteristic c = s == null ? null : s.getCharacteristic(UUID.fromString(characteristic));
        // A characteristic is skipped without an error when it is missing, when enabling
        // notifications is refused, or when it has no configuration descriptor.
        if (c != null && g.setCharacteristicNotification(c, true) && c.getDescriptor(CCC) != null) {
            pendingNotify.add(c.getDescriptor(CCC));
        }
    }

    private void writeNextDescriptor(BluetoothGatt g) {
        BluetoothGattDescriptor d = pendingNotify.poll();
        // An empty queue means every queued descriptor was written. ready is set before onReady is
        // called, so send already works inside that callback.
        if (d == null) {
            ready = true;
            if (listener != null) {
                listener.onReady(g.getDevice().getName(), g.getDevice().getAddress());
            }
            return;
        }
        d.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        // When writeDescriptor returns false, no onDescriptorWrite will come to continue the
        // chain, so the link is ended here.
        if (!g.writeDescriptor(d)) {
            error(ErrorCode.ERROR_WRITE_DESCRIPTOR_FAILURE);
        }
    }

    private void notifyState(int state) {
        if (listener != null) {
            listener.onConnectionStateChange(state, address);
        }
    }

    /**
     * Because disconnect sets closing, an error never triggers an automatic reconnect.
     */
    private void error(int code) {
        if (listener != null) {
            listener.onError(code);
        }
        disconnect();
    }

    @Override
    public boolean init() {
        adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null;
    }

    @Override
    public boolean connect(String address) {
        // Without init, or with a malformed address, this returns false and no state changes.
        if (adapter == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
            return false;
        }
        this.address = address;
        closing = false;
        BluetoothDevice device = adapter.getRemoteDevice(address);
        notifyState(BluetoothProfile.STATE_CONNECTING);
        // After close, the old gatt delivers no more callbacks, so its flags are reset by hand
        // here.
        if (gatt != null) {
            gatt.close();
            connected = false;
            ready = false;
        }
        // autoConnect false makes a direct connection attempt. Reconnecting after a drop is
        // handled by this class instead.
        gatt = device.connectGatt(context, false, gattCallback, BluetoothDevice.TRANSPORT_LE);
        return gatt != null;
    }

    @Override
    public void disconnect() {
        // closing is set before the disconnect request, so the resulting DISCONNECTED callback
        // does not start a reconnect.
        closing = true;
        reconnecting = false;
        if (gatt != null) {
            gatt.disconnect();
        }
    }

    @Override
    public boolean isConnected() {
        return connected;
    }

    @Override
    public boolean isReconnecting() {
        return reconnecting;
    }

    @Override
    public void setAutoReconnect(boolean autoReconnect) {
        this.autoReconnect = autoReconnect;
    }

    @Override
    public void release() {
        // The gatt is closed right after the disconnect request, so its DISCONNECTED callback
        // cannot be relied on. The state is therefore reset and reported here directly.
        disconnect();
        if (gatt != null) {
            gatt.close();
            gatt = null;
            connected = false;
            ready = false;
            notifyState(BluetoothProfile.STATE_DISCONNECTED);
        }
    }

    @Override
    public boolean send(byte[] data, int channel) {
        // Sending is refused until every notify descriptor has been written.
        if (gatt == null || !ready) {
            return false;
        }
        // CHANNEL_LOG selects the log service's write characteristic and CHANNEL2 selects
        // UUID_READ_WRITE2. Any other channel value falls back to UUID_READ_WRITE1 on the main
        // service.
        String service = channel == Constants.CHANNEL_LOG ? Constants.UUID_SERVICE_LOG : Constants.UUID_SERVICE;
        String uuid = channel == Constants.CHANNEL2 ? Constants.UUID_READ_WRITE2
                : channel == Constants.CHANNEL_LOG ? Constants.UUID_NOTIFY_WRITE_NO_RESPONSE_LOG
                : Constants.UUID_READ_WRITE1;
        BluetoothGattService s = gatt.getService(UUID.fromString(service));
        BluetoothGattCharacteristic c = s == null ? null : s.getCharacteristic(UUID.fromString(uuid));
        if (c == null) {
            return false;
        }
        c.setValue(data);
        // true only means the write was queued. The outcome arrives later through
        // onCharacteristicWrite and onSendPacket.
        return gatt.writeCharacteristic(c);
    }

    @Override
    public int getMtu() {
        return mtu;
    }

    @Override
    public boolean isReady() {
        return ready;
    }

    @Override
    public void setCallback(TGConnectionListener listener) {
        this.listener = listener;
    }

    @Override
    public void setOnPacketListener(OnPacketListener listener) {
        this.packetListener = listener;
    }
}
