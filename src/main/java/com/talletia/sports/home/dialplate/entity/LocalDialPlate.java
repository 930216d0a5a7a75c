package com.talletia.sports.home.dialplate.entity;

/**
 * A dial built into the watch: applied by its watch dial id, nothing is transferred.
 */
public class LocalDialPlate extends BaseDialPlate {
    public LocalDialPlate(int imgResourceId, String description, int watchDialPlateId) {
        super(imgResourceId, description, 0, watchDialPlateId);
    }
}
