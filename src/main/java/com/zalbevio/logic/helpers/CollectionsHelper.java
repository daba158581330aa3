package com.zalbevio.logic.helpers;

import com.zalbevio.data.model.UsrBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CollectionsHelper {

    /**
     * A copy of the list, the users with most followers first; the list itself is left as it is.
     */
    public static List<UsrBean> getTopUsersByFollowing(List<UsrBean> usrBeans) {
        List<UsrBean> sorted = new ArrayList<>(usrBeans);
        // The arguments are swapped to sort from most to fewest. Integer.compare cannot overflow
        // as a subtraction could. The sort is stable, so ties keep their input order.
        Collections.sort(sorted, (first, second) -> Integer.compare(second.getFollowersCount(), first.getFollowersCount()));
        return sorted;
    }

    /**
     * Keeps the private users in input order and leaves the given list unchanged.
     */
    public static List<UsrBean> filterPrivateUsers(List<UsrBean> usrBeans) {
        List<UsrBean> privateUsers = new ArrayList<>();
        for (UsrBean bean : usrBeans) {
            if (bean.getIsPrivate()) privateUsers.add(bean);
        }
        return privateUsers;
    }
}
