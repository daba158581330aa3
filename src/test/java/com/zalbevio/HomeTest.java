/*
 * Checks the home screen counters against the fake server's follow graph after a login and after
 * each refresh. Counts are read from the twelve text views in one fixed order and compared with
 * list literals. Each comparison is paired with the row of totals stored for the day, so the
 * screen, the database and the static App lists all have to agree. Other tests cover the
 * checkpoint prompt, a redraw from stored data while the server is stopped, and the rate-us steps.
 */
package com.zalbevio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.zalbevio.data.App;
import com.zalbevio.data.DataBase;
import com.zalbevio.data.model.TotalBean;
import com.zalbevio.logic.helpers.DataFormatConverter;
import com.zalbevio.view.activity.WorkActivity;
import com.zalbevio.view.fragment.HomeDataFrg;
import com.zalbevio.view.fragment.SettingsFrg;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class HomeTest extends AppTestBase {

    /**
     * The order is fixed: totals for followers, following and posts, then all fans, non-followers,
     * lost followers and mutual friends, then the five new counts. Every expected list below
     * follows this order.
     */
    private static final int[] COUNTERS = {R.id.txtView_followers, R.id.txtView_following, R.id.txtView_posts,
            R.id.txt_all_fans, R.id.txt_all_non_followers, R.id.txt_all_lost_followers, R.id.txt_mutual_friends,
            R.id.txt_new_followers, R.id.txt_new_following, R.id.txt_new_fans, R.id.txt_new_non_fallowers,
            R.id.txt_new_lost_followers};

    private static List<String> counters(WorkActivity activity) {
        List<String> values = new ArrayList<>();
        for (int id : COUNTERS) values.add(text(activity, id));
        return values;
    }

    @Test
    public void homeCountsEveryPageAndStoresTheDaysTotals() {
        // alice follows bob, carol and dave; bob, carol, erin and frank follow her (pages of 2)
        WorkActivity activity = loginAs("alice", "alice-pass", "4");
        // Worked from the graph: 4 followers and 3 following; fans are erin and frank (2); the one
        // non-follower is dave; mutual friends are bob and carol (2). Posts (14) come from the
        // server, and every new count is 0 on the first fetch.
        assertEquals(List.of("4", "3", "14", "2", "1", "0", "2", "0", "0", "0", "0", "0"), counters(activity));
        // The login fetch has already written today's totals row, so it is read here without any
        // refresh.
        TotalBean totals = DataBase.getInstance(app).selectLastTotals();
        assertEquals(DataFormatConverter.getCurrentPretyDate(), totals.getDate());
        assertEquals(4, totals.getTotalFollowers());
        assertEquals(2, totals.getTotalFans());
    }

    @Test
    public void checkpointOnTheListsOffersTheCheckPage() {
        WorkActivity activity = loginAs("alice", "alice-pass", "4");
        // The next list fetch is answered with a checkpoint. Confirming the warning opens the
        // challenge page, built from the API endpoint and alice's pk 1001.
        server.requireCheckpoint("alice");
        find(activity, R.id.btn_refresh).performClick();
        confirm(waitForAlert(app.getString(R.string.txt_warn_check)));
        assertEquals(server.getEndpoint().replace("api/v1/", "challenge/1001/"),
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void refreshFindsNewAndLostSinceTheLastFetch() {
        // The three changes swap bob for dave as a follower and make alice follow frank.
        WorkActivity activity = loginAs("alice", "alice-pass", "4");
        server.unfollow("bob", "alice");
        server.follow("dave", "alice");
        server.follow("alice", "frank");
        find(activity, R.id.btn_refresh).performClick();
        // followers carol, erin, frank, dave; following bob, carol, dave, frank
        waitUntil(() -> "4".equals(text(activity, R.id.txtView_following)));
        // Worked from the new graph: fans are followers not followed, so only erin (1); the
        // non-follower is bob (1); the lost follower is bob (1); mutual friends are carol, dave
        // and frank (3); new follower dave, new following frank, new non-follower bob and new lost
        // follower bob (1 each); new fans 0.
        assertEquals(List.of("4", "4", "14", "1", "1", "1", "3", "1", "1", "0", "1", "1"), counters(activity));
        assertEquals("bob", App.KEY_SELECTED_LIST_ALL_LOST_FALLOWERS.get(0).getuName());
        assertEquals("dave", App.KEY_SELECTED_LIST_NEW_FOLLOWERS.get(0).getuName());
        assertEquals("bob", App.KEY_SELECTED_LIST_NEW_NON_FOLLOWERS.get(0).getuName());
        // one row a day
        assertEquals(1, DataBase.getInstance(app).selectTotalsAnalitycs().size());

        // a lost follower stays lost on the next fetch, but is no longer new
        find(activity, R.id.btn_refresh).performClick();
        // The second refresh clears the new lost count first. The total lost count still holds
        // bob.
        waitUntil(() -> "0".equals(text(activity, R.id.txt_new_lost_followers)));
        assertEquals("1", text(activity, R.id.txt_all_lost_followers));
    }

    /**
     * With the server stopped, any request would fail. The counts still come back after a round
     * trip through settings, so home redraws from what it stored.
     */
    @Test
    public void comingBackToHomeRedrawsWithoutAskingTheServer() {
        WorkActivity activity = loginAs("alice", "alice-pass", "4");
        server.stop();
        find(activity, R.id.btn_settings).performClick();
        waitForScreen(activity, SettingsFrg.class);
        find(activity, R.id.btn_traker).performClick();
        waitForScreen(activity, HomeDataFrg.class);
        waitUntil(() -> "4".equals(text(activity, R.id.txtView_followers)));
        assertEquals("2", text(activity, R.id.txt_all_fans));
    }

    /**
     * A first open three days ago makes the app eligible. Two noes walk from enjoy to maybe and
     * then hide the zone for good. After the answer flags are reset, two yeses walk from enjoy to
     * rate_ok and then open the store listing.
     */
    @Test
    public void rateUsStepsFollowTheAnswers() {
        // The multiplication is done in long so the milliseconds don't overflow int.
        App.setFirstOpenAppTime(System.currentTimeMillis() - 3 * 24 * 3600 * 1000L);
        WorkActivity activity = loginAs("alice", "alice-pass", "4");
        assertEquals(View.VISIBLE, find(activity, R.id.zone_rate).getVisibility());
        assertEquals(app.getString(R.string.enjoy), text(activity, R.id.tv_txt));
        find(activity, R.id.tv_no).performClick();
        assertEquals(app.getString(R.string.rate_maybe), text(activity, R.id.tv_txt));
        find(activity, R.id.tv_no).performClick();
        assertEquals(View.GONE, find(activity, R.id.zone_rate).getVisibility());
        assertEquals("RATE_US_NOT_ELIGIBLE", DataFormatConverter.getRateUsStatus());

        // Clearing both answers makes the status eligible again. Going to settings and back
        // rebuilds the home view, so the zone shows once more.
        App.setIsRateAppConsumed(false);
        App.setLastSelectedEnjoyApp(null);
        find(activity, R.id.btn_settings).performClick();
        waitForScreen(activity, SettingsFrg.class);
        find(activity, R.id.btn_traker).performClick();
        waitForScreen(activity, HomeDataFrg.class);
        find(activity, R.id.tv_yes).performClick();
        assertEquals(app.getString(R.string.rate_ok), text(activity, R.id.tv_txt));
        find(activity, R.id.tv_yes).performClick();
        assertEquals(View.GONE, find(activity, R.id.zone_rate).getVisibility());
        assertEquals("https://play.google.com/store/apps/details?id=com.zalbevio",
                shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
