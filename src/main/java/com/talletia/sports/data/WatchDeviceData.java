package com.talletia.sports.data;

import java.io.Serializable;

/**
 * The watch part of a DeviceData.
 */
public class WatchDeviceData implements Serializable {
}
