/*
 * Shows three bar charts, for non-followers, lost followers and fans, each fed from a map held on
 * App. onCreateView binds the charts and their titles in setupViews first, then passes each chart
 * with its map to fillUpChart, so setupViews must come first or the chart fields are still null.
 * Only the third chart and its title are switched to visible here. A medium-rectangle banner is
 * added only for non-pro users.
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

public class SecondPageChartFrg extends BaseFrg {


    /**
     * These three fields are assigned in setupViews and read right after it in onCreateView.
     */
    private BarChart mChartNonFollowers, mChartLostFallowers, mChartFans;

    /**          ####################       LIFE CYCLE METHODS         #########################       **/

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_bar_chart, container, false);
        setupViews(view);
        // Setup Bar charts
        fillUpChart(mChartNonFollowers, App.mapNonFollowers);
        fillUpChart(mChartLostFallowers, App.mapLostFollowers);
        fillUpChart(mChartFans, App.mapFans);

        return view;
    }




    /**          ####################       INITIALIZATION METHODS         #########################       **/

    //Init desired views
    private void setupViews(View view){
        mChartNonFollowers = (BarChart) view.findViewById(R.id.chart1);
        mChartLostFallowers = (BarChart) view.findViewById(R.id.chart2);
        mChartFans = (BarChart) view.findViewById(R.id.chart3);
        // Only the third chart and its title are set to VISIBLE here; the first two keep whatever
        // visibility the layout gives them.
        mChartFans.setVisibility(View.VISIBLE);
        // set bar titles
        TextView txtTitleChart1 = (TextView) view.findViewById(R.id.title_chart1);
        txtTitleChart1.setText(mAppContext.getResources().getString(R.string.txt_chart_non_flr));
        TextView txtTitleChart2 = (TextView) view.findViewById(R.id.title_chart2);
        txtTitleChart2.setText(mAppContext.getResources().getString(R.string.txt_chart_lost_flr));
        TextView txtTitleChart3 = (TextView) view.findViewById(R.id.title_chart3);
        txtTitleChart3.setVisibility(View.VISIBLE);
        txtTitleChart3.setText(mAppContext.getResources().getString(R.string.txt_chart_fns));

        // add placeholder container
        LinearLayout placeHolder = (LinearLayout) view.findViewById(R.id.banner_placeholder);
        // Non-pro users get a banner whose id comes from AdsRepo.getBannerId3 and the graphs
        // banner string, labelled "second_chart". Pro users get the placeholder set to GONE.
        if(!App.isUserPro()){
            placeHolder.setVisibility(View.VISIBLE);
            CustomizeAds.setupAddBanner(getActivity(), placeHolder, AdSize.MEDIUM_RECTANGLE, AdsRepo.getBannerId3(App.getAppCtx(), App.getAppBuilds(), App.getAppCtx().getResources().getString(R.string.banner_graphs_id)), "second_chart");

        } else {
            placeHolder.setVisibility(View.GONE);
        }
    }




}
