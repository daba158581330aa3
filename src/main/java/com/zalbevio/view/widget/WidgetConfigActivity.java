/*
 * Configuration screen shown when a widget is placed. It loads saved widget settings into a title
 * switch and two seek bars. On create, pro users go through a login re-check and a user-data
 * request, and the listener uses either the fresh data or the last stored totals. That path
 * updates the widget, saves the chosen settings and the widget id in the background, returns
 * RESULT_OK with the id and finishes. Non-pro users get a demo widget instead. Any other exit
 * leaves the result at RESULT_CANCELED, so the host does not keep the widget.
 */
package com.zalbevio.view.widget;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalbevio.R;
import com.zalbevio.data.App;
import com.zalbevio.data.DataBase;
import com.zalbevio.data.GenericConstants;
import com.zalbevio.data.SharedPrefs;
import com.zalbevio.data.model.LoggedUserBean;
import com.zalbevio.data.model.TotalBean;
import com.zalbevio.data.model.TrakerDataBean;
import com.zalbevio.data.model.WidgetDataBean;
import com.zalbevio.logic.helpers.DataFormatConverter;
import com.zalbevio.logic.helpers.Security;
import com.zalbevio.logic.network.RequestManager;
import com.zalbevio.logic.presenter.IServerRsLitener;
import com.zalbevio.view.activity.BaseActivity;
import com.zalbevio.view.activity.WorkActivity;
import com.zalbevio.view.custom_view.GenericViews;
import com.zalbevio.view.custom_view.SimpleDialogPopUpListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WidgetConfigActivity extends BaseActivity implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    private DataBase dataBase;

    private ImageButton closeBtn;
    public LinearLayout updateProZone;

    private static Context mAppContext = App.getAppCtx();

    private Button btnCreateWidget;

    private SeekBar seekBarRefresh;
    private TextView txtRefresh;

    private SeekBar seekBarTransparency;
    private TextView txtTransparency;

    private SwitchCompat switchTitleApp;

    /**
     * Stays invalid until setUpWidget reads the id from the launching intent's extras; every
     * RESULT_OK reply carries this value.
     */
    private int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

    /**
     * Last progress of each bar seen in onProgressChanged; onStopTrackingTouch snaps the bars to
     * step values using these.
     */
    private int mLiveValueSeekRefresh;
    private int mLiveValueSeekTranspaency;

    public WidgetConfigActivity() {
        super();

        dataBase = DataBase.getInstance(mAppContext);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_widget_configuration);

        // The views must be looked up before the background load starts, because its onPostExecute
        // writes straight into them.
        setupActivityViews();
        delyedFillUpActivityViews();

        // Set before anything else so that closing, pressing back or cancelling the guest dialog
        // reports a cancelled configuration; only the widget-building paths replace it with
        // RESULT_OK.
        setResult(RESULT_CANCELED);

        setUpWidget();
    }

    private void setupActivityViews(){
        txtRefresh = (TextView) findViewById(R.id.txt_refresh_value);
        txtTransparency = (TextView) findViewById(R.id.txt_transparency);

        closeBtn = (ImageButton) findViewById(R.id.btn_close);
        closeBtn.setOnClickListener(this);

        btnCreateWidget = (Button) findViewById(R.id.btn_create_widget);
        btnCreateWidget.setOnClickListener(this);

        updateProZone = (LinearLayout) findViewById(R.id.zone_upgrade_pro);
        updateProZone.setOnClickListener(this);

        seekBarRefresh = (SeekBar) findViewById(R.id.seekbar_refresh_rate);
        seekBarRefresh.setOnSeekBarChangeListener(this);

        seekBarTransparency = (SeekBar) findViewById(R.id.seekbar_transparency);
        seekBarTransparency.setOnSeekBarChangeListener(this);

        switchTitleApp = (SwitchCompat) findViewById(R.id.switch_include_title);
        // The switch state is read with isChecked when the widget is built, so this listener has
        // nothing to do.
        switchTitleApp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });

        if (App.isUserPro()) {
            updateProZone.setVisibility(View.GONE);
        }
    }

    private void delyedFillUpActivityViews(){
        new AsyncTask<Void, Void, Map<String, String>>(){

            @Override
            protected void onPreExecute() {
                // show progress bar asap
                waitProgressBar();
            }

            @Override
            protected Map<String, String> doInBackground(Void... params) {
                // Stored settings are read only for a logged-in user; a guest gets null and the
                // defaults below.
                if(Security.isUserLoggedIn()){
                    return dataBase.selectAllDeviceSetting();
                }else {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Map<String, String> resultSettings) {
                cancelProgressBar();
                String widgetTitleStr;
                String widgetRefreshStr;
                String widgetTransparencyStr;

                // Defaults used when no settings exist or a key is missing: refresh progress 0,
                // transparency progress 11, title off.
                int widgetRefreshInt = 0;
                int widgetTransparencyInt = 11;
                boolean widgetTitleBool = false;
                if(resultSettings != null && resultSettings.size() > 0) {
                    widgetTitleStr = (resultSettings.get(GenericConstants.KEY_SETTINGS_HSAS_WIGET_TITLE));
                    widgetRefreshStr = resultSettings.get(GenericConstants.KEY_SETTINGS_WIGET_REFRESH_RATE);
                    widgetTransparencyStr = resultSettings.get(GenericConstants.KEY_SETTINGS_WIGET_TRANSPARENCY);

                    // The title flag is stored as "1" or "0" by asyncStoreWidgetSettings; anything
                    // else, or a missing key, means off.
                    widgetTitleBool = (widgetTitleStr != null && widgetTitleStr.equals("1"));
                    if (widgetRefreshStr != null) {
                        widgetRefreshInt = DataFormatConverter.parseStringNumber(widgetRefreshStr);
                    }

                    if (widgetTransparencyStr != null) {
                        widgetTransparencyInt = DataFormatConverter.parseStringNumber(widgetTransparencyStr);
                    }
                }

                switchTitleApp.setChecked(widgetTitleBool);

                seekBarRefresh.setProgress(widgetRefreshInt);
                // Set explicitly because setProgress calls onProgressChanged only when the value
                // changes; for example, a stored 0 on a bar already at 0 would otherwise leave the
                // label unset.
                txtRefresh.setText(DataFormatConverter.getTxtForRefresh(widgetRefreshInt));

                seekBarTransparency.setProgress(widgetTransparencyInt);
                txtTransparency.setText(DataFormatConverter.getTxtForTransparency(widgetTransparencyInt));
            }
        }.execute();
    }

    private void setUpWidget(){
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A missing extra yields INVALID_APPWIDGET_ID, which makes the check below close the
            // screen.
            mAppWidgetId = extras.getInt(
                    AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
        }

        // If they gave us an intent without the widget id, just bail.
        if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
            return;
        }
    }

    /**
     * A logged-in user gets a progress bar and the login check, whose listener builds and finishes
     * the widget. A guest gets the confirmation dialog instead. In both cases the repeating
     * refresh alarm is scheduled right after, unless refresh is disabled.
     */
    public void startProWidget() {
        if(Security.isUserLoggedIn()){
            String loggedUsrUsername = App.getLogedUsrUsername();
            String loggedUsrPassword = SharedPrefs.getSharedPreferencesString(mAppContext, GenericConstants.KEY_SP_LAST_PASS, null);

            waitProgressBar();
            RequestManager.checkLoggedUserCall(viewActionListener, loggedUsrUsername, loggedUsrPassword);
        }else{
            handleWidgetForGuest();
        }

        String refreshStr = txtRefresh.getText().toString();
        String disabledStr = mAppContext.getResources().getString(R.string.txt_widget_refresh_disabled);
        // Refresh is treated as disabled by comparing the label text, so this works only while
        // getTxtForRefresh returns exactly the txt_widget_refresh_disabled string for that
        // setting.
        if (!refreshStr.equals(disabledStr)) {
            // set refresh task if is necessary by user
            WidgetUpdateServiceHandler.startRepeatingTaskService(DataFormatConverter.getWidgetRefreshRate(seekBarRefresh.getProgress()));
        }
    }

    /**
     * The demo path stores no settings and schedules no alarm; it reports RESULT_OK with the
     * widget id and closes.
     */
    public void startDemoWidget() {
        HandleWidgetUpdates.createDemoWidget(switchTitleApp.isChecked(), seekBarTransparency.getProgress());
        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
        setResult(RESULT_OK, resultValue);
        finish();
    }

    /**
     * Confirming builds an empty widget and opens WorkActivity; cancelling leaves the screen open
     * with RESULT_CANCELED still set.
     */
    private void handleWidgetForGuest() {
            GenericViews.createSimpleDialog(this, mAppContext.getResources().getString(R.string.txt_info),
                    mAppContext.getResources().getString(R.string.txt_worning_widget_logged), true, new SimpleDialogPopUpListener() {
                @Override
                public void onConfirmButtonClick() {
                    showEmptyWidget(true);
                }

                @Override
                public void onCancelButtonClick() {

                }
            });
    }

    private void showEmptyWidget(boolean isGuest){
        // Receives the inverted switch state, the same title-hidden meaning that
        // showFilledUpWidget gives WidgetDataBean.
        HandleWidgetUpdates.buildEmptyWidget(!switchTitleApp.isChecked(), seekBarTransparency.getProgress());
        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
        setResult(RESULT_OK, resultValue);
        if (isGuest) {
            startActivity(new Intent(WidgetConfigActivity.this, WorkActivity.class));
        }
        finish();
    }

    /**
     * Follows the same login-then-data chain as the update service, but also clears the progress
     * bar on every outcome except a logout result. Invalid credentials show an error dialog, and
     * only while the activity is visible and not finishing. The screen then stays open, and no
     * widget is built.
     */
    protected IServerRsLitener viewActionListener = new IServerRsLitener() {
        @Override
        public void onReceiveErrorAction(String error) {
            cancelProgressBar();
            showFilledUpWidget(null);
        }

        @Override
        public void onReceiveLoggedUser(LoggedUserBean loggedUserBean) {
            if(!loggedUserBean.hasInvalidCreditails()) {
                RequestManager.executeGetUsrData(viewActionListener, null, null);
            }else {
                cancelProgressBar();
                if (!isFinishing() && App.isActivityVisible()) {
                    GenericViews.showErrorDialog(WidgetConfigActivity.this, mAppContext.getResources().getString(R.string.txt_login_creditails_fail));
                }
            }
        }

        @Override
        public void onReceiveLoggedOut(String resultTxt) {
            //ignore
        }

        @Override
        public void onReceiveFailedLoggedUser(String error) {
            cancelProgressBar();
            showFilledUpWidget(null);
        }

        @Override
        public void onReceiveSuspiciousFailedLoggedUser(String error) {
            cancelProgressBar();
            showFilledUpWidget(null);
        }

        @Override
        public void onReciveUserData(TrakerDataBean trakerDataBean) {
            cancelProgressBar();
            showFilledUpWidget(trakerDataBean);
        }
    };

    /**
     * Without fresh data, the five totals are copied from the last database row. The widget bean
     * takes refresh, transparency and title-hidden from the current controls, and these are read
     * before finish. The settings are saved on a background task that may still be running after
     * the activity has closed.
     */
    private void showFilledUpWidget(TrakerDataBean trakerDataBean) {
        TrakerDataBean dataBean;
        if(trakerDataBean == null){
            TotalBean totalBean = dataBase.selectLastTotals();
            dataBean = new TrakerDataBean();
            dataBean.setAllFollowing(totalBean.getTotalFollowing());
            dataBean.setAllFollowers(totalBean.getTotalFollowers());
            dataBean.setAllNonFollowers(totalBean.getTotalNonFollowers());
            dataBean.setAllLostFollowers(totalBean.getTotalLostFollowers());
            dataBean.setAllFans(totalBean.getTotalFans());
        }else{
            dataBean = trakerDataBean;
        }

        WidgetDataBean widgetDataBean = new WidgetDataBean();
        widgetDataBean.setTrakerDataBean(dataBean);
        widgetDataBean.setRefreshRate(seekBarRefresh.getProgress());
        widgetDataBean.setTransparency(seekBarTransparency.getProgress());
        widgetDataBean.setTitleHidden(!switchTitleApp.isChecked());

        HandleWidgetUpdates.updateWidget(widgetDataBean);
        asyncStoreWidgetSettings(widgetDataBean);

        Intent resultValue = new Intent();
        resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
        setResult(RESULT_OK, resultValue);
        finish();
    }

    @Override
    public void onClick(View view) {
        // Close finishes with the RESULT_CANCELED set in onCreate; create chooses the pro or demo
        // path from App.isUserPro().
        switch (view.getId()){
            case R.id.btn_create_widget:{
                if(App.isUserPro()){
                    startProWidget();
                }else{
                    startDemoWidget();
                }
                break;
            }
            case R.id.btn_close:{
                finish();
                break;
            }
            case R.id.zone_upgrade_pro:{
                showPaymentDialog();
                break;
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Keeps the label in step with the bar while it moves and records the value for snapping
        // on release.
        switch (seekBar.getId()){
            case R.id.seekbar_transparency:{
                mLiveValueSeekTranspaency = progress;
                txtTransparency.setText(DataFormatConverter.getTxtForTransparency(progress));
                break;
            }
            case R.id.seekbar_refresh_rate:{
                mLiveValueSeekRefresh = progress;
                txtRefresh.setText(DataFormatConverter.getTxtForRefresh(progress));
                break;
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Releasing either bar snaps both of them, each from its own recorded live value, through
        // getSeekStepValue.
        int state = DataFormatConverter.getSeekStepValue(mLiveValueSeekRefresh);
        seekBarRefresh.setProgress(state);

        state = DataFormatConverter.getSeekStepValue(mLiveValueSeekTranspaency);
        seekBarTransparency.setProgress(state);
    }

    private void asyncStoreWidgetSettings(final WidgetDataBean widgetDataBean) {
        new AsyncTask<Void, Void, Void>(){

            @Override
            protected Void doInBackground(Void... params) {
                // The title flag is written as "1" or "0", and numbers are written as decimal
                // strings, which delyedFillUpActivityViews reads back for title, refresh and
                // transparency.
                Map<String, String> deviceSettings = new HashMap<>();
                if (!widgetDataBean.isTitleHidden()) {
                    deviceSettings.put(GenericConstants.KEY_SETTINGS_HSAS_WIGET_TITLE, "1");
                } else {
                    deviceSettings.put(GenericConstants.KEY_SETTINGS_HSAS_WIGET_TITLE, "0");
                }

                deviceSettings.put(GenericConstants.KEY_SETTINGS_WIGET_REFRESH_RATE, String.valueOf(widgetDataBean.getRefreshRate()));
                deviceSettings.put(GenericConstants.KEY_SETTINGS_WIGET_TRANSPARENCY, String.valueOf(widgetDataBean.getTransparency()));
                deviceSettings.put(GenericConstants.KEY_SETTINGS_WIGET_TOTAL_LOST_FOLLOWERS, String.valueOf(widgetDataBean.getTrakerDataBean().getAllLostFollowers()));
                deviceSettings.put(GenericConstants.KEY_SETTINGS_WIGET_TOTAL_NON_FOLLOWERS, String.valueOf(widgetDataBean.getTrakerDataBean().getAllNonFollowers()));
                deviceSettings.put(GenericConstants.KEY_SETTINGS_WIGET_NEW_LOST_FOLLOWERS, String.valueOf(widgetDataBean.getTrakerDataBean().getNewLostFollowers()));
                deviceSettings.put(GenericConstants.KEY_SETTINGS_WIGET_NEW_NON_FOLLOWERS, String.valueOf(widgetDataBean.getTrakerDataBean().getNewNonFollowers()));
                deviceSettings.put(GenericConstants.KEY_SETTINGS_WIGET_TOTAL_FANS, String.valueOf(widgetDataBean.getTrakerDataBean().getAllFans()));
                deviceSettings.put(GenericConstants.KEY_SETTINGS_WIGET_NEW_FANS, String.valueOf(widgetDataBean.getTrakerDataBean().getNewFans()));
                deviceSettings.put(GenericConstants.KEY_SETTINGS_WIGET_TOTAL_FOLLOWERS, String.valueOf(widgetDataBean.getTrakerDataBean().getAllFollowers()));
                deviceSettings.put(GenericConstants.KEY_SETTINGS_WIGET_NEW_FOLLOWERS, String.valueOf(widgetDataBean.getTrakerDataBean().getNewFollowers()));

                dataBase.insertOrUpdateMultipleDeviceSettings(deviceSettings);
                // Runs on the background thread after the settings are written.
                storeWidgetId(mAppWidgetId);
                return null;
            }
        }.execute();
    }

    /**
     * Reads the stored id list and appends this id without checking whether it is already present.
     * The list is written back in List.toString form, so ids 4 and 7 are stored as "[4, 7]".
     */
    private void storeWidgetId(int id) {
        String widgetIdsStr = SharedPrefs.getSharedPreferencesString(mAppContext, GenericConstants.KEY_WIGET_ID_SP, null);
        List<String> lisWidgetIds = DataFormatConverter.undoLisToString(widgetIdsStr);
        lisWidgetIds.add(String.valueOf(id));
        SharedPrefs.setSharedPreferencesString(mAppContext, GenericConstants.KEY_WIGET_ID_SP, lisWidgetIds.toString());
    }

    @Override
    public void onUserBecamePro(boolean isPro) {
        if(isPro){
            updateProZone.setVisibility(View.GONE);
            if (updateProZone != null) {
                updateProZone.setVisibility(View.GONE);
            }
        }else {
            updateProZone.setVisibility(View.VISIBLE);
            if (updateProZone != null) {
                updateProZone.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onPaymentsSetupFailed() {
        
    }
}
