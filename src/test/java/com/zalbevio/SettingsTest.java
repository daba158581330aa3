/*
 * Robolectric tests of the settings screen reached from the bottom bar of WorkActivity. Each test
 * logs in through the base class, opens settings with openSettings, acts on views and then checks
 * what the app stored in App, which intents were started, which dialogs appeared and what is left
 * in the database. The billing tests switch between the default unpaid answer of IabHelper and a
 * paid one set with setAnswerPaidForTest before login.
 */
package com.zalbevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.Spinner;

import com.zalbevio.data.App;
import com.zalbevio.data.DataBase;
import com.zalbevio.logic.payment.util.IabHelper;
import com.zalbevio.view.activity.WorkActivity;
import com.zalbevio.view.fragment.HomeDataFrg;
import com.zalbevio.view.fragment.SettingsFrg;
import com.zalbevio.view.fragment.SpecialFeaturesFrg;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

public class SettingsTest extends AppTestBase {

    /**
     * Returns the activity it was given, so it can wrap loginAs in one expression and also be
     * called again on the same activity after the user has navigated away.
     */
    private static WorkActivity openSettings(WorkActivity activity) {
        find(activity, R.id.btn_settings).performClick();
        waitForScreen(activity, SettingsFrg.class);
        return activity;
    }

    @Test
    public void switchesAreKeptAcrossLeavingAndReopening() {
        WorkActivity activity = openSettings(loginAs("alice", "alice-pass", "4"));
        // toggle flips each switch from its current state, so the check below expects the first
        // two to start off and the reminder switch to start on.
        int[] switches = {R.id.switch_go_instagram_acc, R.id.switch_go_disable_ig_limit, R.id.switch_notific_news};
        for (int id : switches) ((SwitchCompat) find(activity, id)).toggle();
        // The stored values are read only after the user has left for the tracker screen and
        // HomeDataFrg is showing.
        find(activity, R.id.btn_traker).performClick();
        waitForScreen(activity, HomeDataFrg.class);
        assertTrue(App.isActivedGoToInstaAcc() && App.isIsDisabledInstaLimits() && !App.isNotificReminderOn());
        openSettings(activity);
        // Settings is rebuilt on reopening, so these switch states must come back from what was
        // stored.
        assertTrue(((SwitchCompat) find(activity, R.id.switch_go_disable_ig_limit)).isChecked());
        assertFalse(((SwitchCompat) find(activity, R.id.switch_notific_news)).isChecked());
    }

    @Test
    public void contactShareAndRateOpenTheirApps() {
        // First open is set to 3 days plus one minute ago (259,200,000 + 60,000 ms), and the mail
        // body must still report 3 active days.
        App.setFirstOpenAppTime(System.currentTimeMillis() - 3 * 24 * 3600 * 1000L - 60000);
        WorkActivity activity = openSettings(loginAs("alice", "alice-pass", "4"));
        find(activity, R.id.txt_contact).performClick();
        // The click starts a chooser, and the real mail intent is inside it under EXTRA_INTENT;
        // getNextStartedActivity removes each started intent as it reads it, so the clicks are
        // checked in order.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // For a mailto URI the scheme-specific part is the bare address.
        assertEquals("support@app.example", mail.getData().getSchemeSpecificPart());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("App version: 2.36\nActive time, days: 3"));

        find(activity, R.id.txt_share).performClick();
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.zalbevio"));

        // Unlike contact and share, rate starts its view intent directly with no chooser, so its
        // data string is read from the started intent itself.
        find(activity, R.id.txt_rate).performClick();
        assertEquals("https://play.google.com/store/apps/details?id=com.zalbevio",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void languageChangeAsksStoresAndRestartsInThatLanguage() {
        WorkActivity activity = openSettings(loginAs("alice", "alice-pass", "4"));
        Spinner languages = find(activity, R.id.lang_spinner);
        // Position 2 is chosen and then cancelled, so the spinner must fall back to position 0 and
        // no language may be stored.
        languages.setSelection(2);
        android.support.v7.app.AlertDialog ask = waitForAlert(app.getString(R.string.txt_warning_lang));
        ask.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        waitUntil(() -> languages.getSelectedItemPosition() == 0);
        assertEquals(null, App.getSelectedLanguage());

        // Position 1 with a confirmation stores "ru", finishes this activity and leaves a restart
        // intent behind.
        languages.setSelection(1);
        confirm(waitForAlert(app.getString(R.string.txt_warning_lang)));
        assertEquals("ru", App.getSelectedLanguage());
        assertTrue(activity.isFinishing());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        // The restart intent is built into a fresh activity. Both its views and the application
        // context must then resolve Russian strings.
        WorkActivity russian = Robolectric.buildActivity(WorkActivity.class, restart).setup().get();
        waitForScreen(russian, HomeDataFrg.class);
        assertEquals("Обновить", text(russian, R.id.btn_refresh));
        assertEquals("Подписчики", App.getAppCtx().getString(R.string.txt_fallowers));
    }

    @Test
    public void clearHistoryAsksThenEmptiesTheAccountsData() {
        WorkActivity activity = openSettings(loginAs("alice", "alice-pass", "4"));
        find(activity, R.id.txt_clear_history).performClick();
        // Nothing is deleted before the question is confirmed. The deletion is then awaited
        // because it does not finish within the click.
        confirm(waitForAlert(app.getString(R.string.txt_clear_hyst_question)));
        waitUntil(() -> DataBase.getInstance(app).selectTotalsAnalitycs().isEmpty());
        // The done message is looked for in the static coordinatorLayout of WorkActivity.
        waitUntil(() -> showsText(WorkActivity.coordinatorLayout, app.getString(R.string.txt_clear_hyst_done_ok)));
        assertTrue(DataBase.getInstance(app).selectAllUsersByStatus("KEY_STATUS_FOLLOWER").isEmpty());
    }

    @Test
    public void buyingProGoesThroughTheBillingStandInWhichAnswersUnpaid() {
        WorkActivity activity = loginAs("alice", "alice-pass", "4");
        // a free user is offered pro once the data arrives; its banner leads to the packs
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.imageView2) != null);
        // The banner inside the pro offer dialog opens the dialog with the subscription packs.
        ShadowDialog.getLatestDialog().findViewById(R.id.imageView2).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.zone_12_mo) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.zone_12_mo).performClick();
        // Choosing a pack records its SKU in the payment helper before any answer comes back.
        assertEquals("12_mo", App.getPaymentHelper().getLastSku());

        openSettings(activity);
        find(activity, R.id.zone_upgrade_pro).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.zone_3_mo) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.zone_3_mo).performClick();
        // Idling the main looper runs the posted purchase work before the helper is read.
        shadowOf(activity.getMainLooper()).idle();
        assertEquals("3_mo", App.getPaymentHelper().getLastSku());
        // The purchase flow passes request code 123 to the helper.
        assertEquals(123, App.getPaymentHelper().getLastRequestCode());
        // An unpaid answer leaves the user free, so the upgrade zone stays on the settings screen.
        assertFalse(App.isUserPro());
        assertEquals(View.VISIBLE, find(activity, R.id.zone_upgrade_pro).getVisibility());
    }

    @Test
    public void aPaidAnswerUnlocksTheProScreens() {
        // The paid answer is set before login, so the pro state is already known when the first
        // screen is built.
        IabHelper.setAnswerPaidForTest(true);
        WorkActivity activity = loginAs("alice", "alice-pass", "4");
        assertTrue(App.isUserPro());
        assertEquals(View.GONE, find(activity, R.id.banner_placeholder).getVisibility());
        find(activity, R.id.btn_all_actions).performClick();
        waitForScreen(activity, SpecialFeaturesFrg.class);
        assertEquals(View.VISIBLE, find(activity, R.id.imageView_pro1).getVisibility());
        assertEquals(View.GONE, find(activity, R.id.limited1).getVisibility());
        openSettings(activity);
        assertEquals(View.GONE, find(activity, R.id.zone_upgrade_pro).getVisibility());
    }
}
