package com.talletia.sports.ble.touchelx.longConmand;

import com.talletia.sports.ble.touchelx.data.BaseCommandData;

/**
 * A message to show on the watch (0x04 0x02): [type][name][number][content], each text
 * length-prefixed. Type 1 is a plain message; see TGMessageType for the others.
 */
public class MessageAlert extends BaseCommandData {
    private final boolean mIsCall;
    private final boolean mIsSms;
    private final boolean mIsApp;
    private final String mName;
    private final String mNumber;
    private final String mContent;
    private int mType = 1;

    public MessageAlert(boolean isCall, boolean isSms, boolean isApp, String name, String number, String content) {
        mIsCall = isCall;
        mIsSms = isSms;
        mIsApp = isApp;
        mName = name;
        mNumber = number;
        mContent = content;
    }

    public void setType(int type) {
        mType = type;
    }

    @Override
    public byte[] createCommand() {
        return concat(command(0x04, 0x02, mType), texts(mName, mNumber, mContent));
    }
}
