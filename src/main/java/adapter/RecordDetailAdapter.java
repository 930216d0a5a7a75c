package adapter;

import android.content.Context;

/**
 * The rows of a sport record's detail: the pace header and one row a lap.
 */
public class RecordDetailAdapter extends ItemAdapter {
    public RecordDetailAdapter(Context context) {
        super(context);
    }
}
