package com.zalbevio.logic.helpers;

import android.util.Pair;

import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class ChartDataGenerator {

    /**
     * One bar per map entry, in the map's order, and the keys as labels in that same order.
     */
    public static Pair<IBarDataSet, Collection<String>> getChartData(Map<String, Integer> mapChart) {
        List<BarEntry> entries = new ArrayList<>();
        List<String> labels = new ArrayList<>();
        for (Map.Entry<String, Integer> entry : mapChart.entrySet()) {
            // The x position is the entry's index, so bar i matches label i. An empty map gives an
            // empty set, and a null count throws on unboxing.
            entries.add(new BarEntry(entries.size(), entry.getValue()));
            labels.add(entry.getKey());
        }
        return new Pair<>(new BarDataSet(entries, ""), labels);
    }
}
