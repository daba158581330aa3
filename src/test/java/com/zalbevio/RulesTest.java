/*
 * Unit-checks the pure helpers behind lists and settings with fixed inputs: picking a sublist from
 * the top, middle or bottom, snapping widget seek values and mapping them to refresh rates and
 * labels, converting list strings and numbers, the rate-us eligibility steps, and sorting users by
 * follower count. The helpers pks and users build and read lists of UsrBean whose pks are their
 * indexes, so each expected list reads as the positions taken.
 */
package com.zalbevio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zalbevio.data.App;
import com.zalbevio.data.model.UsrBean;
import com.zalbevio.logic.helpers.CollectionsHelper;
import com.zalbevio.logic.helpers.DataFormatConverter;
import com.zalbevio.logic.helpers.HandleUsrChangedStatus;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RulesTest extends AppTestBase {

    private static List<String> pks(List<UsrBean> users) {
        List<String> pks = new ArrayList<>();
        for (UsrBean user : users) pks.add(user.getPk());
        return pks;
    }

    /**
     * Pk i is at index i, so the picked pks show the positions of the sublist.
     */
    private static List<UsrBean> users(int count) {
        List<UsrBean> users = new ArrayList<>();
        for (int i = 0; i < count; i++) users.add(new UsrBean(String.valueOf(i)));
        return users;
    }

    @Test
    public void subListIsTakenFromTopMiddleOrBottom() {
        // Top takes the first n. Middle takes n around the centre: pks 3 to 6 from 10, and 3 to 5
        // from 7. Bottom takes the last n. A count above the size returns all 3, and a count equal
        // to the size returns the whole list even from the middle.
        assertEquals(Arrays.asList("0", "1", "2", "3"), pks(HandleUsrChangedStatus.getSmartUserSubList(users(10), 4, "BEGIN_FROM_TOP")));
        assertEquals(Arrays.asList("3", "4", "5", "6"), pks(HandleUsrChangedStatus.getSmartUserSubList(users(10), 4, "BEGIN_FROM_MIDDLE")));
        assertEquals(Arrays.asList("3", "4", "5"), pks(HandleUsrChangedStatus.getSmartUserSubList(users(7), 3, "BEGIN_FROM_MIDDLE")));
        assertEquals(Arrays.asList("6", "7", "8", "9"), pks(HandleUsrChangedStatus.getSmartUserSubList(users(10), 4, "BEGIN_FROM_BUTTOM")));
        assertEquals(3, HandleUsrChangedStatus.getSmartUserSubList(users(3), 5, "BEGIN_FROM_BUTTOM").size());
        assertEquals(Arrays.asList("0", "1", "2", "3", "4"), pks(HandleUsrChangedStatus.getSmartUserSubList(users(5), 5, "BEGIN_FROM_MIDDLE")));
    }

    @Test
    public void widgetSettingsSnapAndMapToRefreshAndLabels() {
        // The cases fit snapping to the nearest multiple of 11: 15 is 4 from 11 and 7 from 22, so
        // it gives 11; 17 gives 22; 100 gives 99.
        assertEquals(11, DataFormatConverter.getSeekStepValue(11));
        assertEquals(11, DataFormatConverter.getSeekStepValue(15));
        assertEquals(22, DataFormatConverter.getSeekStepValue(17));
        assertEquals(99, DataFormatConverter.getSeekStepValue(100));
        // Value 3 shows the disabled label, and 0 maps to a rate of 0. Step 11 refreshes every 30
        // minutes, and 99 reads as 24 hours.
        assertEquals(app.getString(R.string.txt_widget_refresh_disabled), DataFormatConverter.getTxtForRefresh(3));
        assertEquals(0, DataFormatConverter.getWidgetRefreshRate(0));
        assertEquals(30 * 60 * 1000L, DataFormatConverter.getWidgetRefreshRate(11));
        assertEquals(app.getString(R.string.txt_widget_refresh_hours, 24), DataFormatConverter.getTxtForRefresh(99));
        // Only difference is checked here, not the actual colours or drawables.
        assertTrue(DataFormatConverter.getWidgetColor(0) != DataFormatConverter.getWidgetColor(88));
        assertTrue(DataFormatConverter.getWidgeDrawable(11) != DataFormatConverter.getWidgeDrawable(88));
    }

    @Test
    public void textsAndNumbersConvertBothWays() {
        List<String> ids = Arrays.asList("12", "15");
        // The input is List.toString's form, "[12, 15]", and it parses back to the same two
        // strings; null and "[]" both give an empty list.
        assertEquals(ids, DataFormatConverter.undoLisToString(ids.toString()));
        assertTrue(DataFormatConverter.undoLisToString(null).isEmpty());
        assertTrue(DataFormatConverter.undoLisToString("[]").isEmpty());
        // Null and non-numeric text both give 0 and do not throw.
        assertEquals(0, DataFormatConverter.parseStringNumber(null));
        assertEquals(0, DataFormatConverter.parseStringNumber("12a"));
        assertEquals(42, DataFormatConverter.parseStringNumber("42"));
        assertEquals("1,234", DataFormatConverter.getFormatedNumber(1234));
        assertEquals("329", DataFormatConverter.getPrettyDecimal(329));
        // Above a thousand, the value gets a K or M suffix: 1450 shows one decimal as 1.4K, 12400
        // shows none as 12K, and 2500000 is 2.5M.
        assertEquals("1.4K", DataFormatConverter.getPrettyDecimal(1450));
        assertEquals("12K", DataFormatConverter.getPrettyDecimal(12400));
        assertEquals("2.5M", DataFormatConverter.getPrettyDecimal(2500000));
    }

    @Test
    public void rateUsAsksOnlyAfterTwoDaysAndUntilAnswered() {
        // One day after the first open is not enough; two days makes the app eligible to ask about
        // enjoyment.
        App.setFirstOpenAppTime(System.currentTimeMillis() - 24 * 3600 * 1000L);
        assertEquals("RATE_US_NOT_ELIGIBLE", DataFormatConverter.getRateUsStatus());
        App.setFirstOpenAppTime(System.currentTimeMillis() - 2 * 24 * 3600 * 1000L);
        assertEquals("RATE_US_REQUEST_ENJOY", DataFormatConverter.getRateUsStatus());
        // Once an answer is stored, the status returns that answer, until the rating is consumed
        // and the status becomes not eligible.
        App.setLastSelectedEnjoyApp("RATE_US_ENOJOED_RATE");
        assertEquals("RATE_US_ENOJOED_RATE", DataFormatConverter.getRateUsStatus());
        App.setIsRateAppConsumed(true);
        assertEquals("RATE_US_NOT_ELIGIBLE", DataFormatConverter.getRateUsStatus());
    }

    @Test
    public void popularUsersAreACopyOrderedByFollowers() {
        List<UsrBean> followers = users(3);
        followers.get(0).setFollowersCount(5);
        followers.get(1).setFollowersCount(50);
        followers.get(2).setFollowersCount(7);
        // Counts 5, 50 and 7 sort high to low as pks 1, 2, 0.
        assertEquals(Arrays.asList("1", "2", "0"), pks(CollectionsHelper.getTopUsersByFollowing(followers)));
        // The input keeps its order, so the helper sorted a copy.
        assertEquals("0", followers.get(0).getPk());
    }
}
