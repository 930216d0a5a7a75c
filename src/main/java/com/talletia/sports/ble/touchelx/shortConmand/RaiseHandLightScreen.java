package com.talletia.sports.ble.touchelx.shortConmand;

import com.talletia.sports.ble.touchelx.ReplyDataParser;
import com.talletia.sports.ble.touchelx.data.BaseCommandData;

/**
 * Raise hand to light the screen (0x03 0x06): [0xaa on / 0x55 off][seconds lit][window valid]
 * [start h][start m][end h][end m].
 */
public class RaiseHandLightScreen extends BaseCommandData {
    private final int[] mValues;

    public RaiseHandLightScreen(int onOff, int seconds, int valid, int startHour, int startMinute,
                                int endHour, int endMinute) {
        mValues = new int[]{onOff, seconds, valid, startHour, startMinute, endHour, endMinute};
    }

    @Override
    public byte[] createCommand() {
        return command(0x03, 0x06, mValues);
    }

    public static boolean isRaiseLightCmd(String reply) {
        return ReplyDataParser.isAccepted(reply, "0306");
    }
}
