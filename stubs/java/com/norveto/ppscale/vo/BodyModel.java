// Stand-in for the body-scale SDK (outside code): a locked (final) reading, weight and impedance.
package com.norveto.ppscale.vo;

public class BodyModel {
    private final double weight;
    private final int impedance;
    private final String flag;
    private final int lockState;
    private final String scaleName;

    public BodyModel(double weight, int impedance, String flag, int lockState, String scaleName) {
        this.weight = weight;
        this.impedance = impedance;
        this.flag = flag;
        this.lockState = lockState;
        this.scaleName = scaleName;
    }

    /** Kilograms. */
    public double getWeight() {
        return weight;
    }

    /** Ohms; 0 when the feet did not close the circuit. */
    public int getImpedance() {
        return impedance;
    }

    /** The scale's result flag; "CF" marks a reading taken on the body-fat protocol. */
    public String getFlag() {
        return flag;
    }

    /** 1 when impedance was measured, 0 when the scale locked the weight only. */
    public int getLockState() {
        return lockState;
    }

    public String getScaleName() {
        return scaleName;
    }

    @Override
    public String toString() {
        return "BodyModel(weight=" + weight + ", impedance=" + impedance + ", flag=" + flag
                + ", lockState=" + lockState + ")";
    }
}
