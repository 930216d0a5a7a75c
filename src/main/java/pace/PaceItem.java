package pace;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import adapter.ItemAdapter;

import cn.dradaria.health.R;

/**
 * One lap: its number, its pace (seconds for the kilometre) and a bar as long as the pace is of
 * the slowest lap's.
 */
public class PaceItem extends ItemAdapter.AdapterItem {
    private int mIndex;
    private long mPace;
    private long mMaxPace;

    public PaceItem(int layoutId) {
        super(layoutId);
    }

    public void setIndex(int index) {
        mIndex = index;
    }

    public void setPace(long pace) {
        mPace = pace;
    }

    public void setMaxPace(long maxPace) {
        mMaxPace = maxPace;
    }

    /** The bar's share of the row: pace over the slowest lap's pace (0 when that is 0). */
    public float getBarWeight() {
        return mMaxPace > 0 ? (float) mPace / mMaxPace : 0f;
    }

    @Override
    public void bind(View view) {
        ((TextView) view.findViewById(R.id.lap_index)).setText(
                view.getContext().getString(R.string.lap_index, mIndex));
        ((TextView) view.findViewById(R.id.lap_pace)).setText(PaceHeaderItem.formatPace(view, mPace));
        View bar = view.findViewById(R.id.lap_bar);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) bar.getLayoutParams();
        lp.weight = getBarWeight();
        bar.setLayoutParams(lp);
    }
}
