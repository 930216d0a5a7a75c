/*
 * Builds calorie summaries for a day, week, month or year from the stored daily step records of
 * the current watch user. Each load queries the database on one executor thread shared by all
 * instances, so loads run in call order, and posts the result to its own LiveData for main-thread
 * observers. Records with zero or negative calories are skipped, both as entries and in averages.
 */
package b7;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.talletia.sports.home.settings.user.source.db.SportsDatabase;
import com.talletia.sports.watch.operator.data.CalorieSummary;
import com.talletia.sports.watch.source.WatchDataRepository;
import com.talletia.sports.watch.source.db.entity.daily.StepData;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import util.DateUtils;

/**
 * The calories of one calorie page, from the daily totals that the watch reported: a day (its
 * total), a week (Monday first) or a month (one entry a day) or a year (one entry a month), the
 * last three with their daily average over the days with data. Loads run off the main thread.
 */
public class CalorieViewModel extends ViewModel {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private final MutableLiveData<CalorieSummary> dayData = new MutableLiveData<>();
    private final MutableLiveData<CalorieSummary> weekData = new MutableLiveData<>();
    private final MutableLiveData<CalorieSummary> monthData = new MutableLiveData<>();
    private final MutableLiveData<CalorieSummary> yearData = new MutableLiveData<>();

    public LiveData<CalorieSummary> getDayData() {
        return dayData;
    }

    public LiveData<CalorieSummary> getWeekData() {
        return weekData;
    }

    public LiveData<CalorieSummary> getMonthData() {
        return monthData;
    }

    public LiveData<CalorieSummary> getYearData() {
        return yearData;
    }

    /**
     * The watch reports a day's total only, so the day has one entry.
     */
    public void loadDay(LocalDate date) {
        EXECUTOR.execute(() -> {
            List<CalorieSummary.ItemData> items = new ArrayList<>();
            int total = 0;
            for (StepData data : query(date, date)) {
                if (data.calories > 0) {
                    items.add(new CalorieSummary.ItemData(0, data.calories));
                    total += data.calories;
                }
            }
            // Here the summary's second value is the sum; e.g. one record of 320 gives one entry
            // at index 0 and 320.
            dayData.postValue(new CalorieSummary(items, total));
        });
    }

    public void loadWeek(LocalDate date) {
        // Week start with MONDAY passed as first day; the range covers that start and the six days
        // after it.
        LocalDate start = DateUtils.getWeekStart(date, 0, DayOfWeek.MONDAY);
        EXECUTOR.execute(() -> weekData.postValue(byDay(start, start.plusDays(6))));
    }

    public void loadMonth(LocalDate date) {
        LocalDate start = date.withDayOfMonth(1);
        // From the 1st to the month's last day, so a leap-year February gives 29 possible entries.
        EXECUTOR.execute(() -> monthData.postValue(byDay(start, date.with(TemporalAdjusters.lastDayOfMonth()))));
    }

    public void loadYear(LocalDate date) {
        EXECUTOR.execute(() -> {
            int[] months = new int[12];
            int sum = 0;
            int days = 0;
            for (StepData data : query(date.withDayOfYear(1), date.with(TemporalAdjusters.lastDayOfYear()))) {
                if (data.calories > 0) {
                    // Epoch day to month number minus one: a March record adds to months[2] and
                    // later becomes the entry with index 3.
                    months[LocalDate.ofEpochDay(data.epochDay).getMonthValue() - 1] += data.calories;
                    sum += data.calories;
                    days++;
                }
            }
            List<CalorieSummary.ItemData> items = new ArrayList<>();
            for (int i = 0; i < 12; i++) {
                // Months without data get no entry, so the list can be shorter than 12.
                if (months[i] > 0) {
                    items.add(new CalorieSummary.ItemData(i + 1, months[i]));
                }
            }
            // Averages over days with data, not over the year: 900 calories on 3 days gives 300;
            // no data gives 0 instead of dividing by zero.
            yearData.postValue(new CalorieSummary(items, days == 0 ? 0 : (float) sum / days));
        });
    }

    /**
     * One entry a day with data, index 1 for start.
     */
    private static CalorieSummary byDay(LocalDate start, LocalDate end) {
        List<CalorieSummary.ItemData> items = new ArrayList<>();
        int sum = 0;
        for (StepData data : query(start, end)) {
            if (data.calories > 0) {
                // Index counts from 1 at start: a record two days after a Monday start gets index
                // 3.
                items.add(new CalorieSummary.ItemData((int) (data.epochDay - start.toEpochDay()) + 1, data.calories));
                sum += data.calories;
            }
        }
        // Each entry is one day with data, so the entry count is the day count for the average.
        return new CalorieSummary(items, items.isEmpty() ? 0 : (float) sum / items.size());
    }

    private static List<StepData> query(LocalDate start, LocalDate end) {
        // Filters by the user id WatchDataRepository reports, with the range passed as epoch days.
        return SportsDatabase.getInstance().stepDataDao().getStepRange(WatchDataRepository.getUserId(),
                start.toEpochDay(), end.toEpochDay());
    }
}
