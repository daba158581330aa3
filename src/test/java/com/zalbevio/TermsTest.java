/*
 * Checks that both the login screen and the settings screen open the terms in BrowserActivity, and
 * that each passes its own address.
 */
package com.zalbevio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.zalbevio.view.activity.BrowserActivity;
import com.zalbevio.view.activity.WorkActivity;
import com.zalbevio.view.fragment.LoginFrg;
import com.zalbevio.view.fragment.SettingsFrg;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TermsTest extends AppTestBase {

    /**
     * Checks the target class of the intent, then builds BrowserActivity from that same intent.
     * The title and the WebView's last loaded URL therefore come only from what the intent
     * carries.
     */
    private void assertBrowserShows(Intent intent, String link) {
        assertEquals(BrowserActivity.class.getName(), intent.getComponent().getClassName());
        BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get();
        assertEquals(app.getString(R.string.txt_terms), text(browser, R.id.txt_title));
        assertEquals(link, shadowOf((WebView) find(browser, R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void termsOpenInTheBrowserScreenFromLoginAndSettings() {
        WorkActivity activity = startApp().get();
        waitForScreen(activity, LoginFrg.class);
        find(activity, R.id.tv_terms).performClick();
        // The login screen's terms link must differ from the settings one checked below.
        assertBrowserShows(shadowOf(activity).getNextStartedActivity(), "https://apps.example/terms");

        // loginAs yields a new activity, and the reference is replaced so that settings is opened
        // on it.
        activity = loginAs("alice", "alice-pass", "4");
        find(activity, R.id.btn_settings).performClick();
        waitForScreen(activity, SettingsFrg.class);
        find(activity, R.id.txt_terms).performClick();
        assertBrowserShows(shadowOf(activity).getNextStartedActivity(), "https://terms.example/terms");
    }
}
