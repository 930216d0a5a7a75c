/*
 * Maps each readable leaf's property name to the DevDetail reader for that value. Callers pass
 * offset and buffer through read unchanged.
 */
package com.talletia.zdm.protocol.dm.mo;

import com.talletia.zdm.engine.tree.handler.NodeIoException;

/** The readable leaves of the tree, by their property names. */
public class ReadEnum {
    public enum DevDetailReadHandler {
        SWV("SwV"), FWV("FwV"), HWV("HwV");

        public final String property;

        DevDetailReadHandler(String property) {
            this.property = property;
        }

        public int read(int offset, byte[] buffer) throws NodeIoException {
            switch (this) {
                case SWV:
                    return DevDetail.devDetail.readDevDetailSwV(offset, buffer);
                case FWV:
                    return DevDetail.devDetail.readDevDetailFwV(offset, buffer);
                // HWV falls to the default branch, so a constant added without its own case would
                // read the hardware version.
                default:
                    return DevDetail.devDetail.readDevDetailHwV(offset, buffer);
            }
        }
    }
}
