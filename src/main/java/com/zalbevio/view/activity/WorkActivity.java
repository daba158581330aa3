/*
 * Hosts the app's fragment screens in one container and drives them from a four-button bottom bar.
 * onCreate builds the layout through setupViews, clears App.fragmentBackStack and opens LoginFrg.
 * Each bar tap then swaps in another fragment, and the report tap first loads chart data off the
 * main thread. The layout views are kept in static fields so that static helpers, and
 * GenericViews.makeSnakToast, can reach them from anywhere, which means they are null until
 * setupViews has run. onCreate, onResume and onPause keep App's activity-visible flag in step with
 * the screen.
 */
package com.zalbevio.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.google.android.gms.ads.MobileAds;
import com.zalbevio.R;
import com.zalbevio.data.App;
import com.zalbevio.data.DataBase;
import com.zalbevio.data.GenericConstants;
import com.zalbevio.data.model.TotalBean;
import com.zalbevio.logic.helpers.DataFormatConverter;
import com.zalbevio.view.fragment.GraphsPagerFrg;
import com.zalbevio.view.fragment.HomeDataFrg;
import com.zalbevio.view.fragment.LoginFrg;
import com.zalbevio.view.fragment.SettingsFrg;
import com.zalbevio.view.fragment.SpecialFeaturesFrg;
import com.soloviof.easyads.InitApp;

public class WorkActivity extends BaseActivity implements View.OnClickListener {

    // App context
    private static Context mAppContext = App.getAppCtx();

    // Controls
    private static ImageButton btnTraker, btnSpecial, btnAnalitycs, btnSettings;

    /**
     * Static so that handleActionBarVisibility can show or hide the bar without an activity
     * reference; assigned in setupViews.
     */
    public static LinearLayout buttomControlZone;

    /**
     * Read by GenericViews.makeSnakToast as the Snackbar anchor, so a snack shown before
     * setupViews has run has a null anchor.
     */
    public static CoordinatorLayout coordinatorLayout;

    @Override
    protected void onResume() {
        super.onResume();
        App.setIsActivityVisible(true);
    }

    @Override
    protected void onPause() {
        // The flag is cleared before the superclass pause runs, mirroring onResume, which sets it
        // after super.
        App.setIsActivityVisible(false);
        super.onPause();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set here as well as in onResume so the flag is already true while onCreate is still
        // running.
        App.setIsActivityVisible(true);

        setupViews();

        // Passes the activity and the banner unit id string to the ads library's Firebase setup.
        InitApp.doFirebaseInit(this, App.getAppCtx().getResources().getString(R.string.banner_app_unit_id));

        // Emptied on every creation, for example after recreate, so entries left from an earlier
        // instance are not popped by onBackPressed.
        App.fragmentBackStack.clear();

        Intent intent = getIntent();

        // When the activity is launched with the selected widget zone extra, the same key and
        // value are passed on to LoginFrg through DataFormatConverter; otherwise LoginFrg is
        // created with no arguments. This first switch passes false where the bar taps pass true.
        if (intent != null && intent.getStringExtra(GenericConstants.KEY_SELECTED_WIDGET_ZONE) != null) {
            switchFrgFromActivity(DataFormatConverter.getFrgInstanceWithString(new LoginFrg(), GenericConstants.KEY_SELECTED_WIDGET_ZONE,
                    intent.getStringExtra(GenericConstants.KEY_SELECTED_WIDGET_ZONE)), false, R.id.container_for_fragments, "LoginFrg");
        } else {
            switchFrgFromActivity(new LoginFrg(), false, R.id.container_for_fragments, "LoginFrg");
        }
    }

    private void setupViews() {
        // Must run before any other use of the static views, since each field below is filled from
        // this layout.
        setContentView(R.layout.activity_main);

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);

        buttomControlZone = (LinearLayout) findViewById(R.id.button_bar);

        btnTraker = (ImageButton) findViewById(R.id.btn_traker);
        btnTraker.setOnClickListener(this);

        btnSpecial = (ImageButton) findViewById(R.id.btn_all_actions);
        btnSpecial.setOnClickListener(this);

        btnAnalitycs = (ImageButton) findViewById(R.id.btn_report);
        btnAnalitycs.setOnClickListener(this);

        btnSettings = (ImageButton) findViewById(R.id.btn_settings);
        btnSettings.setOnClickListener(this);
    }

    /**
     * Starts Mobile Ads with the banner unit id. Any Throwable is swallowed, so a failure here
     * does not reach the caller.
     */
    private void setupAdMob() {
        try {
            MobileAds.initialize(this, getResources().getString(R.string.banner_app_unit_id));
        } catch (Throwable e) {}
    }

    /**
     * Shows the bar, resets all four buttons to their plain icons, then gives only the matching
     * button its selected icon. For example, REPORT_OPTION_SELECTED leaves three plain icons and
     * puts ic_report_selected on btnAnalitycs. A value that matches no case leaves all four plain.
     */
    public static void handleSelectedActionBarItem(int selectedItem) {
        handleActionBarVisibility(true);
        btnTraker.setBackground(mAppContext.getResources().getDrawable(R.mipmap.ic_traker));
        btnSpecial.setBackground(mAppContext.getResources().getDrawable(R.mipmap.ic_star));
        btnAnalitycs.setBackground(mAppContext.getResources().getDrawable(R.mipmap.ic_report));
        btnSettings.setBackground(mAppContext.getResources().getDrawable(R.mipmap.ic_settings));

        switch (selectedItem) {
            case GenericConstants.TRAKER_OPTION_SELECTED:
                btnTraker.setBackground(mAppContext.getResources().getDrawable(R.mipmap.ic_traker_selected));
                break;

            case GenericConstants.STAR_OPTION_SELECTED:
                btnSpecial.setBackground(mAppContext.getResources().getDrawable(R.mipmap.ic_star_selected));
                break;

            case GenericConstants.REPORT_OPTION_SELECTED:
                btnAnalitycs.setBackground(mAppContext.getResources().getDrawable(R.mipmap.ic_report_selected));
                break;

            case GenericConstants.SETTINGS_OPTION_SELECTED:
                btnSettings.setBackground(mAppContext.getResources().getDrawable(R.mipmap.ic_settings_selected));
                break;
        }
    }

    /**
     * true maps to VISIBLE and false maps to GONE, so a hidden bar also gives up its layout space.
     */
    public static void handleActionBarVisibility(boolean visibility) {
        if (visibility) {
            buttomControlZone.setVisibility(View.VISIBLE);
        } else {
            buttomControlZone.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View view) {
        // The report button does not switch directly: delayedStartGraphs fills the chart maps
        // first and switches when that work finishes.
        switch (view.getId()) {
            case R.id.btn_traker:
                switchFrgFromActivity(new HomeDataFrg(), true, R.id.container_for_fragments, "HomeDataFrg");
                break;

            case R.id.btn_all_actions:
                switchFrgFromActivity(new SpecialFeaturesFrg(), true, R.id.container_for_fragments, "SpecialFeaturesFrg");
                break;

            case R.id.btn_report:
                delayedStartGraphs();
                break;

            case R.id.btn_settings:
                switchFrgFromActivity(new SettingsFrg(), true, R.id.container_for_fragments, "SettingsFrg");
                break;
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // Drops the last tracked fragment before the system back handling runs. With an empty
            // list, remove(-1) throws, the catch swallows the exception and super.onBackPressed is
            // skipped, so the back press has no effect.
            App.fragmentBackStack.remove(App.fragmentBackStack.size() - 1);
            super.onBackPressed();
        } catch (Exception e) {}
    }

    /**
     * doInBackground reads every totals row off the main thread and rebuilds the five App maps,
     * keyed by each row's date. onPostExecute runs on the main thread after that, so
     * GraphsPagerFrg opens with the maps already filled.
     */
    private void delayedStartGraphs() {
        (new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                // Cleared first so that dates from an earlier load do not remain in the charts.
                App.mapFollowers.clear();
                App.mapFollowing.clear();
                App.mapFans.clear();
                App.mapLostFollowers.clear();
                App.mapNonFollowers.clear();

                for (TotalBean totalBean : DataBase.getInstance(mAppContext).selectTotalsAnalitycs()) {
                    App.mapFollowers.put(totalBean.getDate(), totalBean.getTotalFollowers());
                    App.mapFollowing.put(totalBean.getDate(), totalBean.getTotalFollowing());
                    App.mapFans.put(totalBean.getDate(), totalBean.getTotalFans());
                    App.mapLostFollowers.put(totalBean.getDate(), totalBean.getTotalLostFollowers());
                    App.mapNonFollowers.put(totalBean.getDate(), totalBean.getTotalNonFollowers());
                }

                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                switchFrgFromActivity(new GraphsPagerFrg(), true, R.id.container_for_fragments, "GraphsPagerFrg");
            }
        }).execute();
    }

    @Override
    public void onPaymentsSetupFailed() {

    }

    @Override
    public void onUserBecamePro(boolean success) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When the request with code 123 returns RESULT_OK, the activity is recreated, which runs
        // onCreate again and reopens LoginFrg. Other codes or results are ignored.
        if (requestCode == 123) {
            if (resultCode == RESULT_OK) {
                recreate();
            }
        }
    }

}
