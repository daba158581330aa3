package com.zalbevio.view.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalbevio.R;
import com.zalbevio.data.GenericConstants;
import com.zalbevio.view.activity.WorkActivity;

/**
 * The report tab: two pages of charts, FirstPageChartFrg and SecondPageChartFrg.
 */
public class GraphsPagerFrg extends BaseFrg {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The report item is marked in WorkActivity's action bar each time this view is created.
        View view = inflater.inflate(R.layout.frg_graphs_pager, container, false);
        WorkActivity.handleSelectedActionBarItem(GenericConstants.REPORT_OPTION_SELECTED);
        ViewPager pager = (ViewPager) view.findViewById(R.id.graphs_pager);
        // The child fragment manager makes the chart pages belong to this fragment rather than to
        // the activity.
        pager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Since getCount is 2, only positions 0 and 1 are asked for; 1 gives the second
                // page.
                return position == 0 ? new FirstPageChartFrg() : new SecondPageChartFrg();
            }

            @Override
            public int getCount() {
                return 2;
            }
        });
        return view;
    }
}
