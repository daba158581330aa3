/*
 * Opens each user list reachable from the home screen and from the special-features screen, and
 * compares the names in row order with what the fake server's graph gives. The same openList
 * helper is used for every entry: it opens the list, checks the title, reads the names and closes
 * back to the screen it came from. A last test presses follow and unfollow inside the fans list
 * and checks that the server and the row views follow.
 */
package com.zalbevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalbevio.view.activity.WorkActivity;
import com.zalbevio.view.fragment.HomeDataFrg;
import com.zalbevio.view.fragment.ListUsersFrg;
import com.zalbevio.view.fragment.SpecialFeaturesFrg;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class ListsTest extends AppTestBase {

    /**
     * Collects the user names in row order after checking that the title matches titleId. A list
     * with no adapter counts as empty, and the empty-state text must then show. The helper always
     * presses close, so the caller is back on the screen it started from.
     */
    private static List<String> openList(WorkActivity activity, int entryId, int titleId) {
        find(activity, entryId).performClick();
        waitForScreen(activity, ListUsersFrg.class);
        assertEquals(activity.getString(titleId), text(activity, R.id.txt_zoneTitle));
        List<String> names = new ArrayList<>();
        RecyclerView list = find(activity, R.id.recycleView_users_by_cat);
        if (list.getAdapter() != null) {
            // Rows are laid out after the adapter is set, so the test waits until every item has a
            // child view before it reads them.
            waitUntil(() -> list.getChildCount() == list.getAdapter().getItemCount());
            for (int i = 0; i < list.getChildCount(); i++) {
                names.add(((android.widget.TextView) list.getChildAt(i).findViewById(R.id.user_name)).getText().toString());
            }
        } else {
            assertEquals(View.VISIBLE, find(activity, R.id.txt_no_items).getVisibility());
        }
        find(activity, R.id.btn_close).performClick();
        return names;
    }

    @Test
    public void everyHomeZoneListsItsUsers() {
        WorkActivity activity = loginAs("alice", "alice-pass", "4");
        server.unfollow("bob", "alice");
        server.follow("frank", "dave");
        find(activity, R.id.btn_refresh).performClick();
        // After the refresh bob is no longer a follower, so the follower count drops to 3.
        waitUntil(() -> "3".equals(text(activity, R.id.txtView_followers)));
        Object[][] zones = {
                {R.id.zone_fallowers, R.string.txt_fallowers, List.of("carol", "erin", "frank")},
                {R.id.zone_fallowing, R.string.txt_fallowing, List.of("bob", "carol", "dave")},
                {R.id.zone_new_followers, R.string.txt_new_fallowers, List.of()},
                {R.id.zone_new_following, R.string.txt_new_fallowing, List.of()},
                {R.id.zone_new_fans, R.string.txt_new_fans, List.of()},
                {R.id.zone_new_lost_followers, R.string.txt_new_lost_followers, List.of("bob")},
                {R.id.zone_new_non_fallowers, R.string.txt_new_non_followers, List.of("bob")},
                {R.id.zone_all_fans, R.string.txt_fans, List.of("erin", "frank")},
                {R.id.zone_all_lost_followers, R.string.txt_lost_followers, List.of("bob")},
                {R.id.zone_all_non_followers, R.string.txt_non_followers, List.of("bob", "dave")}};
        for (Object[] zone : zones) {
            // Each openList closes back to home, which must be shown again before the next zone is
            // clicked.
            waitForScreen(activity, HomeDataFrg.class);
            assertEquals(zone[2], openList(activity, (Integer) zone[0], (Integer) zone[1]));
        }
    }

    @Test
    public void specialScreenListsPrivateAndPopularUsers() {
        WorkActivity activity = loginAs("alice", "alice-pass", "4");
        // Private entries list erin among the followers and dave among the following; the top
        // lists are ordered by follower count, high to low.
        Object[][] entries = {
                {R.id.txt_see_all_private_flr, R.string.txt_private_flr, List.of("erin")},
                {R.id.txt_see_all_private_fln, R.string.txt_private_fln, List.of("dave")},
                // follower counts: carol 3, bob 2, erin 1, frank 0; dave 2
                {R.id.txt_top_flr, R.string.txt_top_flr, List.of("carol", "bob", "erin", "frank")},
                {R.id.txt_top_fln, R.string.txt_top_fln, List.of("carol", "bob", "dave")}};
        for (Object[] entry : entries) {
            // Closing a list returns to home, so the special screen is reopened for each entry.
            find(activity, R.id.btn_all_actions).performClick();
            waitForScreen(activity, SpecialFeaturesFrg.class);
            assertEquals(entry[2], openList(activity, (Integer) entry[0], (Integer) entry[1]));
        }
    }

    private static View row(RecyclerView list, int position) {
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so callers
        // first wait until the rows exist.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void followAndUnfollowFromAListReachTheServer() {
        WorkActivity activity = loginAs("alice", "alice-pass", "4");
        find(activity, R.id.zone_all_fans).performClick();
        waitForScreen(activity, ListUsersFrg.class);
        RecyclerView fans = find(activity, R.id.recycleView_users_by_cat);
        waitUntil(() -> fans.getChildCount() == 2);
        // erin is private: a request; frank is public: a follow
        row(fans, 0).findViewById(R.id.txt_user_follow).performClick();
        row(fans, 1).findViewById(R.id.txt_user_follow).performClick();
        // erin is private, so she gets a request, not a follow.
        waitUntil(() -> server.hasFollowRequest("alice", "erin") && server.isFollowing("alice", "frank"));
        // The rows switch views to match: requested for erin, already-following for frank.
        waitUntil(() -> row(fans, 0).findViewById(R.id.user_following_requested).getVisibility() == View.VISIBLE
                && row(fans, 1).findViewById(R.id.user_already_following).getVisibility() == View.VISIBLE);

        // Clicking the already-following view unfollows frank, and the row goes back to offering
        // follow.
        row(fans, 1).findViewById(R.id.user_already_following).performClick();
        waitUntil(() -> !server.isFollowing("alice", "frank"));
        waitUntil(() -> row(fans, 1).findViewById(R.id.txt_user_follow).getVisibility() == View.VISIBLE);
        // bob is still followed, so the unfollow touched only frank.
        assertTrue(server.isFollowing("alice", "bob"));
    }
}
