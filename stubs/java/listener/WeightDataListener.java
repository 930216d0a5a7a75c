// Stand-in for the body-scale SDK (outside code): receives weights while a reading settles.
package listener;

import com.norveto.ppscale.vo.ScaleDevice;
import com.norveto.ppscale.vo.WeightData;

public interface WeightDataListener {
    void onWeightData(WeightData weight, ScaleDevice device);
}
