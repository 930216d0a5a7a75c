// Stand-in for the body-scale SDK (outside code): receives PPScale's link and Bluetooth switch states.
package listener;

import com.norveto.ppscale.business.state.PPBleSwitchState;
import com.norveto.ppscale.business.state.PPBleWorkState;
import com.norveto.ppscale.vo.ScaleDevice;

public interface BleStateListener {
    void monitorBluetoothWorkState(PPBleWorkState state, ScaleDevice device);

    void monitorBluetoothSwitchState(PPBleSwitchState state);
}
