package sport;

import java.util.ArrayList;
import java.util.List;

/**
 * The laps of one sport record: seconds taken for each whole kilometre, in order.
 */
public class PaceData {
    public List<Long> paces = new ArrayList<>();
}
