package com.talletia.sports.watch.operator.data;

import java.util.ArrayList;
import java.util.List;

/**
 * The calories of one page of the calorie view (a day, week, month or year): its entries (hours
 * of a day, days of a week or month, months of a year; index as the chart's axis position), their
 * total, and the same entries as chart bars.
 */
public class CalorieSummary {
    private final List<ItemData> items = new ArrayList<>();
    private float total;

    public CalorieSummary(List<ItemData> items, float total) {
        if (items != null) {
            this.items.addAll(items);
        }
        this.total = total;
    }

    public List<ItemData> getItems() {
        return items;
    }

    public float getTotal() {
        return total;
    }

    public List<ChartEntry> getChartData() {
        List<ChartEntry> entries = new ArrayList<>();
        for (ItemData item : items) {
            entries.add(new ChartEntry(item.index, item.value));
        }
        return entries;
    }

    public static class ItemData {
        public int index;
        public int value;

        public ItemData(int index, int value) {
            this.index = index;
            this.value = value;
        }
    }
}
