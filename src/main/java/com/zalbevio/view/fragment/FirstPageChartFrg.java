/*
 * Inflates a layout with two bar charts and fills them with BaseFrg.fillUpChart from the static
 * maps App.mapFollowers and App.mapFollowing. A map that is empty leaves its chart as inflated.
 * Pro users get the ad placeholder hidden; other users get a banner loaded into it.
 */
package com.zalbevio.view.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.google.android.gms.ads.AdSize;
import com.zalbevio.R;
import com.zalbevio.data.App;
import com.soloviof.easyads.AdsRepo;
import com.soloviof.easyads.CustomizeAds;

/**
 * Shows bar charts of new followers and new following.
 */
@SuppressWarnings("unused")
public class FirstPageChartFrg extends BaseFrg {

    private BarChart mChartFollowers;
    private BarChart mChartFollowing;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.frg_bar_chart, container, false);
        setupViews(view);
        // fill charts with collected data
        fillUpChart(mChartFollowers, App.mapFollowers);
        fillUpChart(mChartFollowing, App.mapFollowing);
        return view;
    }

    private void setupViews(View view) {
        mChartFollowers = (BarChart) view.findViewById(R.id.chart1);
        mChartFollowing = (BarChart) view.findViewById(R.id.chart2);
        TextView txtChart1 = (TextView) view.findViewById(R.id.title_chart1);
        txtChart1.setText(mAppContext.getResources().getString(R.string.txt_chart_new_flr));
        TextView txtChart2 = (TextView) view.findViewById(R.id.title_chart2);
        txtChart2.setText(mAppContext.getResources().getString(R.string.txt_chart_new_fln));
        // show ad banner for FREE versions
        LinearLayout adPlaceholder = (LinearLayout) view.findViewById(R.id.banner_placeholder);
        // GONE removes the placeholder from the layout for pro users; free users get a medium
        // rectangle banner whose ID AdsRepo chooses from the context, the build value and the
        // string resource.
        if (!App.isUserPro()) {
            adPlaceholder.setVisibility(View.VISIBLE);
            CustomizeAds.setupAddBanner(getActivity(), adPlaceholder,
                    AdSize.MEDIUM_RECTANGLE, AdsRepo.getBannerId3(App.getAppCtx(), App.getAppBuilds(),
                            App.getAppCtx().getResources().getString(R.string.banner_graphs_id)), "first_chart");
        } else {
            adPlaceholder.setVisibility(View.GONE);
        }

    }
}
