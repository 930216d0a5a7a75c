/*
 * Exercises the watch link against StandInWatch through Robolectric's Bluetooth shadows. It covers
 * scanning, GATT connection and binding through WatchManager, commands through GTDeviceDataAdapter
 * and the SDK's command manager, and loss of the link. Replies arrive as main-looper work, so each
 * step is followed by idle() before results are read. One test parses raw reply strings and SDK
 * messages with no link at all. Another builds its own TGBleClient to show that commands fail
 * before connecting and that two commands sent together each get their own answer.
 */
package com.talletia.sports.watch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothProfile;
import android.os.Looper;

import com.talbeto.sdk.Callback;
import com.talbeto.sdk.Scanner;
import com.talbeto.sdk.TGBleClient;
import com.talbeto.sdk.bean.TGStepData;
import com.talbeto.sdk.bean.TGVersionInfo;
import com.talbeto.sdk.command.Message;
import com.talletia.sports.SportsApplication;
import com.talletia.sports.ble.AbstractGTDataObserver;
import com.talletia.sports.ble.CmdTransmissionController;
import com.talletia.sports.ble.GTDeviceDataAdapter;
import com.talletia.sports.ble.SocketUtils.ConnectStatus;
import com.talletia.sports.ble.touchelx.ReplyDataParser;
import com.talletia.sports.ble.touchelx.shortConmand.AllGetCommand;
import com.talletia.standin.StandInWatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WatchLinkTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Keeps what a command answered, or how it failed. */
    private static class Result<T> implements Callback<T> {
        /**
         * Both fields stay null until a callback runs, so null data after idle() means no answer
         * arrived.
         */
        T data;
        Throwable error;

        @Override
        public void onSuccess(T data) {
            this.data = data;
        }

        @Override
        public void onFailure(Throwable e) {
            error = e;
        }
    }

    @Test
    public void scansConnectsBindsAndReadsTheWatch() {
        // found by the SDK's scanner over Android's LE scan
        Scanner scanner = GTDeviceDataAdapter.getInstance().getClient().getScanner();
        List<String> found = new ArrayList<>();
        // The listener logs each device as address and name and appends finished when the scan
        // ends, so the list records order as well as what was found.
        scanner.addOnScanListener(new Scanner.OnScanListener() {
            @Override
            public void onScanResult(BluetoothDevice device, int rssi, byte[] scanRecord) {
                found.add(device.getAddress() + " " + device.getName());
            }

            @Override
            public void onScanFailed(int errorCode) {
            }

            @Override
            public void onScanFinished() {
                found.add("finished");
            }
        });
        assertTrue(scanner.startScan(1000));
        // The looper is advanced one second after the scan starts, so the scan's end is reached
        // and onScanFinished is called.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Exactly one device and then finished: the watch is reported once and nothing arrives
        // after the end.
        assertEquals(List.of(StandInWatch.ADDRESS + " " + StandInWatch.NAME, "finished"), found);

        // connected over GATT: services found, a larger MTU, the notifications on
        WatchManager manager = WatchManager.get();
        assertTrue(manager.connectWatch(StandInWatch.ADDRESS, StandInWatch.NAME, false));
        idle();
        // After connecting, the link is at the discovered stage but isWatchConnected is still
        // false; the watch counts as connected only after bindCurWatch.
        assertEquals(ConnectStatus.STATE_DISCOVERED, manager.getCurWatch().getStatus());
        assertEquals(247, manager.getBleMtu());
        assertFalse(manager.isWatchConnected());

        manager.bindCurWatch(null);
        idle();
        assertTrue(manager.getCurWatch().isConnected());
        assertTrue(CmdTransmissionController.canSendCmd());
        assertFalse(manager.noBindWatchInSp());

        // battery, asked as the app's operators ask it
        List<String> replies = new ArrayList<>();
        GTDeviceDataAdapter.getInstance().addGtDataObserver(new AbstractGTDataObserver() {
            @Override
            public void onChanged(String data) {
                replies.add(data);
            }
        });
        // Both commands are written before idling, and the asserts expect the device-info reply at
        // index 0 and the version reply at index 1, so replies must arrive in the order sent.
        assertTrue(GTDeviceDataAdapter.getInstance().write(
                AllGetCommand.createGetCmdByKey(AllGetCommand.KEY_GET_DEVICE_INFO)));
        assertTrue(GTDeviceDataAdapter.getInstance().write(
                AllGetCommand.createGetCmdByKey(AllGetCommand.KEY_GET_VERSION)));
        idle();
        assertTrue(ReplyDataParser.isGetDeviceInfoCmd(replies.get(0)));
        // The battery level is read from the parsed map under the key enege and compared as text.
        assertEquals(String.valueOf(StandInWatch.BATTERY), ReplyDataParser.parseDeviceInfo(replies.get(0)).get("enege"));
        assertEquals(StandInWatch.VERSION, ReplyDataParser.parseVersion(replies.get(1)));

        // version and a step page through the SDK's command manager
        TGBleClient client = GTDeviceDataAdapter.getInstance().getClient();
        Result<TGVersionInfo> version = new Result<>();
        Result<TGStepData> steps = new Result<>();
        client.getCommandManager().getVersionInfo(version);
        client.getCommandManager().beginSyncStep(true, steps);
        idle();
        assertEquals(StandInWatch.VERSION, version.data.getVersion());
        // isHaveMoreData false shows the watch's steps end with this first page.
        assertFalse(steps.data.isHaveMoreData());

        // the watch goes out of range
        shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(StandInWatch.ADDRESS))
                .simulateGattConnectionChange(BluetoothGatt.GATT_FAILURE, BluetoothProfile.STATE_DISCONNECTED);
        // After the failure status and disconnect, the watch status and canSendCmd must both
        // report the link as gone.
        idle();
        assertTrue(manager.getCurWatch().isDisConnected());
        assertFalse(CmdTransmissionController.canSendCmd());
    }

    @Test
    public void repliesAreReadByTheirHeaderAndStatus() throws Exception {
        // a refused setting (status 01) is not taken as accepted
        assertTrue(ReplyDataParser.isSetTimeCmd("030100"));
        assertFalse(ReplyDataParser.isSetTimeCmd("030101"));
        assertFalse(ReplyDataParser.isSedentaryReminderCmd("0305"));
        // a device info reply without data gives no battery level
        assertEquals(null, ReplyDataParser.parseDeviceInfo("0201").get("enege"));
        // the version text ends at its padding; a short reply gives no version
        assertEquals("V1", ReplyDataParser.parseVersion("0211" + "010000000000" + "5631" + "00000000000000000000"));
        // A reply too short to reach the version text gives an empty string, not null.
        assertEquals("", ReplyDataParser.parseVersion("0211010000"));
        // the SDK: a status reply of another command is not this command's, a nonzero status fails
        Message<Void> sedentary = new Message<>(0x03, 0x05, null, null);
        // Message matches on both header bytes: a reply that differs only in the second byte does
        // not match.
        assertFalse(sedentary.matches(new byte[]{0x03, 0x04, 0}));
        try {
            // parse throws IOException on the nonzero status; reaching the next line means it was
            // accepted, which fails the test.
            sedentary.parse(new byte[]{0x03, 0x05, 2});
            throw new AssertionError("a refused command passed");
        } catch (IOException expected) {
        }
        // a sample page whose length disagrees with its count is rejected
        try {
            // The constructor throws IllegalArgumentException on the mismatch; getting past it
            // fails the test.
            new TGStepData(new byte[]{0, 2, 1, 2, 3, 4, 5, 6});
            throw new AssertionError("a cut page passed");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void commandsFailWithoutLinkAndEachGetsItsOwnReply() {
        // A client of its own, built from the application context rather than taken from
        // GTDeviceDataAdapter.
        TGBleClient client = new TGBleClient.Builder(SportsApplication.sAppContext).build();
        Result<String> early = new Result<>();
        client.getCommandManager().getDeviceSn(early);
        idle();
        // Without a connection, the command ends in onFailure with an IOException.
        assertTrue(early.error instanceof IOException);

        assertTrue(client.connect(StandInWatch.ADDRESS));
        idle();
        Result<String> sn = new Result<>();
        Result<String> model = new Result<>();
        // Both requests go out before idle(); sn and model would be swapped or null if a reply
        // were matched to the wrong command.
        client.getCommandManager().getDeviceSn(sn);
        client.getCommandManager().getModelName(model);
        idle();
        assertEquals(StandInWatch.SERIAL, sn.data);
        assertEquals(StandInWatch.MODEL, model.data);
    }
}
