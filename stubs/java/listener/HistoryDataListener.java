// Stand-in for the body-scale SDK (outside code): receives readings that the scale stored offline.
package listener;

import com.norveto.ppscale.vo.BodyModel;

public interface HistoryDataListener {
    /** dateTime is "yyyy-MM-dd HH:mm:ss"; isEnd marks the last stored reading. */
    void monitorHistoryData(BodyModel bodyModel, boolean isEnd, String dateTime);
}
