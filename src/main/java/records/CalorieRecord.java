package records;

import java.util.List;

/**
 * The calories of one day as the watch reports them: the day (epoch day), its total and the
 * per-slot values (index, value) it is made of.
 */
public class CalorieRecord {
    public long epochDay;
    public int totalCalorie;
    public List<CalorieDetailEntry> details;

    public CalorieRecord(long epochDay, int totalCalorie) {
        this.epochDay = epochDay;
        this.totalCalorie = totalCalorie;
    }

    public static class CalorieDetailEntry {
        public int index;
        public int value;

        public CalorieDetailEntry(int index, int value) {
            this.index = index;
            this.value = value;
        }
    }
}
