// Stand-in for the body-scale SDK (outside code): receives the locked (final) reading.
package listener;

import com.norveto.ppscale.vo.BodyModel;
import com.norveto.ppscale.vo.ScaleDevice;

public interface LockDataListener {
    void monitorLockData(BodyModel bodyModel, ScaleDevice device);
}
