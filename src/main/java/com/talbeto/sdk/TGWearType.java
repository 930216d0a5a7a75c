/*
 * Int codes for the wearing side: LEFT is 0, RIGHT is 1.
 */
package com.talbeto.sdk;

/**
 * Wear side constants
 */
public class TGWearType {
    public static final int LEFT = 0x00;
    public static final int RIGHT = 0x01;
}
