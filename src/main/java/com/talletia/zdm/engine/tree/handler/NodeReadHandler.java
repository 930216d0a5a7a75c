package com.talletia.zdm.engine.tree.handler;

/** Reads the value of a leaf of the device-management tree. */
public interface NodeReadHandler {
    /**
     * @param property the leaf's name
     * @param buffer   null to ask for the value's length in bytes, else where the value goes
     * @return the length (buffer null), 0 when copied, -1 when unknown or not fitting
     */
    int read(String property, int offset, byte[] buffer) throws NodeIoException;
}
