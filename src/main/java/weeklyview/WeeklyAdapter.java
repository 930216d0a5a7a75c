/*
 * Feeds a ListView from a private copy of WeeklyDetail rows, each drawn from the one
 * weekly_history_item layout. A type-1 row shows a month title and hides the step count; any other
 * type shows the week's dates and its summed steps. setData() replaces the whole copy and asks the
 * list to redraw.
 */
package weeklyview;

import a8.DeviceUtils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.dradaria.health.R;

import com.talletia.sports.weekly.WeeklyData;
import com.talletia.sports.weekly.WeeklyDetail;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the weekly history: a month header (type 1) names the month, a week row (type 0) its
 * days and its steps.
 */
public class WeeklyAdapter extends BaseAdapter {
    private final Context context;
    private final List<WeeklyDetail> items = new ArrayList<>();

    public WeeklyAdapter(Context context) {
        this.context = context;
    }

    /**
     * Copies the entries, so later changes to the caller's list are not seen until setData() is
     * called again.
     */
    public void setData(List<WeeklyDetail> data) {
        items.clear();
        items.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public WeeklyDetail getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Both row kinds share one layout and views are reused, so each branch below sets the
        // steps view's visibility; leaving it out of either branch would let a recycled row keep
        // the other kind's state.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.weekly_history_item, parent, false);
        TextView title = view.findViewById(R.id.weekly_item_title);
        TextView steps = view.findViewById(R.id.weekly_item_steps);
        WeeklyDetail detail = getItem(position);
        WeeklyData data = detail.mData;
        if (detail.mType == 1) {
            // monthType is split into monthType / 100 and monthType % 100, so 202405 gives 2024
            // and 5.
            title.setText(context.getString(R.string.weekly_month_title, data.monthType / 100, data.monthType % 100));
            steps.setVisibility(View.GONE);
        } else {
            // startTime is read as an epoch day, and sunday is appended as it is stored.
            title.setText(LocalDate.ofEpochDay(data.startTime).format(DateTimeFormatter.ofPattern("yyyy.MM.dd"))
                    + "-" + data.sunday);
            int total = 0;
            for (int step : data.steps) {
                total += step;
            }
            steps.setText(context.getString(R.string.weekly_item_steps, DeviceUtils.formatNumber(total)));
            steps.setVisibility(View.VISIBLE);
        }
        return view;
    }
}
