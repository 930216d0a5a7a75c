// Stand-in for the body-scale SDK (outside code): the link states that PPScale reports.
package com.norveto.ppscale.business.state;

public enum PPBleWorkState {
    PPBleWorkStateSearching, PPBleWorkSearchTimeOut, PPBleStateSearchCanceled,
    PPBleWorkStateConnecting, PPBleWorkStateConnected, PPBleWorkStateDisconnected
}
