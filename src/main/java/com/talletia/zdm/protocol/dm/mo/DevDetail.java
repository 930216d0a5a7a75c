/*
 * Answers read requests for device-detail properties by name. read delegates to the first handler
 * constant whose property equals the requested name, and readDevDetailSwV supplies the software
 * version text from DeviceInfoUtil.
 */
package com.talletia.zdm.protocol.dm.mo;

import com.talletia.zdm.engine.tree.handler.NodeIoException;
import com.talletia.zdm.engine.tree.handler.NodeReadHandler;
import com.talletia.zdm.util.DeviceInfoUtil;
import com.talletia.zdm.util.logger.Log;

import java.nio.BufferOverflowException;
import java.nio.ByteBuffer;

public class DevDetail implements NodeReadHandler {
    protected final static DevDetail devDetail = new DevDetail();

    public int read(String property, int offset, byte buffer[]) throws NodeIoException{
        ReadEnum.DevDetailReadHandler object;
        // Stays -1 when no constant's property matches the requested name, so the caller gets -1
        // as the failure result.
        int result = -1;
        for(ReadEnum.DevDetailReadHandler ref : ReadEnum.DevDetailReadHandler.values()){
            if(ref.property.equals(property)){
                result = ref.read(offset, buffer);
                object = ref;
                Log.debug(this,"the object is " + object.name());
                return result;
            }
        }
        return result;
    }

    /**
     * With a null buffer it returns the version's byte length so the caller can size a buffer.
     * With a buffer it copies the bytes from index 0 and returns 0, or -1 if they don't fit. For
     * example, "1.0.3" gives 5, and a 4-byte buffer gives -1.
     */
    protected int readDevDetailSwV(int offset, byte buffer[]) throws NodeIoException{
        String version = DeviceInfoUtil.getVersion();
        int result = version.getBytes().length;
        Log.debug(this,"readDevDetailSwV : " + version);
        if(buffer != null){
            try{
                ByteBuffer byteBuffer = ByteBuffer.wrap(buffer);
                byteBuffer.put(version.getBytes());
                result = 0;
            }catch (BufferOverflowException e){
                Log.debug("catch BufferOverflowException: " + e.getLocalizedMessage());
                result = -1;
            }
        }
        return result;
    }

    protected int readDevDetailFwV(int offset, byte buffer[]){
        return 0;
    }
    protected int readDevDetailHwV(int offset, byte buffer[]){
        return 0;
    }
}
