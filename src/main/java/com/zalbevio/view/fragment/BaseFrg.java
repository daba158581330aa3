/*
 * Base fragment that the app's screens extend, sharing a progress dialog, a server-response
 * listener and helpers for switching fragments, logging out, filling bar charts and opening the
 * store page. A subclass sends a request through RequestManager with viewActionListener, and each
 * callback first hides the progress dialog and then moves to a fragment, shows an error or shows
 * the pro-version banner. Shared state lives in static fields of App, such as the fragment tag
 * list, the session values and the demo flag. Most UI steps first check that the activity exists,
 * is not finishing and is reported visible by App, and skip silently otherwise.
 */
package com.zalbevio.view.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Pair;
import android.view.View;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.formatter.IndexAxisValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.zalbevio.R;
import com.zalbevio.data.App;
import com.zalbevio.data.DataBase;
import com.zalbevio.data.GenericConstants;
import com.zalbevio.data.SharedPrefs;
import com.zalbevio.data.model.LoggedUserBean;
import com.zalbevio.data.model.TrakerDataBean;
import com.zalbevio.logic.helpers.AnswerLogger;
import com.zalbevio.logic.helpers.ChartDataGenerator;
import com.zalbevio.logic.helpers.DataFormatConverter;
import com.zalbevio.logic.network.RequestManager;
import com.zalbevio.logic.presenter.IServerRsLitener;
import com.zalbevio.logic.service.MultipleUnfollowReqService;
import com.zalbevio.logic.service.ServiceHelper;
import com.zalbevio.view.activity.WorkActivity;
import com.zalbevio.view.custom_view.FrameLayoutBehavior;
import com.zalbevio.view.custom_view.GenericViews;
import com.zalbevio.view.custom_view.SimpleDialogPopUpListener;
import com.zalbevio.view.widget.HandleWidgetUpdates;
import com.zalbevio.view.widget.WidgetUpdateServiceHandler;

import java.util.Collection;
import java.util.Map;

@SuppressWarnings("unused")
@CoordinatorLayout.DefaultBehavior( FrameLayoutBehavior.class)
public class BaseFrg extends Fragment {

    /**
     * When non-null it holds a widget key, so a successful login fetches user data and opens that
     * zone instead of HomeDataFrg; keys other than the three handled in goToRequestedWidgetZone
     * open nothing.
     */
    protected String ARG_WIDGET_ZONE_TO_GO_AFTER_DAYA_READY;
    protected View view;
    /**
     * mAppContext is static, so it is assigned when the class loads, before this instance
     * initializer reads it.
     */
    protected DataBase dataBase = DataBase.getInstance(mAppContext);
    protected static Context mAppContext = App.getAppCtx();
    protected Context mActivityContext;
    /**
     * Created in onCreate from the activity context, and shown or hidden only through runnables
     * posted to the main looper.
     */
    protected ProgressDialog mFrgProgressDialog;
    /**
     * Response callbacks shared by all subclasses; the login and error callbacks end any waiting
     * state by cancelling the progress dialog first.
     */
    protected IServerRsLitener viewActionListener = new IServerRsLitener() {
        @Override
        public void onReceiveErrorAction(String errorMessage) {
            cancelProgressBar();
            safeShowError(getActivity(), errorMessage);
        }

        @Override
        public void onReceiveLoggedUser(LoggedUserBean loggedUserBean) {
            cancelProgressBar();
            // Valid credentials lead either to a second request for the widget zone or straight to
            // the home screen; invalid ones only show the login error text.
            if (!loggedUserBean.hasInvalidCreditails()) {
                if (ARG_WIDGET_ZONE_TO_GO_AFTER_DAYA_READY != null) {
                    waitProgressBar();
                    // Passing this same listener makes the user data arrive in onReciveUserData,
                    // which then routes to the widget zone.
                    RequestManager.executeGetUsrData(viewActionListener, null, null);
                } else {
                    switchFrgFromFrg(new HomeDataFrg(), "HomeDataFrg", false, R.id.container_for_fragments);
                }
            } else {
                safeShowError(getActivity(), mAppContext.getResources().
                        getString(R.string.txt_login_creditails_fail));
            }
        }

        @Override
        public void onReceiveFailedLoggedUser(String errorMessage) {
            cancelProgressBar();
            safeShowError(getActivity(), errorMessage);
        }

        @Override
        public void onReceiveSuspiciousFailedLoggedUser(String checkingUrl) {
            cancelProgressBar();
            safeHandleCheckSuspicious(checkingUrl);
        }

        @Override
        public void onReceiveLoggedOut(String logOutType) {
            // No account to switch to is given, so only the cleanup chosen by logOutType runs.
            logOutCurrentUser(logOutType, null, null);
        }

        @Override
        public void onReciveUserData(TrakerDataBean trakerData) {
            cancelProgressBar();
            AnswerLogger.reqFullSession(trakerData.getAllFollowers(),
                    trakerData.getAllFollowing(), trakerData.getMedia());
            if (ARG_WIDGET_ZONE_TO_GO_AFTER_DAYA_READY != null) {
                goToRequestedWidgetZone(ARG_WIDGET_ZONE_TO_GO_AFTER_DAYA_READY);
            } else {
                // The static setter hands the data to HomeDataFrg only when no widget zone was
                // requested.
                HomeDataFrg.setUserTrakingData(trakerData);
            }
            // inform about the pro version only once
            if (!App.isIsDemoChecked()) {
                // The flag is set before anything is shown, so later data callbacks skip this
                // block even if the banner or toast below is skipped because the activity is
                // hidden.
                App.setIsDemoChecked(true);
                if (!App.isUserPro()) {
                    showBannerProVersionInfo();
                } else {
                    // Returning here skips only the toast, since nothing follows it in this
                    // callback.
                    if (getActivity() == null || getActivity().isFinishing() || !App.isActivityVisible())
                        return;
                    GenericViews.makeSnakToast(mAppContext.getResources().getString(R.string.txt_worning_pro_done));
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        // dismissed at once: the dismiss that cancelProgressBar posts skips a finishing activity
        if (mFrgProgressDialog != null && mFrgProgressDialog.isShowing()) mFrgProgressDialog.dismiss();
        // The posted call sits inside a catch-all, so when the activity is already gone the
        // resulting exception is swallowed.
        cancelProgressBar();
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A dialog needs an activity window, so the dialog is built from the activity rather than
        // the application context.
        this.mActivityContext = getActivity();
        mFrgProgressDialog = new ProgressDialog(mActivityContext);
    }

    /**
     * Every tag is appended to App.fragmentBackStack, and a tag equal to the one before it is
     * undone without committing; for example, with ["Home"] a call for "Home" gives
     * ["Home","Home"], the last entry is removed and the replace is never committed, so the screen
     * stays as it is.
     */
    public void switchFrgFromFrg(Fragment fragment, String tag, boolean isaddToBackStack, int idContainer) {
        if (getActivity() == null || getActivity().isFinishing() || !App.isActivityVisible())
            return;
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right,
                R.anim.slide_in_right, R.anim.slide_out_left);
        ft.replace(idContainer, fragment, tag);
        App.fragmentBackStack.add(tag);
        //  if pefore last tab tag is equal to  user press backButton  or trying tap twice on the same tab
        if ((App.fragmentBackStack.size() > 1) && tag.equals(App.fragmentBackStack.get(App.fragmentBackStack.size() - 2))) {
            App.fragmentBackStack.remove(App.fragmentBackStack.size() - 1);
        } else {
            // Only the FragmentManager back stack depends on this flag; App.fragmentBackStack
            // records the tag either way.
            if (isaddToBackStack)
                ft.addToBackStack(tag);
            // Committing while allowing state loss avoids an exception if the activity has already
            // saved its state, at the cost of the transaction not being restored.
            ft.commitAllowingStateLoss();
        }
    }

    // show progress bar when sending request to server
    public void waitProgressBar() {
        try {
            // Posting to the main looper lets callbacks from background threads touch the dialog;
            // a null activity throws here and is swallowed, so no dialog appears.
            Handler mainHandler = new Handler(getActivity().getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    String progressBarText = mAppContext.getResources().getString(R.string.progress_bar_txt);
                    // The dialog is configured before the visibility check, so these settings stay
                    // even when showing is skipped.
                    mFrgProgressDialog.setIndeterminate(true);
                    mFrgProgressDialog.setMessage(progressBarText);
                    mFrgProgressDialog.setCancelable(false);
                    if (getActivity() == null || getActivity().isFinishing() || !App.isActivityVisible())
                        return;
                    // The isShowing check keeps repeated calls from stacking a second show.
                    if (mFrgProgressDialog != null && !mFrgProgressDialog.isShowing())
                        mFrgProgressDialog.show();
                }
            });
        } catch (Throwable e) {
            // ok to catch for now
        }
    }

    // cancel dialog when finished interacting with server
    public void cancelProgressBar() {
        try {
            Handler mainHandler = new Handler(getActivity().getMainLooper());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Unlike waitProgressBar there is no visibility check here, so the dialog is
                    // still dismissed while App reports the activity hidden.
                    if (getActivity() == null || getActivity().isFinishing())
                        return;
                    if (mFrgProgressDialog != null && mFrgProgressDialog.isShowing())
                        mFrgProgressDialog.dismiss();
                }
            });
        } catch (Throwable e) {
            // ok to catch now
        }
    }

    protected void closeFragment() {
        if (getActivity() == null || getActivity().isFinishing() || !App.isActivityVisible())
            return;
        // The activity's own back handling decides which screen appears next.
        getActivity().onBackPressed();
    }

    private void showBannerProVersionInfo() {
        if (getActivity() == null || getActivity().isFinishing() || !App.isActivityVisible())
            return;
        // Confirming opens the payment dialog only when the host is a WorkActivity; cancelling
        // does nothing.
        GenericViews.createBannerDialog(getActivity(), new SimpleDialogPopUpListener() {
            @Override
            public void onConfirmButtonClick() {
                if (getActivity() instanceof WorkActivity) {
                    ((WorkActivity) getActivity()).showPaymentDialog();
                }
            }

            @Override
            public void onCancelButtonClick() {
            }
        });
    }

    // ///////////HELPER METHODS /////////////

    protected void logOutCurrentUser(final String logOutType,
                                     final String userNameToStartInstantly,
                                     final String passForInstantLogIn) {

        // Preference and database deletes run off the main thread, and the restart of the screen
        // happens in onPostExecute on the main thread.
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                // The stored password and remember flag are removed for every logout type; only
                // the switch case writes new values back.
                SharedPrefs.deleteSharedPrederences(mAppContext, GenericConstants.KEY_SP_LAST_PASS);
                SharedPrefs.deleteSharedPrederences(mAppContext, GenericConstants.KEY_SP_LAST_REMEMBER);
                App.setLogedUsrUsername(null);
                // An unmatched logOutType deletes no rows but still clears the session fields
                // below.
                switch (logOutType) {
                    case GenericConstants.LOGOUT_TO_EXIT_CURRENT_ALL_ACCOUNTS:
                        // we should clean up all tables and settings  ignoring data from (settings ,filter etc..)
                        dataBase.genericDeleteAllRows(DataBase.TABLE_LOGGED_USER);
                        dataBase.genericDeleteAllRows(DataBase.TABLE_INSTAGRAM_USERS);
                        dataBase.genericDeleteAllRows(DataBase.TABLE_INSTAGRAM_USERS);
                        dataBase.genericDeleteAllRows(DataBase.TABLE_FOLLOWERS);
                        dataBase.genericDeleteAllRows(DataBase.TABLE_FOLLOWING);
                        dataBase.genericDeleteAllRows(DataBase.TABLE_FANS);
                        dataBase.genericDeleteAllRows(DataBase.TABLE_LOST_FOLLOWERS);
                        dataBase.genericDeleteAllRows(DataBase.TABLE_NON_FOLLOWERS);
                        dataBase.genericDeleteAllRows(DataBase.TABLE_TODO_ACTIONS);
                        break;
                    // These deletes filter by App.getLogedUsrPk(), which must still be set here;
                    // it is cleared only after the switch.
                    case GenericConstants.LOGOUT_TO_EXIT_CURRENT_ACCOUNT:
                        // we should clean current logged user
                        dataBase.genericDeleteRows(DataBase.TABLE_LOGGED_USER,
                                DataBase.KEY_USER_PK, App.getLogedUsrPk());
                        dataBase.genericDeleteRows(DataBase.TABLE_INSTAGRAM_USERS,
                                DataBase.KEY_FK_LOGGED_USER_PK, App.getLogedUsrPk());
                        dataBase.genericDeleteRows(DataBase.TABLE_FOLLOWERS,
                                DataBase.KEY_FK_LOGGED_USER_PK, App.getLogedUsrPk());
                        dataBase.genericDeleteRows(DataBase.TABLE_FOLLOWING,
                                DataBase.KEY_FK_LOGGED_USER_PK, App.getLogedUsrPk());
                        dataBase.genericDeleteRows(DataBase.TABLE_FANS,
                                DataBase.KEY_FK_LOGGED_USER_PK, App.getLogedUsrPk());
                        dataBase.genericDeleteRows(DataBase.TABLE_LOST_FOLLOWERS,
                                DataBase.KEY_FK_LOGGED_USER_PK, App.getLogedUsrPk());
                        dataBase.genericDeleteRows(DataBase.TABLE_NON_FOLLOWERS,
                                DataBase.KEY_FK_LOGGED_USER_PK, App.getLogedUsrPk());
                        dataBase.genericDeleteRows(DataBase.TABLE_TODO_ACTIONS,
                                DataBase.KEY_FK_LOGGED_USER_PK, App.getLogedUsrPk());
                        break;
                    // Only this account's to-do actions are removed; its other cached rows stay.
                    case GenericConstants.LOGOUT_TO_ADD_ACCOUNT:
                        // we should clean todo actions for current user to avoid over lapping
                        dataBase.genericDeleteRows(DataBase.TABLE_TODO_ACTIONS,
                                DataBase.KEY_FK_LOGGED_USER_PK, App.getLogedUsrPk());
                        break;
                    case GenericConstants.LOGOUT_TO_SWITCH_ACCOUNT:
                        // we should clean todo actions for current user to avoid over lapping
                        // and login to requested account
                        App.setLogedUsrUsername(userNameToStartInstantly);
                        SharedPrefs.setSharedPreferencesString(mAppContext, GenericConstants.KEY_SP_LAST_PASS, passForInstantLogIn);
                        SharedPrefs.setSharedPreferencesBool(mAppContext, GenericConstants.KEY_SP_LAST_REMEMBER, true);
                        dataBase.genericDeleteRows(DataBase.TABLE_TODO_ACTIONS,
                                DataBase.KEY_FK_LOGGED_USER_PK, App.getLogedUsrPk());
                        break;
                }

                // Session values are cleared only after the switch because the deletes above need
                // the current pk.
                App.setCSRTOKEN(null);
                App.setCookiesContent(null);
                App.setLogedUsrPk(null);
                App.setLogedUsrFullName(null);
                App.setLogedUserAvatrImg(null);
                App.IS_HOME_FRG_DATA_LOADED = false;
                // The unfollow service flags are reset before its repeating service and the widget
                // task are stopped.
                MultipleUnfollowReqService.shouldContinue = false;
                MultipleUnfollowReqService.isWaitingForNextHour = false;
                // stop  tasks
                ServiceHelper.startStopRepeatingServiceUnfollow(false);
                WidgetUpdateServiceHandler.stopTaskService();
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                // If the activity is gone the restart is skipped, but the cleanup has already run.
                if (getActivity() == null || getActivity().isFinishing() || !App.isActivityVisible())
                    return;
                cancelProgressBar();
                if (App.isUserPro()) {
                    HandleWidgetUpdates.logOutWidget();
                }
                // A fresh WorkActivity starts and the current one finishes, so the UI restarts
                // from the logged-out state.
                Intent intentLogOutHome = new Intent(getActivity(), WorkActivity.class);
                startActivity(intentLogOutHome);
                getActivity().finish();

            }
        }.execute();

    }

    /**
     * The check uses the passed activity, but the posted runnable shows the dialog on
     * getActivity() as it is at run time.
     */
    protected void safeShowError(final Activity activity, final String msg) {
        if (activity == null || activity.isFinishing() || !App.isActivityVisible())
            return;
        Handler mainHandler = new Handler(activity.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                GenericViews.showErrorDialog(getActivity(), msg);
            }
        });
    }

    protected void safeHandleCheckSuspicious(final String checkingUrl) {
        if (getActivity() == null || getActivity().isFinishing() || !App.isActivityVisible())
            return;
        // Confirming opens checkingUrl with a view intent; a parse or start failure is only
        // printed.
        GenericViews.createSimpleDialog(getActivity(), mAppContext.getResources().getString(R.string.txt_error),
                mAppContext.getResources().getString(R.string.txt_warn_check), true, new SimpleDialogPopUpListener() {
                    @Override
                    public void onConfirmButtonClick() {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(checkingUrl)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCancelButtonClick() {
                    }
                });

    }

    // set up chart view
    protected void fillUpChart(BarChart barChart, Map<String, Integer> mapChart) {
        // An empty map leaves the chart untouched; otherwise ChartDataGenerator returns the bar
        // dataset and the x labels, and IndexAxisValueFormatter puts label i under the bar at x =
        // i.
        if (mapChart.size() > 0) {
            // Get chart data
            final Pair<IBarDataSet, Collection<String>> datChart = ChartDataGenerator.getChartData(mapChart);
            // set up chart views
            YAxis rightAxis = barChart.getAxisRight();
            rightAxis.setEnabled(false);
            // Zero bottom space together with the minimum of 0 below makes bars start at the x
            // axis.
            barChart.getAxisLeft().setSpaceBottom(0f);

            //format chart data for better view
            XAxis xAxis = barChart.getXAxis();
            xAxis.setValueFormatter(new IndexAxisValueFormatter(datChart.second));
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);

            // hide colors and chart description label
            barChart.getLegend().setEnabled(false);
            barChart.getDescription().setEnabled(false);

            //remove grid lines
            barChart.getXAxis().setDrawGridLines(false);
            barChart.getAxisLeft().setDrawGridLines(false);

            barChart.getAxisLeft().setAxisMinimum(0);
            //set data
            barChart.setData(new BarData(datChart.first));
            barChart.setFitBars(true);
            barChart.setHighlightFullBarEnabled(false);
            // Zoom is disabled, and invalidate redraws the chart with the new data.
            barChart.setScaleEnabled(false);
            barChart.invalidate();
        }
    }

    protected void rateApp() {
        // The store page is built from the package name at run time; with no activity nothing
        // opens, and a failure to start the intent shows an error dialog.
        Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + mAppContext.getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            if (getActivity() != null) getActivity().startActivity(goToMarket);
        } catch (Exception e) {
            safeShowError(getActivity(), mAppContext.getResources().
                    getString(R.string.error_open_google_play));
        }
    }

    // if user tap widget from launcher go to correct zone immediately
    private void goToRequestedWidgetZone(String widgetKey) {
        // Each of the three zone keys opens AllActionsFrg with a category argument built by
        // DataFormatConverter; any other key leaves the current screen as it is.
        switch (widgetKey) {
            case GenericConstants.KEY_WIDGET_ZONE_FANS:
                switchFrgFromFrg(DataFormatConverter.getFrgInstanceWithString(new AllActionsFrg(), GenericConstants.KEY_SELECTED_CATEGORY_ACTIONS_ALL, GenericConstants.KEY_SELECTED_CAT_FOLLOW_ALL_FANS), "AllActionsFrg", false, R.id.container_for_fragments);
                break;
            case GenericConstants.KEY_WIDGET_ZONE_LOST_FOLLOWERS:
                switchFrgFromFrg(DataFormatConverter.getFrgInstanceWithString(new AllActionsFrg(), GenericConstants.KEY_SELECTED_CATEGORY_ACTIONS_ALL, GenericConstants.KEY_SELECTED_CAT_UNFOLLOW_ALL_LOST_FOLLOERS), "AllActionsFrg", false, R.id.container_for_fragments);
                break;
            case GenericConstants.KEY_WIDGET_ZONE_NON_FOLLOWERS:
                switchFrgFromFrg(DataFormatConverter.getFrgInstanceWithString(new AllActionsFrg(), GenericConstants.KEY_SELECTED_CATEGORY_ACTIONS_ALL, GenericConstants.KEY_SELECTED_CAT_UNFOLLOW_ALL_NON_FOLLOERS), "AllActionsFrg", false, R.id.container_for_fragments);
                break;
        }
    }

}
