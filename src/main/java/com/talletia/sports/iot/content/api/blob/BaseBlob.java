package com.talletia.sports.iot.content.api.blob;

/**
 * A record's file that goes to the cloud through uploadBlob, under its blob key.
 */
public abstract class BaseBlob {
}
