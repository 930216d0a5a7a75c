package com.talletia.standin;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanResult;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.talbeto.sdk.Constants;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.List;
import java.util.UUID;

/**
 * The stand-in watch's radio, over Robolectric's Bluetooth shadows (test helper; the tests and the
 * start command install it through TestSportsApplication): the phone's Bluetooth (LE) is on, the watch
 * is an LE scan result, and a GATT connection to its address connects, offers the watch's
 * services, takes the bytes that the app writes to StandInWatch and gives its answers back as
 * changes of the notify characteristic paired with the one written.
 */
public final class GattWatch extends BluetoothGattCallback {
    private static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /** One watch for the process, as there is one device. */
    private static final StandInWatch sWatch = new StandInWatch();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ShadowBluetoothGatt shadow;
    private final BluetoothGattCallback app;

    public static StandInWatch watch() {
        return sWatch;
    }

    /** Puts the watch in range of the phone (Robolectric resets the Bluetooth shadows per test). */
    public static void install() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothDevice device = adapter.getRemoteDevice(StandInWatch.ADDRESS);
        shadowOf(device).setName(StandInWatch.NAME);
        shadowOf(device).setGattConnectionInterceptor(GattWatch::new);
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, null, -50, 0));
    }

    private GattWatch(BluetoothGatt gatt) {
        shadow = shadowOf(gatt);
        app = shadow.getGattCallback();
        shadow.setGattCallback(this);
        shadow.addDiscoverableService(service(Constants.UUID_SERVICE, Constants.UUID_READ_WRITE1,
                Constants.UUID_READ_NOTIFY1, Constants.UUID_READ_WRITE2, Constants.UUID_READ_NOTIFY2));
        shadow.addDiscoverableService(service(Constants.UUID_SERVICE_LOG,
                Constants.UUID_NOTIFY_WRITE_NO_RESPONSE_LOG, Constants.UUID_NOTIFY_NOTIFY_LOG));
        handler.post(() -> shadow.notifyConnection(StandInWatch.ADDRESS));
    }

    /** A service of write / notify characteristic pairs, each notify one with its CCC descriptor. */
    private BluetoothGattService service(String uuid, String... pairs) {
        BluetoothGattService s = new BluetoothGattService(UUID.fromString(uuid), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        for (int i = 0; i < pairs.length; i++) {
            boolean write = i % 2 == 0;
            BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(UUID.fromString(pairs[i]),
                    write ? BluetoothGattCharacteristic.PROPERTY_WRITE : BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                    write ? BluetoothGattCharacteristic.PERMISSION_WRITE : 0);
            if (!write) {
                c.addDescriptor(new BluetoothGattDescriptor(CCC, BluetoothGattDescriptor.PERMISSION_WRITE));
                shadow.allowCharacteristicNotification(c);
            }
            s.addCharacteristic(c);
        }
        return s;
    }

    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic c, int status) {
        app.onCharacteristicWrite(gatt, c, status);
        byte[] packet = shadow.getLatestWrittenBytes().clone();
        List<BluetoothGattCharacteristic> all = c.getService().getCharacteristics();
        // each write characteristic is followed by its notify one (service())
        BluetoothGattCharacteristic notify = all.get(all.indexOf(c) + 1);
        handler.post(() -> {
            byte[] reply = sWatch.answer(packet, () -> shadow.notifyDisconnection(StandInWatch.ADDRESS));
            if (reply != null && shadow.isConnected()) {
                notify.setValue(reply);
                app.onCharacteristicChanged(gatt, notify, reply);
            }
        });
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
        app.onConnectionStateChange(gatt, status, newState);
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int status) {
        app.onServicesDiscovered(gatt, status);
    }

    @Override
    public void onMtuChanged(BluetoothGatt gatt, int mtu, int status) {
        app.onMtuChanged(gatt, mtu, status);
    }

    @Override
    public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        app.onDescriptorWrite(gatt, descriptor, status);
    }
}
