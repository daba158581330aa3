/*
 * Settings screen for the home-screen widget. It loads the stored title, refresh-rate and
 * transparency settings from DataBase on a background task and shows them on a switch and two seek
 * bars. The seek bars update their labels while being dragged and snap to step values when a touch
 * ends. The create button builds the widget through HandleWidgetUpdates. Pro users get a widget
 * built from the tracker totals kept in the device settings, plus a repeating refresh when a rate
 * is chosen, and other users get the demo widget. Either way the three chosen values are written
 * back in the background and the fragment closes.
 */
package com.zalbevio.view.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.zalbevio.data.model.TrakerDataBean;
import com.zalbevio.data.model.WidgetDataBean;
import com.zalbevio.logic.helpers.DataFormatConverter;
import com.zalbevio.logic.helpers.Security;
import com.zalbevio.view.activity.WorkActivity;
import com.zalbevio.view.widget.HandleWidgetUpdates;
import com.zalbevio.view.widget.WidgetUpdateServiceHandler;

import java.util.HashMap;
import java.util.Map;

public class WidgetSettingsFrg extends BaseFrg implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    private SwitchCompat switchTitleApp;
    private SeekBar seekBarRefresh;
    private SeekBar seekBarTransparency;
    private TextView txtRefresh, txtTransparency;
    /**
     * Static app context read once when the class loads and shared by every instance; it is used
     * for the DataBase lookup, resource strings and the refresh-label comparison in
     * asyncUpdateWidget.
     */
    private static Context mAppContext = App.getAppCtx();
    DataBase dataBase;
    public LinearLayout updateProZone;
    /**
     * Last progress reported to onProgressChanged for each bar, whether the change came from a
     * drag or from setProgress in code; onStopTrackingTouch snaps from these values rather than
     * reading the bars.
     */
    private int mLiveValueSeekRefresh, mLiveValueSeekTranspaency;

    /**
     * The DataBase singleton is fetched here so it is ready before onCreateView starts the loading
     * task that reads from it.
     */
    public WidgetSettingsFrg() {
        dataBase = DataBase.getInstance(mAppContext);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_widget_configuration, container, false);
        // Views must be looked up before the load task starts, because its onPostExecute writes
        // into the fields that setupActivityViews assigns.
        setupActivityViews(rootView);
        delyedFillUpActivityViews();
        return rootView;
    }

    /**
     * Stores every view the other methods touch and routes clicks to onClick and seek bar events
     * to this fragment's listener methods.
     */
    private void setupActivityViews(View rootView) {
        txtRefresh = (TextView) rootView.findViewById(R.id.txt_refresh_value);
        txtTransparency = (TextView) rootView.findViewById(R.id.txt_transparency);

        ImageButton btnClose = (ImageButton) rootView.findViewById(R.id.btn_close);
        btnClose.setOnClickListener(this);

        Button btnCreateWidget = (Button) rootView.findViewById(R.id.btn_create_widget);
        // The button label comes from the txt_widget_customize string resource rather than from
        // the layout.
        btnCreateWidget.setText(mAppContext.getResources().getString(R.string.txt_widget_customize));
        btnCreateWidget.setOnClickListener(this);

        // The upgrade zone is wired for everyone but hidden below for pro users, so only free
        // users can reach showPaymentDialog through it.
        updateProZone = (LinearLayout) rootView.findViewById(R.id.zone_upgrade_pro);
        updateProZone.setOnClickListener(this);

        seekBarRefresh = (SeekBar) rootView.findViewById(R.id.seekbar_refresh_rate);
        seekBarRefresh.setOnSeekBarChangeListener(this);

        seekBarTransparency = (SeekBar) rootView.findViewById(R.id.seekbar_transparency);
        seekBarTransparency.setOnSeekBarChangeListener(this);

        // Toggling the switch applies nothing by itself; asyncUpdateWidget reads isChecked when
        // the widget is built and saved.
        switchTitleApp = (SwitchCompat) rootView.findViewById(R.id.switch_include_title);
        switchTitleApp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });

        //go PRO
        if (App.isUserPro()) updateProZone.setVisibility(View.GONE);
    }

    /**
     * Reads all device settings off the main thread and fills the controls in onPostExecute;
     * waitProgressBar and cancelProgressBar bracket the load.
     */
    @SuppressLint("StaticFieldLeak")
    private void delyedFillUpActivityViews() {
        new AsyncTask<Void, Void, Map<String, String>>() {
            @Override
            protected void onPreExecute() {
                waitProgressBar();
            }

            @Override
            protected Map<String, String> doInBackground(Void... voids) {
                // A logged-out user gets null, which leaves every control at the defaults set in
                // onPostExecute.
                if (Security.isUserLoggedIn()) {
                    return dataBase.selectAllDeviceSetting();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Map<String, String> allDeviceSettings) {
                cancelProgressBar();
                boolean isAppTittleIncluded = false;
                // Defaults used when the map is null or empty, or when a key is missing: title
                // off, refresh 0, transparency 11. Any stored title value other than "1", such as
                // "0", also leaves the title off.
                int widgetTransparency = 11, widgetRefreshRate = 0;

                if (allDeviceSettings != null && allDeviceSettings.size() > 0) {
                    //Set the title
                    if (allDeviceSettings.get(GenericConstants.KEY_SETTINGS_HSAS_WIGET_TITLE) != null) {
                        if (allDeviceSettings.get(GenericConstants.KEY_SETTINGS_HSAS_WIGET_TITLE).equals("1"))
                            isAppTittleIncluded = true;
                    }

                    //Set the refresh rate
                    if (allDeviceSettings.get(GenericConstants.KEY_SETTINGS_WIGET_REFRESH_RATE) != null)
                        widgetRefreshRate = DataFormatConverter.parseStringNumber(allDeviceSettings.get(GenericConstants.KEY_SETTINGS_WIGET_REFRESH_RATE));

                    //Set transparency
                    if (allDeviceSettings.get(GenericConstants.KEY_SETTINGS_WIGET_TRANSPARENCY) != null)
                        widgetTransparency = DataFormatConverter.parseStringNumber(allDeviceSettings.get(GenericConstants.KEY_SETTINGS_WIGET_TRANSPARENCY));
                }

                switchTitleApp.setChecked(isAppTittleIncluded);
                // setProgress calls back into onProgressChanged only when the value changes, so
                // the explicit setText keeps the label right even when the stored value equals the
                // current progress.
                seekBarRefresh.setProgress(widgetRefreshRate);
                txtRefresh.setText(DataFormatConverter.getTxtForRefresh(widgetRefreshRate));

                seekBarTransparency.setProgress(widgetTransparency);
                txtTransparency.setText(DataFormatConverter.getTxtForTransparency(widgetTransparency));
            }
        }.execute();
    }

    @Override
    public void onClick(View view) {
        // Dispatches by view id: create builds and saves the widget, close leaves the fragment,
        // and the upgrade zone opens the payment dialog only when the host is WorkActivity. Any
        // other id does nothing.
        switch (view.getId()) {
            case R.id.btn_create_widget: {
                asyncUpdateWidget();
                break;
            }
            case R.id.btn_close: {
                closeFragment();
                break;
            }
            case R.id.zone_upgrade_pro: {
                if (getActivity() instanceof WorkActivity)
                    ((WorkActivity) getActivity()).showPaymentDialog();
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progressChanged, boolean fromUser) {
        int seekBarId = seekBar.getId();
        switch (seekBarId) {
            case R.id.seekbar_refresh_rate: {//Update the txtRefresh view on the fly
                mLiveValueSeekRefresh = progressChanged;
                txtRefresh.setText(DataFormatConverter.getTxtForRefresh(progressChanged));
                break;
            }
            case R.id.seekbar_transparency: {//Update the txtTransparency view on the fly
                mLiveValueSeekTranspaency = progressChanged;
                txtTransparency.setText(DataFormatConverter.getTxtForTransparency(progressChanged));
                break;
            }
            default: {
                break;
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        //Nothing here
    }

    // Snap both seek bars to step values
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Both bars are re-set whichever one was released. The untouched bar's live value is its
        // last reported progress, so it is re-snapped from that value. Each setProgress here fires
        // onProgressChanged again, which moves the live value and label to the stepped value.
        int steppedProgress = DataFormatConverter.getSeekStepValue(mLiveValueSeekRefresh);
        seekBarRefresh.setProgress(steppedProgress);
        int transparencySteppedProgress = DataFormatConverter.getSeekStepValue(mLiveValueSeekTranspaency);
        seekBarTransparency.setProgress(transparencySteppedProgress);
    }

    /**
     * Builds the widget data in the background from the device settings map: the eight tracker
     * counts are parsed from their stored strings into a fresh TrakerDataBean. A null or empty map
     * leaves that bean as its constructor made it. onPostExecute then applies the control values
     * and pushes the widget.
     */
    @SuppressLint("StaticFieldLeak")
    public void asyncUpdateWidget() {
        //When changing transparency, title, refresh rate or CREATING widget, only the last widget data is put in the Async widget update
        new AsyncTask<Void, Void, WidgetDataBean>() {
            @Override
            protected void onPreExecute() {
                waitProgressBar();
            }

            @Override
            protected WidgetDataBean doInBackground(Void... voids) {
                //Get NEW widget data bean from data base
                Map<String, String> allDeviceSettingsMap = dataBase.selectAllDeviceSetting();
                WidgetDataBean widgetDataBean = new WidgetDataBean();
                TrakerDataBean trakerDataBean = new TrakerDataBean();

                if (allDeviceSettingsMap != null && allDeviceSettingsMap.size() > 0) {
                    //Set NEW tracking data
                    trakerDataBean.setAllLostFollowers(DataFormatConverter.parseStringNumber
                            (allDeviceSettingsMap.get(GenericConstants.KEY_SETTINGS_WIGET_TOTAL_LOST_FOLLOWERS)));

                    trakerDataBean.setAllNonFollowers(DataFormatConverter.parseStringNumber
                            (allDeviceSettingsMap.get(GenericConstants.KEY_SETTINGS_WIGET_TOTAL_NON_FOLLOWERS)));

                    trakerDataBean.setNewLostFollowers(DataFormatConverter.parseStringNumber
                            (allDeviceSettingsMap.get(GenericConstants.KEY_SETTINGS_WIGET_NEW_LOST_FOLLOWERS)));

                    trakerDataBean.setNewNonFollowers(DataFormatConverter.parseStringNumber
                            (allDeviceSettingsMap.get(GenericConstants.KEY_SETTINGS_WIGET_NEW_NON_FOLLOWERS)));

                    trakerDataBean.setAllFans(DataFormatConverter.parseStringNumber
                            (allDeviceSettingsMap.get(GenericConstants.KEY_SETTINGS_WIGET_TOTAL_FANS)));

                    trakerDataBean.setNewFans(DataFormatConverter.parseStringNumber
                            (allDeviceSettingsMap.get(GenericConstants.KEY_SETTINGS_WIGET_NEW_FANS)));

                    trakerDataBean.setAllFollowers(DataFormatConverter.parseStringNumber
                            (allDeviceSettingsMap.get(GenericConstants.KEY_SETTINGS_WIGET_TOTAL_FOLLOWERS)));

                    trakerDataBean.setNewFollowers(DataFormatConverter.parseStringNumber
                            (allDeviceSettingsMap.get(GenericConstants.KEY_SETTINGS_WIGET_NEW_FOLLOWERS)));
                }

                //Set tracking data to widget
                widgetDataBean.setTrakerDataBean(trakerDataBean);
                return widgetDataBean;
            }

            @Override
            protected void onPostExecute(WidgetDataBean widgetDataBean) {
                cancelProgressBar();

                // Title, transparency and refresh rate are read from the controls when the task
                // finishes, not when the button was pressed. The title is stored inverted as
                // titleHidden. The repeating refresh service starts only when the refresh label,
                // produced by getTxtForRefresh from the current progress, differs from the
                // disabled text. Free users get the demo widget with the same title and
                // transparency, and their settings are saved as well.
                if (App.isUserPro()) {
                    //Set widget title
                    widgetDataBean.setTitleHidden(!switchTitleApp.isChecked());

                    //Set widget transparency
                    widgetDataBean.setTransparency(seekBarTransparency.getProgress());

                    //Set widget refresh rate
                    widgetDataBean.setRefreshRate(seekBarRefresh.getProgress());

                    //Udpate widget
                    HandleWidgetUpdates.updateWidget(widgetDataBean);

                    //Save widget data
                    storeAsyncWidgetSettings
                            (switchTitleApp.isChecked(), seekBarRefresh.getProgress(), seekBarTransparency.getProgress());

                    //Setup refresh alarm
                    if (!txtRefresh.getText().toString().equals(
                            mAppContext.getResources().getString(R.string.txt_widget_refresh_disabled))) {
                        //Start refresh only if refresh rate is set
                        WidgetUpdateServiceHandler.startRepeatingTaskService(DataFormatConverter.getWidgetRefreshRate(
                                seekBarRefresh.getProgress()));
                    }
                } else {// free user
                    // DEMO WIDGET
                    HandleWidgetUpdates.createDemoWidget(switchTitleApp.isChecked(),
                            seekBarTransparency.getProgress());
                    //Save widget data
                    storeAsyncWidgetSettings
                            (switchTitleApp.isChecked(), seekBarRefresh.getProgress(), seekBarTransparency.getProgress());
                }
                // Reached on both paths after the widget is pushed; the settings save runs on its
                // own task, so closing does not wait for it.
                closeFragment();
            }
        }.execute();
    }

    /**
     * Does nothing when the user is not logged in. Otherwise it writes the three keys in one
     * insertOrUpdateMultipleDeviceSettings call, with the title as "1" or "0" and the numbers as
     * decimal strings, the forms the loaders parse back. For example, checked, refresh 3 and
     * transparency 7 store "1", "3" and "7".
     */
    @SuppressLint("StaticFieldLeak")
    //Store in background some settings for widget | not instantaneously
    public void storeAsyncWidgetSettings(final boolean isWidgetTitleIncluded, final int widgetRefresh, final int widgetTransparency) {
        if (Security.isUserLoggedIn())
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... avoid) {
                    Map<String, String> allWidgetSettingsMap = new HashMap<>();

                    //Add widget title setting
                    if (isWidgetTitleIncluded)
                        allWidgetSettingsMap.put(GenericConstants.KEY_SETTINGS_HSAS_WIGET_TITLE, "1");
                    else
                        allWidgetSettingsMap.put(GenericConstants.KEY_SETTINGS_HSAS_WIGET_TITLE, "0");

                    //Add widget refresh rate setting
                    allWidgetSettingsMap.put(GenericConstants.KEY_SETTINGS_WIGET_REFRESH_RATE, String.valueOf(widgetRefresh));

                    //Add widget transparency setting
                    allWidgetSettingsMap.put(GenericConstants.KEY_SETTINGS_WIGET_TRANSPARENCY, String.valueOf(widgetTransparency));

                    dataBase.insertOrUpdateMultipleDeviceSettings(allWidgetSettingsMap);
                    return null;
                }
            }.execute();
    }
}
