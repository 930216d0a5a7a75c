package com.talletia.sports.data;

import java.io.Serializable;

/**
 * The app part of a DeviceData.
 */
public class AppDeviceData implements Serializable {
}
