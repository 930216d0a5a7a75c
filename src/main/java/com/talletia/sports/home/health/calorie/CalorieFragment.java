/*
 * Pages back through calorie history for one period type, with one CalorieContentFragment per day,
 * week, month or year from the first recorded data up to now. setViewType must run before the
 * pager is built, because it fixes today and periodCount, and createAdapter passes periodCount to
 * the adapter as its page count. getItem maps a page position to a date by counting back from the
 * last page, and setPrimaryItem hands the visible page's date label to the base fragment.
 */
package com.talletia.sports.home.health.calorie;

import util.DateUtils;

import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.talletia.sports.home.health.BasePagerFragment;
import com.talletia.sports.home.health.ViewType;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;

import m6.SportsDataManager;

public class CalorieFragment extends BasePagerFragment {

    private ViewType viewType;
    private LocalDate today;
    /**
     * Number of pages; it is 1 when no first data day is recorded.
     */
    private long periodCount;
    /**
     * Records the date built for each page position in getItem.
     */
    private Map<Integer, LocalDate> pageDates = new HashMap<>();

    class CaloriePagerAdapter extends FragmentPagerAdapter {
        private long count;
        private CalorieContentFragment currentFragment;
        private ViewType viewType;

        public CaloriePagerAdapter(ViewType type, FragmentManager fm, int behavior) {
            super(fm, behavior);
            this.viewType = type;
        }

        @Override
        public int getCount() {
            // The long count is narrowed to int for the pager.
            return (int) count;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            if (object instanceof CalorieContentFragment) {
                currentFragment = (CalorieContentFragment) object;
                CalorieFragment.this.setDateLabel(currentFragment.getDateLabel());
            }
        }

        @Override
        public Fragment getItem(int position) {
            // The last page shows the current period.
            int step = (int) (count - 1 - position);
            // With count 5, position 4 gives step 0 and today's period, while position 0 gives
            // step 4, which for DAY is four days before today.
            LocalDate date;
            switch (viewType) {
                case DAY:
                    // ofEpochDay is static, so this is simply the epoch day of today minus step.
                    date = today.ofEpochDay(today.toEpochDay() - step);
                    break;
                case WEEK:
                    date = DateUtils.getWeekStart(today, -step, DayOfWeek.MONDAY);
                    break;
                case MONTH:
                    date = DateUtils.shiftMonths(today, -step);
                    break;
                case YEAR:
                    date = DateUtils.shiftYears(today, -step);
                    break;
                default :
                    date = today;
                    break;
            }
            pageDates.put(position, date);
            return new CalorieContentFragment().setViewTypeAndDate(viewType, date);
        }

        public void setCount(long count) {
            this.count = count;
        }
    }

    @Override
    protected CaloriePagerAdapter createAdapter(long initialItem) {
        // Behavior 1: only the current fragment is resumed.
        CaloriePagerAdapter adapter = new CaloriePagerAdapter(viewType, getChildFragmentManager(), 1);
        adapter.setCount(periodCount);
        return adapter;
    }

    public Fragment setViewType(ViewType type) {
        if (type == null) {
            Log.d("CalorieFragment", "calorie fragment type is null");
            return this;
        }
        this.viewType = type;
        // today is fixed when the type is set, and every page date is counted from it.
        today = LocalDate.now();
        long startDay = SportsDataManager.getInstance().getDataStore().getFirstDataDay();
        // A start day of zero or less means there is no data, so there is a single page for the
        // current period.
        if (startDay <= 0) {
            periodCount = 1;
        } else {
            switch (viewType) {
                case DAY:
                    periodCount = DateUtils.countDays(today, LocalDate.ofEpochDay(startDay));
                    break;
                case WEEK:
                    periodCount = DateUtils.countWeeks(today, LocalDate.ofEpochDay(startDay));
                    break;
                case MONTH:
                    periodCount = DateUtils.countMonths(today, LocalDate.ofEpochDay(startDay));
                    break;
                case YEAR:
                    periodCount = DateUtils.countYears(today, LocalDate.ofEpochDay(startDay));
                    break;
                default:
                    periodCount = 1;
                    break;
            }
        }
        return this;
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        if (state != null) {
            // Restoring calls setViewType again, which recomputes today and periodCount from the
            // current date and data instead of restoring them.
            setViewType((ViewType) state.getSerializable("type"));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("type", viewType);
        super.onSaveInstanceState(outState);
    }
}
