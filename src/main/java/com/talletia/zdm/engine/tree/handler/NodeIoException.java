package com.talletia.zdm.engine.tree.handler;

/** A node of the device-management tree could not be read or written. */
public class NodeIoException extends Exception {
    public NodeIoException(String message) {
        super(message);
    }
}
