/*
 * Holds one device entry: a type number, a display name, an icon name, a MAC string and a list of
 * typed items whose payloads are raw bytes. Fields are set and read through plain accessors with
 * no checking. Items and their byte arrays are stored and returned as the same references, so a
 * change made through either side is shared.
 */
package com.talbeto.sdk.bean;

import java.util.List;

public class TGIotDevice {
    private int deviceType;
    private String name;
    private String iconName;
    private String mac;
    /**
     * Null until setItems is called, and getItems returns it as is.
     */
    private List<ItemBean> items;

    public int getDeviceType() {
        return deviceType;
    }

    public String getIconName() {
        return iconName;
    }

    public List<ItemBean> getItems() {
        return items;
    }

    public String getMac() {
        return mac;
    }

    public String getName() {
        return name;
    }

    public void setDeviceType(int deviceType) {
        this.deviceType = deviceType;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public void setItems(List<ItemBean> items) {
        this.items = items;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Pairs an item type number with its raw bytes, and nothing checks that the bytes fit the
     * type.
     */
    public static class ItemBean {
        private int itemType;
        private byte[] itemData;

        public byte[] getItemData() {
            return itemData;
        }

        public int getItemType() {
            return itemType;
        }

        public void setItemData(byte[] itemData) {
            this.itemData = itemData;
        }

        public void setItemType(int itemType) {
            this.itemType = itemType;
        }
    }
}
