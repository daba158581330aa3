/*
 * Drives the bulk follow and unfollow screen from start to finish under Robolectric. Each test
 * logs alice in against the fake server, opens one zone of the special-features screen, sets an
 * amount on the seek bar and presses start. The test then runs the requested
 * MultipleUnfollowReqService itself, because Robolectric only records a started service and does
 * not run it. Assertions read the server's follow state, the status text, and the static App lists
 * and flags that the service and the screen share. The hourly-limit tests seed App's end hour and
 * counter before the screen opens, so the run meets the limit at once and schedules a restart
 * alarm.
 */
package com.zalbevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalbevio.data.App;
import com.zalbevio.data.DataBase;
import com.zalbevio.data.model.UsrBean;
import com.zalbevio.logic.service.MultipleUnfollowReqService;
import com.zalbevio.logic.service.ServicesReceiver;
import com.zalbevio.view.activity.WorkActivity;
import com.zalbevio.view.fragment.AllActionsFrg;
import com.zalbevio.view.fragment.SpecialFeaturesFrg;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

public class BulkActionsTest extends AppTestBase {

    /**
     * Returns only once AllActionsFrg is shown, so callers can look up its views straight away;
     * zoneId picks the bulk action the screen runs.
     */
    private WorkActivity openActions(int zoneId) {
        // alice follows bob, carol, dave and checkme; dave and checkme don't follow her back
        server.follow("alice", "checkme");
        WorkActivity activity = loginAs("alice", "alice-pass", "4");
        find(activity, R.id.btn_all_actions).performClick();
        waitForScreen(activity, SpecialFeaturesFrg.class);
        find(activity, zoneId).performClick();
        waitForScreen(activity, AllActionsFrg.class);
        return activity;
    }

    /** The service AllActionsFrg or the alarm asked for, run as the system would. */
    private void runStartedService() {
        // The fragment or receiver asks for the start asynchronously, so the test polls the queue
        // before taking the intent from it.
        waitUntil(() -> shadowOf(app).peekNextStartedService() != null);
        // getNextStartedService removes the intent from Robolectric's queue, so a later peek sees
        // only a fresh start.
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(MultipleUnfollowReqService.class.getName(), intent.getComponent().getClassName());
        // Builds the service with the recorded intent and calls onCreate and then onStartCommand
        // with flags 0 and startId 1, which is the order the system uses.
        Robolectric.buildService(MultipleUnfollowReqService.class, intent).create().startCommand(0, 1);
    }

    private void start(WorkActivity activity, int amount) {
        ((SeekBar) find(activity, R.id.seekbar_count)).setProgress(amount);
        find(activity, R.id.btn_start_stop).performClick();
        runStartedService();
    }

    private static String status(WorkActivity activity) {
        return text(activity, R.id.txt_status);
    }

    /**
     * Unchecking row 0 (dave) leaves only checkme selected. Even with an amount of 2, the run acts
     * on that one user, reports done 1 of 1, removes checkme from the grid and leaves one entry in
     * the shared non-followers list.
     */
    @Test
    public void unfollowNonFollowersLeavesOutUncheckedUsers() {
        WorkActivity activity = openActions(R.id.zone_unfollow_all_non_followers);
        assertEquals(activity.getString(R.string.txt_short_non_followers), text(activity, R.id.txt_title));
        RecyclerView grid = find(activity, R.id.recycle_users);
        waitUntil(() -> grid.getChildCount() == 2);
        ((CheckBox) grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.chechedItem)).setChecked(false);

        // The amount covers both rows, so the 1 of 1 in the done status can only come from the
        // checkbox.
        start(activity, 2);
        waitUntil(() -> status(activity).equals(activity.getString(R.string.txt_done_status, 1, 1)));
        assertFalse(server.isFollowing("alice", "checkme"));
        assertTrue(server.isFollowing("alice", "dave"));
        assertEquals(activity.getString(R.string.txt_start_unfollow_all), text(activity, R.id.btn_start_stop));
        // The adapter drops the handled user after the run; dave, who was left out, stays.
        waitUntil(() -> grid.getAdapter().getItemCount() == 1);
        assertEquals(1, App.KEY_SELECTED_LIST_ALL_NON_FALLOWERS.size());
    }

    /**
     * The end hour 30 minutes ahead and the counter of 60 are the same settings that make the
     * hourly test wait. With limits disabled, the run still handles both fans: frank, who is
     * public, gets a follow, and erin, who is private, gets a follow request.
     */
    @Test
    public void followFansWithoutHourlyLimitEndsRequestedForPrivateFans() {
        App.setIsDisabledInstaLimits(true);
        // 1800000 ms is 30 minutes.
        App.setUnfollowServiceEndHour(System.currentTimeMillis() + 1800000);
        App.setUnfollowServiceLimitCounter(60);
        WorkActivity activity = openActions(R.id.zone_follow_all_fans);
        RecyclerView grid = find(activity, R.id.recycle_users);
        start(activity, 2);
        waitUntil(() -> status(activity).equals(activity.getString(R.string.txt_done_status, 2, 2)));
        assertTrue(server.isFollowing("alice", "frank"));
        assertTrue(server.hasFollowRequest("alice", "erin"));
        // frank leaves the grid; erin stays, marked requested and unchecked
        waitUntil(() -> grid.getAdapter().getItemCount() == 1 && grid.getChildCount() == 1);
        View erin = grid.getChildAt(0);
        assertEquals(View.VISIBLE, erin.findViewById(R.id.zone_requested).getVisibility());
        assertFalse(((CheckBox) erin.findViewById(R.id.chechedItem)).isChecked());
    }

    /**
     * Peeks without removing, so repeated calls see the same alarm; it returns null once the alarm
     * is cancelled.
     */
    private ShadowAlarmManager.ScheduledAlarm restartAlarm() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).peekNextScheduledAlarm();
    }

    /**
     * The first start stops at the limit before it unfollows anyone. The second start, made from
     * the alarm's own saved intent, finishes both users and leaves no alarm behind.
     */
    @Test
    public void hourlyLimitWaitsForTheNextHourAndTheAlarmRestarts() {
        // Kept so the test can check that the restart alarm fires exactly at the stored end hour.
        long endHour = System.currentTimeMillis() + 1800000;
        App.setUnfollowServiceEndHour(endHour);
        App.setUnfollowServiceLimitCounter(60);
        WorkActivity activity = openActions(R.id.zone_unfollow_all_non_followers);
        start(activity, 2);
        // The static flag is the only sign that the service is parked; nobody has been unfollowed
        // yet, as the next line checks.
        waitUntil(() -> MultipleUnfollowReqService.isWaitingForNextHour);
        assertTrue(server.isFollowing("alice", "dave") && server.isFollowing("alice", "checkme"));
        assertEquals(endHour, restartAlarm().triggerAtTime);
        // The button still offers stop while the service waits, so the run still counts as active.
        assertEquals(activity.getString(R.string.txt_stop_unfollow_all), text(activity, R.id.btn_start_stop));

        // the next hour: the alarm's broadcast starts the service again, which goes on
        App.setUnfollowServiceEndHour(System.currentTimeMillis() - 1);
        // Moving the end hour into the past lets the restarted run go on. Feeding the alarm's
        // saved intent to ServicesReceiver stands for the alarm firing.
        Intent alarm = shadowOf(restartAlarm().operation).getSavedIntent();
        new ServicesReceiver().onReceive(app, alarm);
        runStartedService();
        waitUntil(() -> status(activity).equals(activity.getString(R.string.txt_done_status, 2, 2)));
        assertFalse(server.isFollowing("alice", "dave") || server.isFollowing("alice", "checkme"));
        // Completing the run cancels the restart alarm.
        assertNull(restartAlarm());
    }

    /**
     * bob (pk 1002) is queued while pk 1003 is the logged user, and alice (pk 1001) is logged in
     * when the restart arrives. The run ends with alice still following bob, so the queue entry
     * stored under the other pk is not used.
     */
    @Test
    public void restartedServiceActsOnlyOnTheLoggedAccountsQueue() {
        // carol's run left bob queued; alice is logged in when the restart alarm comes
        App.setLogedUsrPk("1003");
        DataBase.getInstance(app).insertOrUpdateUsersToAction(List.of(new UsrBean("1002")), "Non Followers");
        loginAs("alice", "alice-pass", "4");
        App.setRequestedIgActionsType("Non Followers");
        // The receiver is handed the same restart action string an alarm would carry, and it
        // starts the service.
        new ServicesReceiver().onReceive(app, new Intent("com.zalbevio.view.widget.RESRART_UNFOLLOW_SERVICE"));
        runStartedService();
        // shouldContinue goes false when the run ends, so after this point no further unfollow can
        // be pending.
        waitUntil(() -> !MultipleUnfollowReqService.shouldContinue);
        assertTrue(server.isFollowing("alice", "bob"));
    }

    /**
     * Replacing AllActionsFrg with a blank fragment on the back stack and then popping it destroys
     * and recreates the fragment's view. Exactly one receiver for the progress action may remain
     * registered afterwards.
     */
    @Test
    public void progressReceiverIsRegisteredOnceWhenTheViewComesBack() {
        WorkActivity activity = openActions(R.id.zone_unfollow_all_non_followers);
        android.support.v4.app.FragmentManager fragments = activity.getSupportFragmentManager();
        fragments.beginTransaction().replace(R.id.container_for_fragments, new android.support.v4.app.Fragment())
                .addToBackStack(null).commit();
        fragments.executePendingTransactions();
        fragments.popBackStackImmediate();
        waitForScreen(activity, AllActionsFrg.class);
        // Counts registrations by action across the whole app, so a leftover from the first view
        // would make this 2.
        long receivers = shadowOf(app).getRegisteredReceivers().stream()
                .filter(r -> r.intentFilter.hasAction("KEY_FILTER_BROADCAST_RECEIVE_SPECIAL_ACTIONS")).count();
        assertEquals(1, receivers);
    }

    @Test
    public void stopAsksFirstThenEndsTheWait() {
        // These settings make the single-user run wait for the next hour, which gives the stop
        // button a waiting service to end.
        App.setUnfollowServiceEndHour(System.currentTimeMillis() + 1800000);
        App.setUnfollowServiceLimitCounter(60);
        WorkActivity activity = openActions(R.id.zone_unfollow_all_non_followers);
        start(activity, 1);
        waitUntil(() -> MultipleUnfollowReqService.isWaitingForNextHour);

        // First press: the negative answer must leave the wait and its alarm untouched.
        find(activity, R.id.btn_start_stop).performClick();
        android.support.v7.app.AlertDialog ask = waitForAlert(activity.getString(R.string.txt_worning_cancel_service));
        ask.getButton(android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(MultipleUnfollowReqService.isWaitingForNextHour);

        // Second press, confirmed: the wait flag clears, the alarm is cancelled and the status
        // returns to ready.
        find(activity, R.id.btn_start_stop).performClick();
        confirm(waitForAlert(activity.getString(R.string.txt_worning_cancel_service)));
        assertFalse(MultipleUnfollowReqService.isWaitingForNextHour);
        assertNull(restartAlarm());
        waitUntil(() -> status(activity).equals(activity.getString(R.string.txt_ready_status)));
    }

    /**
     * On the free plan the seek bar is capped at 10 and a snackbar shows the free-limit text. With
     * two demo actions already used, the next start asks for pro; confirming opens the plans
     * dialog and starts no service.
     */
    @Test
    public void freeLimitsCapTheAmountAndAskForProFromTheThirdStart() {
        WorkActivity activity = loginAs("alice", "alice-pass", "4");
        // These 13 fans go into the static list before the screen opens; with the server's two
        // fans, erin and frank, they give the total of 15 shown on the amount label.
        for (int i = 0; i < 13; i++) App.KEY_SELECTED_LIST_ALL_FANS.add(new UsrBean("fan" + i));
        find(activity, R.id.btn_all_actions).performClick();
        waitForScreen(activity, SpecialFeaturesFrg.class);
        find(activity, R.id.zone_follow_all_fans).performClick();
        waitForScreen(activity, AllActionsFrg.class);

        SeekBar amount = find(activity, R.id.seekbar_count);
        amount.setProgress(15);
        // The request of 15 is clamped to 10, while the label still shows the full list size after
        // the slash.
        assertEquals(10, amount.getProgress());
        assertEquals("10/15", text(activity, R.id.txt_amount));
        waitUntil(() -> showsText(WorkActivity.coordinatorLayout, activity.getString(R.string.txt_limit_free)));

        // Two used demo actions make this press the third start.
        App.setUsedDemoFreeActions(2);
        find(activity, R.id.btn_start_stop).performClick();
        confirm(waitForAlert(activity.getString(R.string.txt_worning_pro)));
        waitUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.zone_1_mo) != null);
        // Peeking without taking shows that no start was queued at all.
        assertNull(shadowOf(app).peekNextStartedService());
    }
}
