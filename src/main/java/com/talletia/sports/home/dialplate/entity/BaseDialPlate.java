package com.talletia.sports.home.dialplate.entity;

import java.io.Serializable;

/**
 * A dial plate as the dial screens show it: its picture (a drawable id, -1 for none), its name,
 * its type (0 built in, 1 online) and the dial id the watch knows it by.
 */
public class BaseDialPlate implements Serializable {
    private final int mImgResourceId;
    private final String mDescription;
    private final int mType;
    private final int mWatchDialPlateId;

    public BaseDialPlate(int imgResourceId, String description, int type, int watchDialPlateId) {
        mImgResourceId = imgResourceId;
        mDescription = description;
        mType = type;
        mWatchDialPlateId = watchDialPlateId;
    }

    public int getImgResourceId() {
        return mImgResourceId;
    }

    public String getDescription() {
        return mDescription;
    }

    public int getType() {
        return mType;
    }

    public int getWatchDialPlateId() {
        return mWatchDialPlateId;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "(description=" + mDescription + ", type=" + mType
                + ", watchDialPlateId=" + mWatchDialPlateId + ")";
    }
}
