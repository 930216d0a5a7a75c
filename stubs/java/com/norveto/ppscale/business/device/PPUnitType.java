// Stand-in for the body-scale SDK (outside code): the weight units that a scale shows.
package com.norveto.ppscale.business.device;

public enum PPUnitType {
    Unit_KG, Unit_LB, Unit_JIN
}
