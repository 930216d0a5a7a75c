package com.talbeto.sdk.protocol.function;

import com.talbeto.sdk.bean.TGFunctions;
import com.talbeto.sdk.bean.TGSyncData;
import com.talbeto.sdk.command.Message;

/**
 * The function table (0x02 0x02), its extension (0x02 0x07) and the device's sync summary
 * (0x09 0x01).
 */
public class FunctionCommands {
    public static Message<TGFunctions> getFunctions() {
        return new Message<>(0x02, 0x02, null, TGFunctions::new);
    }

    public static Message<byte[]> getFunctionsEx() {
        return new Message<>(0x02, 0x07, null, body -> body);
    }

    public static Message<TGSyncData> syncData() {
        return new Message<>(0x09, 0x01, null, TGSyncData::new);
    }
}
