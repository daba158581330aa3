/*
 * Checks the report screen. After login, pressing report must record today's follower total in
 * App.mapFollowers and build a two-page pager. Each page holds bar charts whose first bar carries
 * today's counts. The numbers come from the fake server's graph: 4 followers, 3 following, 1
 * non-follower, 0 lost followers and 2 fans.
 */
package com.zalbevio;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.github.mikephil.charting.charts.BarChart;
import com.zalbevio.data.App;
import com.zalbevio.logic.helpers.DataFormatConverter;
import com.zalbevio.view.activity.WorkActivity;
import com.zalbevio.view.fragment.GraphsPagerFrg;

import org.junit.Test;

public class GraphsTest extends AppTestBase {

    /**
     * Reads the Y value of the first entry in the first data set; it assumes the chart's data is
     * already set.
     */
    private static float firstBar(View page, int chartId) {
        return ((BarChart) page.findViewById(chartId)).getData().getDataSetByIndex(0).getEntryForIndex(0).getY();
    }

    @Test
    public void reportTabChartsTheDailyTotals() {
        WorkActivity activity = loginAs("alice", "alice-pass", "4");
        find(activity, R.id.btn_report).performClick();
        waitForScreen(activity, GraphsPagerFrg.class);
        // The map is keyed by the same pretty date string that labels the charts' x-axis.
        assertEquals(Integer.valueOf(4), App.mapFollowers.get(DataFormatConverter.getCurrentPretyDate()));

        ViewPager pager = find(activity, R.id.graphs_pager);
        Fragment graphs = shown(activity);
        // The pager's pages are child fragments that are created after the pager fragment, so the
        // test waits until both exist before reading their views.
        waitUntil(() -> graphs.getChildFragmentManager().getFragments().size() == 2);
        View first = graphs.getChildFragmentManager().getFragments().get(0).getView();
        View second = graphs.getChildFragmentManager().getFragments().get(1).getView();
        assertEquals(4f, firstBar(first, R.id.chart1), 0);   // followers
        assertEquals(3f, firstBar(first, R.id.chart2), 0);   // following
        assertEquals(1f, firstBar(second, R.id.chart1), 0);  // non followers
        assertEquals(0f, firstBar(second, R.id.chart2), 0);  // lost followers
        assertEquals(2f, firstBar(second, R.id.chart3), 0);  // fans
        // The second page shows a third chart, for fans.
        assertEquals(View.VISIBLE, second.findViewById(R.id.chart3).getVisibility());
        // The formatter turns x index 0 into today's date, so the first bar is today's.
        assertEquals(DataFormatConverter.getCurrentPretyDate(),
                ((BarChart) first.findViewById(R.id.chart1)).getXAxis().getValueFormatter().getFormattedValue(0));
        // The adapter count of 2 matches the two pages checked above.
        assertEquals(2, pager.getAdapter().getCount());
    }
}
