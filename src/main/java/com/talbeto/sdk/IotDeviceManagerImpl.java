/*
 * Smart-home device commands in group 0x0A. encode turns devices into payloads that are sent as
 * CommandTask messages. Replies are parsed by decodeList or by an inline icon-name parser.
 * syncIotDevice uploads a list one device at a time, starting each only after the previous one
 * succeeded, and stops at the first failure. Texts in replies are read by text() with a one-byte
 * length prefix.
 */
package com.talbeto.sdk;

import com.talbeto.sdk.bean.TGIotDevice;
import com.talbeto.sdk.command.Message;
import com.talbeto.sdk.task.CommandTask;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * IoT devices (0x0A): 1 update, 2 update items, 3 delete, 4 delete items, 5 changed list,
 * 6 missed icons. A device is [type][mac][name][icon] (texts length-prefixed) then, with items,
 * [count] and [item type][length][data] each; a list is [count] then the devices.
 */
class IotDeviceManagerImpl implements TGIotDeviceManager {
    private final TGBleClient client;

    IotDeviceManagerImpl(TGBleClient client) {
        this.client = client;
    }

    /**
     * The four write commands pass a null parser, since their callbacks take Void.
     */
    private <T> void run(int key, byte[] payload, Message.Parser<T> parser, TGCallback<T> callback) {
        new CommandTask<>(client, new Message<>(0x0A, key, payload, parser)).execute(callback);
    }

    static byte[] encode(TGIotDevice device, boolean withItems) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // ByteArrayOutputStream.write(int) keeps only the low 8 bits, so type, item count, item
        // type and data length wrap above 255: 300 items would be sent as count 44.
        out.write(device.getDeviceType());
        byte[] texts = CommandBuilderImpl.texts(device.getMac(), device.getName(), device.getIconName());
        out.write(texts, 0, texts.length);
        if (withItems) {
            // Null items or null item data are sent as a zero count or zero length instead of
            // failing.
            List<TGIotDevice.ItemBean> items = device.getItems() == null ? new ArrayList<>() : device.getItems();
            out.write(items.size());
            for (TGIotDevice.ItemBean item : items) {
                byte[] data = item.getItemData() == null ? new byte[0] : item.getItemData();
                out.write(item.getItemType());
                out.write(data.length);
                out.write(data, 0, data.length);
            }
        }
        return out.toByteArray();
    }

    /**
     * at is a one-element array used as a cursor shared with the caller, moved past the length
     * byte and the UTF-8 text. Example: at = 5 with length byte 3 reads bytes 6 to 8 and leaves at
     * = 9.
     */
    private static String text(byte[] body, int[] at) {
        int len = body[at[0]] & 0xff;
        String s = new String(body, at[0] + 1, len, StandardCharsets.UTF_8);
        at[0] += 1 + len;
        return s;
    }

    /**
     * The count is in byte 0 and the cursor starts at 1; each device is one type byte followed by
     * mac, name and icon texts.
     */
    static List<TGIotDevice> decodeList(byte[] body) {
        List<TGIotDevice> list = new ArrayList<>();
        int[] at = {1};
        for (int i = 0; i < (body[0] & 0xff); i++) {
            TGIotDevice d = new TGIotDevice();
            d.setDeviceType(body[at[0]++] & 0xff);
            d.setMac(text(body, at));
            d.setName(text(body, at));
            d.setIconName(text(body, at));
            list.add(d);
        }
        return list;
    }

    @Override
    public void updateIotDevice(TGIotDevice device, TGCallback<Void> callback) {
        // Keys 1 and 3 send the device without items; keys 2 and 4 add the item list.
        run(0x01, encode(device, false), null, callback);
    }

    @Override
    public void updateIotDeviceItems(TGIotDevice device, TGCallback<Void> callback) {
        run(0x02, encode(device, true), null, callback);
    }

    @Override
    public void deleteIotDevice(TGIotDevice device, TGCallback<Void> callback) {
        run(0x03, encode(device, false), null, callback);
    }

    @Override
    public void deleteIotDeviceItems(TGIotDevice device, TGCallback<Void> callback) {
        run(0x04, encode(device, true), null, callback);
    }

    @Override
    public void syncIotDevice(List<TGIotDevice> devices, TGProgressCallback<Void> callback) {
        syncFrom(devices, 0, callback);
    }

    /**
     * Recurses from each success callback, so only one device is in flight. An empty list succeeds
     * at once with no progress call. With 3 devices, progress goes 1/3 33%, 2/3 66%, 3/3 100%,
     * then onSuccess.
     */
    private void syncFrom(List<TGIotDevice> devices, int index, TGProgressCallback<Void> callback) {
        if (index >= devices.size()) {
            callback.onSuccess(null);
            return;
        }
        updateIotDeviceItems(devices.get(index), new TGCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                callback.onProgress(index + 1, devices.size(), (index + 1) * 100 / devices.size());
                syncFrom(devices, index + 1, callback);
            }

            @Override
            public void onFailure(Throwable e) {
                // The first failure ends the sync, and the remaining devices are not sent.
                callback.onFailure(e);
            }
        });
    }

    @Override
    public void queryChangedIotDevice(TGProgressCallback<List<TGIotDevice>> callback) {
        // No payload is sent; the reply body is parsed by decodeList.
        run(0x05, null, IotDeviceManagerImpl::decodeList, callback);
    }

    @Override
    public void queryMissedIcon(TGCallback<List<String>> callback) {
        run(0x06, null, body -> {
            List<String> icons = new ArrayList<>();
            // Same layout as decodeList: a count byte, then one length-prefixed name per icon,
            // starting at offset 1.
            int[] at = {1};
            for (int i = 0; i < (body[0] & 0xff); i++) {
                icons.add(text(body, at));
            }
            return icons;
        }, callback);
    }
}
