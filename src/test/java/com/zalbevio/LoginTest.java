/*
 * Covers login against the fake server. A good login opens home and stores the account with its
 * password. Short fields fail locally and send nothing. Unaccepted terms, a wrong password, an
 * unknown user, a stopped server and a checkpoint each keep the user on login or offer the check
 * page. The last two tests start the app a second time to show what remember-me keeps: a stored
 * name and password log in again, and without remember-me the password is cleared and only the
 * name is prefilled.
 */
package com.zalbevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.view.View;

import com.zalbevio.data.App;
import com.zalbevio.data.DataBase;
import com.zalbevio.data.GenericConstants;
import com.zalbevio.data.SharedPrefs;
import com.zalbevio.data.model.UsrBean;
import com.zalbevio.view.activity.WorkActivity;
import com.zalbevio.view.fragment.HomeDataFrg;
import com.zalbevio.view.fragment.LoginFrg;

import org.junit.Test;

import java.util.List;

public class LoginTest extends AppTestBase {

    @Test
    public void loginOpensHomeAndKeepsTheAccount() {
        WorkActivity activity = loginAs("alice", "alice-pass", "4");
        // pk 1001 is alice's account on the fake server.
        assertEquals("1001", App.getLogedUsrPk());
        assertEquals("Alice Walker", text(activity, R.id.txtView_user_full_name));
        // The bottom button bar shows only once home is reached.
        assertEquals(View.VISIBLE, find(activity, R.id.button_bar).getVisibility());
        // the stored account carries its password, for a later switch to it
        App.setLogedUsrPk("someone-else");
        // alice's stored row is read back after the logged pk has been moved off her, and it
        // carries her name and password.
        List<UsrBean> stored = DataBase.getInstance(app).selectLoggedUsersForAccSwitch();
        assertEquals("alice", stored.get(0).getuName());
        assertEquals("alice-pass", stored.get(0).getPass());
    }

    @Test
    public void shortFieldsShowTheirErrorAndSendNothing() {
        // Both "al" and "ab" are too short, and each gives the same missing-chars error on its own
        // field.
        WorkActivity activity = submitLogin("al", "alice-pass", false);
        String error = app.getString(R.string.txt_login_missing_chars);
        assertEquals(error, ((TextInputLayout) find(activity, R.id.input_layout_user_name)).getError().toString());

        activity = submitLogin("alice", "ab", false);
        assertEquals(error, ((TextInputLayout) find(activity, R.id.input_layout_password)).getError().toString());
        // No cookies were stored, so neither short submit reached the server.
        assertNull(App.getCookiesContent());
    }

    @Test
    public void unacceptedTermsShowTheTermsDialog() {
        // Filling the fields by hand and pressing login leaves the terms dialog up and LoginFrg
        // still shown.
        WorkActivity activity = startApp().get();
        ((android.widget.EditText) find(activity, R.id.editTxt_login_name)).setText("alice");
        ((android.widget.EditText) find(activity, R.id.editTxt_login_password)).setText("alice-pass");
        find(activity, R.id.btn_login).performClick();
        waitForAlert(app.getString(R.string.txt_terms_dialog));
        assertTrue(shown(activity) instanceof LoginFrg);
    }

    @Test
    public void refusedLoginsShowWhyAndStayOnLogin() {
        WorkActivity activity = submitLogin("alice", "wrong-pass", false);
        // A wrong password gets the app's own credentials message.
        waitForAlert(app.getString(R.string.txt_login_creditails_fail));

        submitLogin("nobody", "whatever", false);
        // For an unknown user the server's own message is shown as it came.
        waitForAlert("The username you entered doesn't appear to belong to an account.");

        server.stop();
        android.app.Dialog before = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        activity = submitLogin("alice", "alice-pass", false);
        // The new alert is told apart from earlier ones by identity, so the dialog left from the
        // step before cannot end the wait.
        waitUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != before
                && org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof android.support.v7.app.AlertDialog);
        assertFalse(shown(activity) instanceof HomeDataFrg);
        // The failed request leaves no session cookie.
        assertNull(App.getCookiesContent());
    }

    @Test
    public void checkpointAnswerOffersTheCheckPage() {
        WorkActivity activity = submitLogin("checkme", "checkme-pass", false);
        confirm(waitForAlert(app.getString(R.string.txt_warn_check)));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // checkme's checkpoint opens a view intent on the challenge page built from pk 1007.
        assertEquals(server.getEndpoint().replace("api/v1/", "challenge/1007/"), opened.getDataString());
    }

    @Test
    public void rememberMeLogsInAgainOnTheNextStart() {
        loginAs("alice", "alice-pass", "4");
        // the server forgets the session: the check fails and the stored name and password log in again
        App.setCookiesContent("sessionid=expired");
        // The expired cookie fails the session check on this start, and the stored credentials log
        // in again.
        WorkActivity again = startApp().get();
        waitForScreen(again, HomeDataFrg.class);
        assertTrue(App.getCookiesContent().contains("sessionid="));
        // The cookie now holds a fresh sessionid, not the expired one.
        assertFalse(App.getCookiesContent().contains("expired"));
    }

    @Test
    public void withoutRememberMeTheNextStartStaysOnLogin() {
        // an earlier remember-me login left a password that no longer works
        SharedPrefs.setSharedPreferencesString(app, "combo1", "alice");
        // These three preferences are seeded as an earlier remember-me login would have left them.
        SharedPrefs.setSharedPreferencesString(app, "combo2", "old-pass");
        SharedPrefs.setSharedPreferencesBool(app, "combo3", true);
        WorkActivity activity = submitLogin("alice", "alice-pass", false);
        waitForScreen(activity, HomeDataFrg.class);
        // Clearing the cookie forces the next start to show login, not restore the session.
        App.setCookiesContent(null);
        // A login without remember-me clears the stored password, and no preference holds the new
        // one.
        assertNull(SharedPrefs.getSharedPreferencesString(app, "combo2", null));
        assertFalse(app.getSharedPreferences(GenericConstants.KEY_SHARED_PREFS, 0).getAll().containsValue("alice-pass"));
        WorkActivity again = startApp().get();
        waitForScreen(again, LoginFrg.class);
        // The name is still prefilled from the stored value.
        assertEquals("alice", text(again, R.id.editTxt_login_name));
    }
}
