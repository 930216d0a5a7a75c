// Stand-in for the body-scale SDK (outside code): a weight reading while it is still settling.
package com.norveto.ppscale.vo;

public class WeightData {
    private final double weight;

    public WeightData(double weight) {
        this.weight = weight;
    }

    /** Kilograms. */
    public double getWeight() {
        return weight;
    }
}
