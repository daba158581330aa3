/*
 * Shows the settings screen: it reads stored preferences from App and Security into three
 * switches, a language spinner and the visibility of several rows, then routes every row tap
 * through one onClick switch on view id. Switch states are read once in setupFrgViews and written
 * back only in onPause, so a toggle is saved when the fragment pauses, not when it is flipped. The
 * account rows depend on a background query of stored logged users, which is started after the
 * views are bound because its callback writes to them. Clearing history, logging out and adding an
 * account each wait for a confirmation dialog. A language change also asks first, then restarts
 * the host activity.
 */
package com.zalbevio.view.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalbevio.R;
import com.zalbevio.data.App;
import com.zalbevio.data.GenericConstants;
import com.zalbevio.data.model.UsrBean;
import com.zalbevio.logic.helpers.DataFormatConverter;
import com.zalbevio.logic.helpers.Security;
import com.zalbevio.logic.network.RequestManager;
import com.zalbevio.view.activity.BrowserActivity;
import com.zalbevio.view.activity.WorkActivity;
import com.zalbevio.view.custom_view.GenericViews;
import com.zalbevio.view.custom_view.SimpleDialogPopUpListener;

import java.util.List;

public class SettingsFrg extends BaseFrg
        implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * Switches mirror three App flags; their checked states are copied back to App in onPause.
     */
    private SwitchCompat swUnlimitedIg, swGoToInstaAcc, swNotific;
    /**
     * Clickable rows, each dispatched by id in onClick; txtSwichAcc and txtLogoutAllAcc are also
     * shown or hidden by the stored-accounts query.
     */
    private TextView txtContact, txtShare, txtClear, txtRate,
            txtTerms, txtAddAccount, txtLogoutActualAcc,
            txtLogoutAllAcc, txtSwichAcc, txtWidgetSettings;
    private ImageButton btnClose;
    private Spinner spinnerLang;
    private LinearLayout zonePro;
    /**
     * Separator views that are shown or hidden together with the switch-account and logout-all
     * rows.
     */
    private View view1, view2;
    /**
     * Checked in onItemSelected together with the stored-language comparison; it is only ever set
     * to true, once the spinner is configured.
     */
    private boolean canChangeLanguage;
    /**
     * Spinner entries, which are also the codes stored by App.setSelectedLanguage; a spinner
     * position indexes this array, so position 2 yields "ro".
     */
    private final String[] LANGUAGES = {"en", "ru", "ro"};



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View v = inflater.inflate(R.layout.frg_settings, container, false);
        // Marks the settings item as selected in the host's action bar through a static call on
        // WorkActivity.
        WorkActivity.handleSelectedActionBarItem(GenericConstants.SETTINGS_OPTION_SELECTED);
        setupFrgViews(v);
        // Must run after setupFrgViews: onPostExecute of the query writes to txtSwichAcc,
        // txtLogoutAllAcc, view1 and view2, which would still be null otherwise.
        asynkHandleOptionsForMultipleAccounts();
        return v;
    }


    /**
     * Binds every view, loads current preference values into them and registers this fragment as
     * the click and spinner listener.
     */
    private void setupFrgViews(View frg) {
        swGoToInstaAcc = (SwitchCompat) frg.findViewById(R.id.switch_go_instagram_acc);
        //set checked actual state of IsActivedGoToInstaAcc
        swGoToInstaAcc.setChecked(App.isActivedGoToInstaAcc());

        swUnlimitedIg = (SwitchCompat) frg.findViewById(R.id.switch_go_disable_ig_limit);
        //set checked actual state of IsDisabledInstaLimits
        swUnlimitedIg.setChecked(App.isIsDisabledInstaLimits());

        //make state for notification
        swNotific = (SwitchCompat) frg.findViewById(R.id.switch_notific_news);
        swNotific.setChecked(App.isNotificReminderOn());

        txtContact = (TextView) frg.findViewById(R.id.txt_contact);
        txtContact.setOnClickListener(this);

        txtShare = (TextView) frg.findViewById(R.id.txt_share);
        txtShare.setOnClickListener(this);

        spinnerLang = (Spinner) frg.findViewById(R.id.lang_spinner);
        // The adapter shows the raw language codes, so the spinner order is exactly the LANGUAGES
        // order.
        spinnerLang.setAdapter(new ArrayAdapter<>(getActivity(), R.layout.custom_spinner_row, LANGUAGES));
        // The selection is set before the listener is attached, but the spinner can still report
        // the initial item once laid out; onItemSelected ignores it when that item equals the
        // stored language.
        spinnerLang.setSelection(Security.getLastSelectedLangPosition());
        spinnerLang.setOnItemSelectedListener(this);
        canChangeLanguage = true;

        txtWidgetSettings = (TextView) frg.findViewById(R.id.txt_widget_settings);
        txtWidgetSettings.setOnClickListener(this);
        // The widget settings row stays visible only while Security reports a widget on screen.
        if (!Security.isWidgetOnScreen()) {
            txtWidgetSettings.setVisibility(View.GONE);
        }

        txtClear = (TextView) frg.findViewById(R.id.txt_clear_history);
        txtClear.setOnClickListener(this);

        txtRate = (TextView) frg.findViewById(R.id.txt_rate);
        txtRate.setOnClickListener(this);

        //show terms in web browser
        txtTerms = (TextView) frg.findViewById(R.id.txt_terms);
        txtTerms.setOnClickListener(this);

        txtSwichAcc = (TextView) frg.findViewById(R.id.txt_swich_account);
        txtSwichAcc.setOnClickListener(this);

        txtAddAccount = (TextView) frg.findViewById(R.id.txt_add_acc);
        txtAddAccount.setOnClickListener(this);

        txtLogoutActualAcc = (TextView) frg.findViewById(R.id.txt_logout);
        txtLogoutActualAcc.setOnClickListener(this);

        txtLogoutAllAcc = (TextView) frg.findViewById(R.id.txt_logout_all);
        txtLogoutAllAcc.setOnClickListener(this);

        //close fragment
        btnClose = (ImageButton) frg.findViewById(R.id.btn_close);
        btnClose.setOnClickListener(this);

        //show payment dialog for free account
        zonePro = (LinearLayout) frg.findViewById(R.id.zone_upgrade_pro);
        // A tap here opens the payment dialog; the zone is hidden below for pro users.
        zonePro.setOnClickListener(this);

        //hlp views
        view1 = frg.findViewById(R.id.view_1);
        view2 = frg.findViewById(R.id.view_2);

        //if user is pro version
        if (App.isUserPro())
            zonePro.setVisibility(View.GONE);
    }


    /**
     * Dispatches on the clicked view's id; an id with no matching case does nothing.
     */
    @Override
    public void onClick(View v) {
        Intent i;
        switch (v.getId()) {
            //contact us
            case R.id.txt_contact:
                contactUs();
                break;

            case R.id.txt_share:
                shareAppContent();
                break;

            case R.id.txt_widget_settings:
                // Replaces the content of container_for_fragments with the widget settings screen,
                // using the class name as the tag.
                switchFrgFromFrg(new WidgetSettingsFrg(), "WidgetSettingsFrg",
                        true, R.id.container_for_fragments);
                break;

            case R.id.txt_clear_history:
                // Nothing is cleared unless the user confirms; cancel is a no-op.
                GenericViews.createSimpleDialog(mActivityContext,
                        mAppContext.getResources().getString(R.string.txt_caution),
                        mAppContext.getResources().getString(R.string.txt_clear_hyst_question),
                        true, new SimpleDialogPopUpListener() {
                            @Override
                            public void onConfirmButtonClick() {
                                // The progress bar is shown before the background task starts and
                                // is dismissed in that task's onPostExecute.
                                waitProgressBar();
                                delayedCleanSessionUserCache();
                            }

                            @Override
                            public void onCancelButtonClick() {
                            }
                        });
                break;

            case R.id.txt_rate:
                rateApp();
                break;

            case R.id.txt_terms:
                // show in internal browser
                i = new Intent(getActivity(), BrowserActivity.class);
                // The title comes from the application context's resources, and the link is passed
                // as an extra for BrowserActivity to open.
                i.putExtra(GenericConstants.KEY_EXTRA_BROWSER_TITLE, App.getAppCtx().getResources().getString(R.string.txt_terms));
                i.putExtra(GenericConstants.KEY_EXTRA_BROWSER_LINK, "https://terms.example/terms");
                startActivity(i);
                break;

            case R.id.txt_swich_account:
                switchFrgFromFrg(new StoredLoggedUsersFrg(),
                        "StoredLoggedUsersFrg", true,
                        R.id.container_for_fragments);
                break;

            case R.id.txt_add_acc:
                GenericViews.createSimpleDialog(mActivityContext,
                        mAppContext.getResources().getString(R.string.txt_caution),
                        mAppContext.getResources().getString(R.string.txt_warn_add_new_acc),
                        true, new SimpleDialogPopUpListener() {
                            @Override
                            public void onConfirmButtonClick() {
                                // Username and password are null because no target account is
                                // chosen here; the switch flow in StoredLoggedUsersFrg passes the
                                // selected user's credentials instead.
                                logOutCurrentUser(
                                        GenericConstants.LOGOUT_TO_ADD_ACCOUNT, null, null);
                            }

                            @Override
                            public void onCancelButtonClick() {
                            }
                        });
                break;

            case R.id.txt_logout:
                GenericViews.createSimpleDialog(mActivityContext,
                        mAppContext.getResources().getString(R.string.txt_caution),
                        mAppContext.getResources().getString(R.string.txt_logout_question),
                        true, new SimpleDialogPopUpListener() {
                            @Override
                            public void onConfirmButtonClick() {
                                waitProgressBar();
                                // The response is delivered to the inherited viewActionListener;
                                // the mode constant tells it to end only the current account's
                                // session.
                                RequestManager.executeLogOutUserCall(viewActionListener,
                                        GenericConstants.LOGOUT_TO_EXIT_CURRENT_ACCOUNT);
                            }

                            @Override
                            public void onCancelButtonClick() {
                                //nothing
                            }
                        });
                break;

            case R.id.txt_logout_all:
                GenericViews.createSimpleDialog(mActivityContext,
                        mAppContext.getResources().getString(R.string.txt_caution),
                        mAppContext.getResources().getString(R.string.txt_logout_all_question),
                        true, new SimpleDialogPopUpListener() {
                            @Override
                            public void onConfirmButtonClick() {
                                waitProgressBar();
                                // The same call as single logout, but with the mode constant for
                                // ending all stored accounts.
                                RequestManager.executeLogOutUserCall(viewActionListener,
                                        GenericConstants.LOGOUT_TO_EXIT_CURRENT_ALL_ACCOUNTS);
                            }

                            @Override
                            public void onCancelButtonClick() {
                                //nothing
                            }
                        });
                break;

            case R.id.btn_close:
                closeFragment();
                break;

            case R.id.zone_upgrade_pro:
                // The instanceof check also yields false when the fragment is detached and
                // getActivity() returns null, so the cast cannot fail.
                if (getActivity() instanceof WorkActivity)
                    ((WorkActivity) getActivity()).showPaymentDialog();
                break;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // All three values are rewritten on every pause, whether or not the user changed them.
        App.setIsActivedGoToInstaAcc(swGoToInstaAcc.isChecked());
        App.setIsDisabledInstaLimits(swUnlimitedIg.isChecked());
        App.setNotificReminderOn(swNotific.isChecked());
    }

    /**
     * Builds a plain-text send intent whose body ends with a store link for this app's package
     * name.
     */
    private void shareAppContent() {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.share_subject_txt));
        // The text becomes the share message, then " at ", then the store URL with the package
        // name appended.
        share.putExtra(Intent.EXTRA_TEXT,
                getResources().getString(R.string.share_message_body) +
                        " at https://play.google.com/store/apps/details?id=" + mActivityContext.getPackageName());
        // The chooser makes the system show a picker every time instead of reusing a default app.
        startActivity(Intent.createChooser(share, getResources().getString(R.string.share_via_txt)));
    }


    /**
     * Opens an email composer prefilled with the app version, the days since first launch and a
     * prompt for the problem. ACTION_SENDTO with a mailto Uri limits the targets to email apps.
     */
    public void contactUs() {
        String emailBody = "App version: 2.36" +
                "\nActive time, days: " + DataFormatConverter.getDaysAgo(App.getFirstOpenAppTime()) +
                "\nMy problem:";
        Intent mailClient = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                "mailto", "support@app.example", null));
        mailClient.putExtra(Intent.EXTRA_SUBJECT,
                mAppContext.getResources().getString(R.string.txt_support_title));
        mailClient.putExtra(Intent.EXTRA_TEXT, emailBody);
        startActivity(Intent.createChooser(mailClient,
                mAppContext.getResources().getString(R.string.share_via_txt)));
    }


    //run in background
    private void delayedCleanSessionUserCache(){
        // cleanSessionUserCache runs off the UI thread, and its Boolean result is handled on the
        // UI thread in onPostExecute.
        new AsyncTask<Void, Void, Boolean>() {

            @Override
            protected Boolean doInBackground(Void...arg0) {
                return dataBase.cleanSessionUserCache();
            }

            @Override
            protected void onPostExecute(Boolean result) {
                // The progress bar is dismissed before the visibility check, so it closes even
                // when no message is shown.
                cancelProgressBar();

                // The result message is shown only if the fragment is still attached, its activity
                // is not finishing and App reports the activity visible; otherwise the outcome is
                // silent.
                if (getActivity() != null && !getActivity().isFinishing() && App.isActivityVisible()) {
                    if(result){
                        GenericViews.makeSnakToast(mAppContext.getResources().getString(R.string.txt_clear_hyst_done_ok));
                    }else{
                        GenericViews.makeSnakToast(mAppContext.getResources().getString(R.string.txt_clear_hyst_done_bad));
                    }
                }
            }

        }.execute();
    }


    //run in background
    private void asynkHandleOptionsForMultipleAccounts(){
        // Loads the stored logged users in the background and sets the account rows' visibility
        // from the list size.
        new AsyncTask<Void, Void, List<UsrBean>>() {

            @Override
            protected List<UsrBean> doInBackground(Void...arg0) {
                return dataBase.selectLoggedUsersForAccSwitch();
            }

            @Override
            protected void onPostExecute(List<UsrBean> result) {
                // Any stored account shows the switch and logout-all rows with their separators
                // and appends the username to the logout label. An empty list hides them.
                if (result.size() > 0) {
                    //more accounts included
                    txtSwichAcc.setVisibility(View.VISIBLE);
                    txtLogoutAllAcc.setVisibility(View.VISIBLE);
                    view1.setVisibility(View.VISIBLE);
                    view2.setVisibility(View.VISIBLE);
                    //add username
                    String logoutLbl = mActivityContext.getResources().getString(R.string.txt_logout) + " " +
                            mActivityContext.getResources().getString(R.string.txt_specific_logout) + " " +
                            App.getLogedUsrUsername();
                    txtLogoutActualAcc.setText(logoutLbl);
                } else {
                    txtSwichAcc.setVisibility(View.GONE);
                    txtLogoutAllAcc.setVisibility(View.GONE);
                    view1.setVisibility(View.GONE);
                    view2.setVisibility(View.GONE);
                }
            }
        }.execute();
    }

    /**
     * Compares the spinner's current item with the stored language and asks before changing it.
     * For example, with "en" stored, picking position 1 gives "ru", which differs, so the warning
     * dialog appears. Picking position 0 does nothing.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        String selectedLang = Security.getselectedLanguage();

        if (canChangeLanguage && !LANGUAGES[spinnerLang.getSelectedItemPosition()].equals(selectedLang)) {
            GenericViews.createSimpleDialog(getActivity(),
                    mAppContext.getResources().getString(R.string.txt_warning),
                    mAppContext.getResources().getString(R.string.txt_warning_lang), true,
                    new SimpleDialogPopUpListener() {
                        @Override
                        public void onConfirmButtonClick() {
                            // Stores the new code and applies it before the restart, so the
                            // recreated activity starts in the new language.
                            App.setSelectedLanguage(LANGUAGES[spinnerLang.getSelectedItemPosition()]);
                            Security.changeAppLangForUser();

                            // Finishing the activity and starting it again with its own intent
                            // recreates the screen. This is skipped if the fragment is detached or
                            // the activity is already finishing.
                            if (getActivity() != null && !getActivity().isFinishing()) {
                                Intent intent = getActivity().getIntent();
                                getActivity().finish();
                                getActivity().startActivity(intent);
                            }
                        }

                        @Override
                        public void onCancelButtonClick() {
                            // Puts the spinner back on the stored position. The resulting
                            // onItemSelected then finds the stored language and shows no second
                            // dialog, provided that position holds the stored code.
                            spinnerLang.setSelection(Security.getLastSelectedLangPosition());
                        }
                    });
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        //nothing
    }
}
