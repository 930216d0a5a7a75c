// Stand-in for the body-scale SDK (outside code): the phone's Bluetooth switch as PPScale reports it.
package com.norveto.ppscale.business.state;

public enum PPBleSwitchState {
    PPBleSwitchStateOn, PPBleSwitchStateOff
}
