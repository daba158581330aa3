/*
 * Builds five sample daily series (followers, following, non-followers, fans and a following
 * score), each keyed by the same ten March date strings. The maps are held only in local variables
 * of the static test method.
 */
package com.zalbevio.data;

import java.util.HashMap;
import java.util.Map;

public class MockData {

    public static void test(){
        // Each map links a "dd Mon yyyy" text to a count. HashMap keeps no order, so iterating it
        // does not return the dates in sequence, and a repeated date would overwrite the earlier
        // count.
        Map<String, Integer> followers = new HashMap<>();
        followers.put("01 Mar 2018",3000);
        followers.put("02 Mar 2018",3120);
        followers.put("03 Mar 2018",3300);
        followers.put("10 Mar 2018",3600);
        followers.put("12 Mar 2018",3900);
        followers.put("15 Mar 2018",3740);
        followers.put("16 Mar 2018",3850);
        followers.put("19 Mar 2018",2900);
        followers.put("20 Mar 2018",3400);
        followers.put("29 Mar 2018",3720);

        Map<String, Integer> following = new HashMap<>();;
        following.put("01 Mar 2018",900);
        following.put("02 Mar 2018",850);
        following.put("03 Mar 2018",910);
        following.put("10 Mar 2018",930);
        following.put("12 Mar 2018",980);
        following.put("15 Mar 2018",1020);
        following.put("16 Mar 2018",980);
        following.put("19 Mar 2018",900);
        following.put("20 Mar 2018",950);
        following.put("29 Mar 2018",990);


        // Non-followers repeats the following values for the first seven dates, then falls from
        // 860 to 732.
        Map<String, Integer> non_followers = new HashMap<>();;
        non_followers.put("01 Mar 2018",900);
        non_followers.put("02 Mar 2018",850);
        non_followers.put("03 Mar 2018",910);
        non_followers.put("10 Mar 2018",930);
        non_followers.put("12 Mar 2018",980);
        non_followers.put("15 Mar 2018",1020);
        non_followers.put("16 Mar 2018",980);
        non_followers.put("19 Mar 2018",860);
        non_followers.put("20 Mar 2018",800);
        non_followers.put("29 Mar 2018",732);


        Map<String, Integer> fans = new HashMap<>();;
        fans.put("01 Mar 2018",120);
        fans.put("02 Mar 2018",100);
        fans.put("03 Mar 2018",89);
        fans.put("10 Mar 2018",67);
        fans.put("12 Mar 2018",80);
        fans.put("15 Mar 2018",100);
        fans.put("16 Mar 2018",90);
        fans.put("19 Mar 2018",64);
        fans.put("20 Mar 2018",54);
        fans.put("29 Mar 2018",53);

        // Following score moves within 2390 to 2630, a narrower band than the followers series
        // (2900 to 3900).
        Map<String, Integer> following_score = new HashMap<>();
        following_score.put("01 Mar 2018",2400);
        following_score.put("02 Mar 2018",2500);
        following_score.put("03 Mar 2018",2490);
        following_score.put("10 Mar 2018",2410);
        following_score.put("12 Mar 2018",2400);
        following_score.put("15 Mar 2018",2390);
        following_score.put("16 Mar 2018",2590);
        following_score.put("19 Mar 2018",2600);
        following_score.put("20 Mar 2018",2610);
        following_score.put("29 Mar 2018",2630);

    }
}
