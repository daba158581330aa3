/*
 * Login screen that fills its inputs from stored values and then either re-checks an existing
 * session, logs in again with a remembered password, or waits for manual input. onCreateView binds
 * the views, reads the widget-zone argument and calls tryAutoLogin, which relies on the fields
 * that setupFrgViews assigned. A manual login validates the name, the password and the terms box,
 * then writes the username, terms acceptance and remember-me state to SharedPrefs before starting
 * RequestManager.executeLogInUserCall with viewActionListener. When there is neither a session nor
 * a stored name and password, a background database query decides whether the stored-accounts
 * button is shown.
 */
package com.zalbevio.view.fragment;

import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.AppCompatEditText;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.zalbevio.R;
import com.zalbevio.data.App;
import com.zalbevio.data.GenericConstants;
import com.zalbevio.data.SharedPrefs;
import com.zalbevio.data.model.UsrBean;
import com.zalbevio.logic.helpers.Security;
import com.zalbevio.logic.network.RequestManager;
import com.zalbevio.view.activity.BrowserActivity;
import com.zalbevio.view.activity.WorkActivity;
import com.zalbevio.view.custom_view.GenericViews;
import com.zalbevio.view.custom_view.SimpleDialogPopUpListener;

import java.util.List;

public class LoginFrg extends BaseFrg implements View.OnClickListener {


    private AppCompatEditText userNameEditTxt;
    private AppCompatEditText userPassEditTxt;
    private AppCompatCheckBox checkRememberMe;
    private AppCompatCheckBox cbTermsAccepted;
    private Button loggedUsersBtn;

    private TextInputLayout txtInputUsername;
    private TextInputLayout txtInputPassword;

    /**
     * This runs in the field initializer through the static mAppContext, so that context must
     * already be set when the fragment is constructed. The same message is used for both the
     * username error and the password error.
     */
    private String errorEmptyFields = LoginFrg.mAppContext.getResources().getString(R.string.txt_login_missing_chars);



    /**          ####################       LIFE CYCLE METHODS         #########################       **/

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null){
            // Hiding the keyboard on every resume overrides the visible state requested in
            // setupFrgViews, because onResume runs after onCreateView.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_login, container, false);
        setupFrgViews(view);
        // This holds the widget-zone key from the arguments, or null when the fragment was created
        // without arguments.
        ARG_WIDGET_ZONE_TO_GO_AFTER_DAYA_READY = (getArguments() != null) ? getArguments().getString(GenericConstants.KEY_SELECTED_WIDGET_ZONE) : null;
        tryAutoLogin();
        return view;
    }


    /**          ####################       INITIALIZATION METHODS         #########################       **/

    private void setupFrgViews(View view){
        if (getActivity() != null){
            // This requests the keyboard and resizes the window so the inputs stay above it;
            // onResume then switches the keyboard back to hidden.
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE |WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        // setup layout inputs
        txtInputUsername = (TextInputLayout) view.findViewById(R.id.input_layout_user_name);
        // With errors enabled, the TextInputLayout keeps room for the message that isDataInserted
        // sets through setError.
        txtInputUsername.setErrorEnabled(true);
        txtInputPassword = (TextInputLayout) view.findViewById(R.id.input_layout_password);
        txtInputPassword.setErrorEnabled(true);
        // setup edit texts widgets
        userNameEditTxt = (AppCompatEditText) view.findViewById(R.id.editTxt_login_name);
        userPassEditTxt = (AppCompatEditText) view.findViewById(R.id.editTxt_login_password);

        // set login OnclickListener
        Button loginUserBtn = (Button) view.findViewById(R.id.btn_login);
        // The login button, the stored-accounts button and the terms text all share this
        // fragment's onClick, which branches on the view id.
        loginUserBtn.setOnClickListener(this);

        // set logged accounts OnclickListener
        loggedUsersBtn = (Button) view.findViewById(R.id.btn_loged_acc);
        loggedUsersBtn.setOnClickListener(this);

        // setup checkboxes
        checkRememberMe = (AppCompatCheckBox) view.findViewById(R.id.check_remember_me);
        cbTermsAccepted = (AppCompatCheckBox) view.findViewById(R.id.cb_terms);

        // set terms view OnclickListener
        TextView txtTerms = (TextView) view.findViewById(R.id.tv_terms);
        // OR-ing in UNDERLINE_TEXT_FLAG keeps the text view's existing paint flags and adds the
        // underline.
        txtTerms.setPaintFlags(txtTerms.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        txtTerms.setOnClickListener(this);

        // hide actionbar
        WorkActivity.handleActionBarVisibility(false);
    }



    /**          ####################       LOGIC METHODS         #########################       **/

    // Try Auto Login if user was logged before
    private void tryAutoLogin(){
        // The username comes from App, while the password and both checkbox states come from
        // SharedPrefs, defaulting to null and false when nothing is stored.
        String usrName = App.getLogedUsrUsername();
        String userPass = SharedPrefs.getSharedPreferencesString(mAppContext, GenericConstants.KEY_SP_LAST_PASS, null);
        boolean rememberMe = SharedPrefs.getSharedPreferencesBool(mAppContext, GenericConstants.KEY_SP_LAST_REMEMBER, false);
        boolean termsAccepted = SharedPrefs.getSharedPreferencesBool(mAppContext, GenericConstants.KEY_SP_ACCEPT_TERMS, false);

        // fill up the stored credentials
        userNameEditTxt.setText(usrName);
        userPassEditTxt.setText(userPass);
        checkRememberMe.setChecked(rememberMe);
        cbTermsAccepted.setChecked(termsAccepted);

        // An existing session is verified with checkLoggedUserCall. Without a session, a stored
        // name and password trigger a fresh login. Otherwise no request is sent. For example, a
        // previous login with remember me unchecked deleted KEY_SP_LAST_PASS, so userPass is null
        // here and only the stored-accounts button is updated.
        if(Security.isUserLoggedIn()){
            // check the already logged user
            waitProgressBar();
            RequestManager.checkLoggedUserCall(viewActionListener, usrName, userPass);
        } else {
            if(userPass != null && usrName != null) {
                // login normally
                waitProgressBar();
                RequestManager.executeLogInUserCall(viewActionListener, usrName, userPass);
            } else {
                asynkSetLoggedAccounts();
            }
        }
    }

    // Show the logged accounts button only if stored accounts exist
    private void asynkSetLoggedAccounts(){
        // The database query runs off the main thread in doInBackground, and the button is changed
        // in onPostExecute, which runs on the main thread.
        new AsyncTask<Void, Void, List<UsrBean>>() {
            @Override
            protected List<UsrBean> doInBackground(Void... voids) {
                return dataBase.selectLoggedUsersForAccSwitch();
            }
            @Override
            protected void onPostExecute(List<UsrBean> usrBeans) {
                // No stored accounts hides the button; one or more accounts shows it.
                if(usrBeans.size() > 0){
                    loggedUsersBtn.setVisibility(View.VISIBLE);
                } else {
                    loggedUsersBtn.setVisibility(View.GONE);
                }
            }
        }.execute();
    }

    /**          ####################       EVENT HANDLING         #########################       **/

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_login:
                // login user manual button clicked!
                executeDoLogin(userNameEditTxt.getText().toString(), userPassEditTxt.getText().toString());
                break;
            case R.id.btn_loged_acc:
                // open the stored logged users fragment
               switchFrgFromFrg(new StoredLoggedUsersFrg(), "StoredLoggedUsersFrg", true, R.id.container_for_fragments);
                break;
            case R.id.tv_terms:
               // terms text view clicked
                Intent secondActivityIntent = new Intent(getActivity(), BrowserActivity.class);
                secondActivityIntent.putExtra(GenericConstants.KEY_EXTRA_BROWSER_TITLE, App.getAppCtx().getResources().getString(R.string.txt_terms));
                secondActivityIntent.putExtra(GenericConstants.KEY_EXTRA_BROWSER_LINK, "https://apps.example/terms");
                startActivity(secondActivityIntent);
                break;
        }
    }

    private void executeDoLogin(String usrName, String userPass){
        // Nothing is saved and no request is sent unless validation passes; on failure,
        // isDataInserted has already shown an error or a dialog.
        if(isDataInserted(usrName, userPass)) {
            // save this user to shared preferences; the password only for remember me
            SharedPrefs.setSharedPreferencesString(mAppContext, GenericConstants.KEY_SP_LAST_USERNAME, usrName); // setup user name
            SharedPrefs.deleteSharedPrederences(mAppContext, GenericConstants.KEY_SP_LAST_PS); // no plain copy of the pass outside remember me
            // setup terms is accepted
            if(cbTermsAccepted.isChecked()){
                // This method only ever sets terms acceptance to true and never clears it, so once
                // it is stored, later starts tick the box in tryAutoLogin.
                SharedPrefs.setSharedPreferencesBool(mAppContext, GenericConstants.KEY_SP_ACCEPT_TERMS, true);
            }
            // setup switch remember me
            if (checkRememberMe.isChecked()){
                // The password stored under KEY_SP_LAST_PASS is what tryAutoLogin reads to log in
                // again on the next start. Deleting it when the box is unchecked sends the next
                // start down the manual path.
                SharedPrefs.setSharedPreferencesString(mAppContext, GenericConstants.KEY_SP_LAST_PASS, userPass); // setup password for remember me
                SharedPrefs.setSharedPreferencesBool(mAppContext, GenericConstants.KEY_SP_LAST_REMEMBER, true);
            } else {
                SharedPrefs.deleteSharedPrederences(mAppContext, GenericConstants.KEY_SP_LAST_PASS); // forget a pass an earlier remember me stored
                SharedPrefs.setSharedPreferencesBool(mAppContext, GenericConstants.KEY_SP_LAST_REMEMBER, false);
            }
            // The request starts only after every preference above has been written.
            waitProgressBar();
            RequestManager.executeLogInUserCall(viewActionListener, usrName, userPass);
        }
    }



    /**          ####################       VALIDATION METHODS         #########################       **/

    private boolean isDataInserted(String username, String pass){
        // The checks run in order and stop at the first failure, so only one problem is reported
        // at a time. For example, a username of " ab " trims to length 2 and fails, while a
        // password of "abc" passes. The terms dialog can appear only after both fields pass.
        if(Security.isEmptyOrNull(username) || username.trim().length() < 3){
            txtInputUsername.setError(errorEmptyFields);
            return false;
        }
        if(Security.isEmptyOrNull(pass) || pass.trim().length() < 3){
            txtInputPassword.setError(errorEmptyFields);
            return false;
        }

        // The dialog only informs the user, since both of its buttons do nothing. Login stays
        // blocked until the box is ticked and the login button is pressed again.
        if(!cbTermsAccepted.isChecked()){
            GenericViews.createSimpleDialog(mActivityContext, mAppContext.getResources().getString(R.string.txt_caution), mAppContext.getResources().getString(R.string.txt_terms_dialog), false, new SimpleDialogPopUpListener() {
                @Override
                public void onCancelButtonClick() {
                    // nothing happen
                }
                @Override
                public void onConfirmButtonClick() {
                    // nothing happen
                }
            });
            return false;
        }
        return true;
    }

}
