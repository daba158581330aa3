/*
 * Robolectric tests of the account flows in settings: adding an account, switching, logging out
 * and logging out of all. Each test logs in through the login screen against the local replacement
 * server, whose stub gives alice 4 followers and bob 2. Logging out, adding and switching all
 * finish WorkActivity and start a fresh one, which restarted rebuilds from the recorded intent.
 * Checks cover the screens shown, the stored cookies and user pk, the stored-accounts list and the
 * server's answer to an old session.
 */
package com.zalbevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalbevio.data.App;
import com.zalbevio.data.DataBase;
import com.zalbevio.view.activity.WorkActivity;
import com.zalbevio.view.fragment.HomeDataFrg;
import com.zalbevio.view.fragment.LoginFrg;
import com.zalbevio.view.fragment.SettingsFrg;
import com.zalbevio.view.fragment.StoredLoggedUsersFrg;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AccountsTest extends AppTestBase {

    private static WorkActivity openSettings(WorkActivity activity) {
        // Taps the settings button and waits until the settings fragment has a view.
        find(activity, R.id.btn_settings).performClick();
        waitForScreen(activity, SettingsFrg.class);
        return activity;
    }

    /** WorkActivity restarts after a log-out: the old one finishes and the new one starts. */
    private static WorkActivity restarted(WorkActivity activity) {
        // Robolectric does not launch the next activity by itself, so the intent the shadow
        // recorded is checked and built into a new activity taken through setup.
        waitUntil(activity::isFinishing);
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(WorkActivity.class.getName(), restart.getComponent().getClassName());
        return Robolectric.buildActivity(WorkActivity.class, restart).setup().get();
    }

    private WorkActivity addAccount(WorkActivity activity) {
        openSettings(activity);
        find(activity, R.id.txt_add_acc).performClick();
        // The add-account warning must be confirmed before the restart happens.
        confirm(waitForAlert(app.getString(R.string.txt_warn_add_new_acc)));
        return restarted(activity);
    }

    @Test
    public void addAccountLogsOutToAnEmptyLoginWithStoredAccounts() {
        // After adding, there is no cookie, the stored-accounts button shows alice's saved
        // account, and the password field is empty.
        WorkActivity login = addAccount(loginAs("alice", "alice-pass", "4"));
        waitForScreen(login, LoginFrg.class);
        assertNull(App.getCookiesContent());
        waitUntil(() -> find(login, R.id.btn_loged_acc).getVisibility() == View.VISIBLE);
        assertEquals("", text(login, R.id.editTxt_login_password));
    }

    @Test
    public void eachAccountKeepsItsOwnTotalsForTheDay() {
        WorkActivity login = addAccount(loginAs("alice", "alice-pass", "4"));
        waitForScreen(login, LoginFrg.class);
        loginAs("bob", "bob-pass", "2");
        // Once bob (2 followers) is in, the pk is set by hand to 1001. The last totals for that pk
        // are still 4, alice's count, so bob's login did not overwrite them.
        App.setLogedUsrPk("1001");
        assertEquals(4, DataBase.getInstance(app).selectLastTotals().getTotalFollowers());
    }

    @Test
    public void switchAccountLogsInToThePickedOne() {
        // bob is stored through add account before alice logs in, so the switch list holds exactly
        // one entry, bob.
        WorkActivity login = addAccount(loginAs("bob", "bob-pass", "2"));
        waitForScreen(login, LoginFrg.class);
        WorkActivity activity = loginAs("alice", "alice-pass", "4");
        openSettings(activity);
        waitUntil(() -> find(activity, R.id.txt_swich_account).getVisibility() == View.VISIBLE);
        find(activity, R.id.txt_swich_account).performClick();
        waitForScreen(activity, StoredLoggedUsersFrg.class);
        RecyclerView accounts = find(activity, R.id.recycleView_stored_logged_users);
        waitUntil(() -> accounts.getChildCount() == 1);
        accounts.getChildAt(0).performClick();
        confirm(waitForAlert(app.getString(R.string.txt_warn_switch_new_acc)));

        // The restarted activity must load bob's home screen (2 followers) and store his pk, 1002.
        WorkActivity bob = restarted(activity);
        waitForScreen(bob, HomeDataFrg.class);
        waitUntil(() -> "2".equals(text(bob, R.id.txtView_followers)));
        assertEquals("1002", App.getLogedUsrPk());
    }

    @Test
    public void logOutEndsTheSessionAndForgetsTheAccount() throws Exception {
        WorkActivity activity = openSettings(loginAs("alice", "alice-pass", "4"));
        // The cookie is taken before logging out, to try it against the server afterwards.
        String cookies = App.getCookiesContent();
        find(activity, R.id.txt_logout).performClick();
        confirm(waitForAlert(app.getString(R.string.txt_logout_question)));
        WorkActivity login = restarted(activity);
        waitForScreen(login, LoginFrg.class);
        assertNull(App.getCookiesContent());
        assertEquals("unknown", App.getLogedUsrPk());
        assertTrue(DataBase.getInstance(app).selectLoggedUsersForAccSwitch().isEmpty());
        // the server no longer takes the old session
        java.net.HttpURLConnection check = (java.net.HttpURLConnection)
                new java.net.URL(server.getEndpoint() + "accounts/current_user/").openConnection();
        check.setRequestProperty("Cookie", cookies);
        assertEquals(403, check.getResponseCode());
    }

    @Test
    public void logOutOfAllForgetsEveryStoredAccount() {
        // bob is stored first, so log out of all has two accounts to forget.
        addAccount(loginAs("bob", "bob-pass", "2"));
        WorkActivity activity = openSettings(loginAs("alice", "alice-pass", "4"));
        waitUntil(() -> find(activity, R.id.txt_logout_all).getVisibility() == View.VISIBLE);
        find(activity, R.id.txt_logout_all).performClick();
        confirm(waitForAlert(app.getString(R.string.txt_logout_all_question)));
        WorkActivity login = restarted(activity);
        waitForScreen(login, LoginFrg.class);
        assertTrue(DataBase.getInstance(app).selectLoggedUsersForAccSwitch().isEmpty());
        // With no stored account left, the stored-accounts button is gone from the login screen.
        waitUntil(() -> find(login, R.id.btn_loged_acc).getVisibility() == View.GONE);
    }
}
