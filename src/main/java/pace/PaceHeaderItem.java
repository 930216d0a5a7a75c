/*
 * Holds the pace card head's values until the adapter calls bind, which writes them into the row's
 * views. The setters only store values, so a change shows at the next bind. The fastest and
 * slowest paces start at -1 and show a placeholder while negative.
 */
package pace;

import android.view.View;
import android.widget.TextView;

import adapter.ItemAdapter;

import cn.dradaria.health.R;

/**
 * The pace card's head: average pace, fastest and slowest lap (shown once set), and whether the
 * lap part shows.
 */
public class PaceHeaderItem extends ItemAdapter.AdapterItem {
    private long mAvgPace;
    /**
     * -1 means not set, and any negative value set later also shows the placeholder.
     */
    private long mMinPace = -1;
    private long mMaxPace = -1;
    private int mContentVisibility = View.VISIBLE;

    public PaceHeaderItem(int layoutId) {
        super(layoutId);
    }

    public void setAvgPace(long avgPace) {
        mAvgPace = avgPace;
    }

    public void setMinPace(long minPace) {
        mMinPace = minPace;
    }

    public void setMaxPace(long maxPace) {
        mMaxPace = maxPace;
    }

    public void setContentVisibility(int visibility) {
        mContentVisibility = visibility;
    }

    static String formatPace(View view, long pace) {
        // Splits seconds into minutes and remaining seconds for the avg_pace format: 330 gives 5
        // and 30.
        return view.getContext().getString(R.string.avg_pace, pace / 60, pace % 60);
    }

    @Override
    public void bind(View view) {
        ((TextView) view.findViewById(R.id.avg_pace)).setText(formatPace(view, mAvgPace));
        ((TextView) view.findViewById(R.id.min_pace)).setText(mMinPace < 0
                ? view.getContext().getString(R.string.value_placeholder) : formatPace(view, mMinPace));
        ((TextView) view.findViewById(R.id.max_pace)).setText(mMaxPace < 0
                ? view.getContext().getString(R.string.value_placeholder) : formatPace(view, mMaxPace));
        // The stored value is applied as given, VISIBLE by default, so GONE or INVISIBLE from
        // setContentVisibility takes effect directly.
        view.findViewById(R.id.pace_content).setVisibility(mContentVisibility);
    }
}
