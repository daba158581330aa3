package com.zalbevio.logic.helpers;

import com.zalbevio.data.GenericConstants;
import com.zalbevio.data.model.UsrBean;

import java.util.List;

/**
 * Holds the item states and response statuses shared by the adapters, and the sublist helper.
 */
public class HandleUsrChangedStatus {

    // Handle states.
    public static final int STATE_UNDEFINED = 0;
    /**
     * STATE_UNDEFINED (0) is treated by ListItemAdapter as not yet initialised.
     */
    public static final int STATE_ALREADY_FOLLOWING = 1;
    public static final int STATE_READY_TO_FOLLOW = 2;
    public static final int STATE_FOLLOWING_REQUESTED = 3;

    // Handle response status.
    public static final String DONE_SUCCESS = "DONE_SUCCESS";
    public static final String DONE_ERROR = "DONE_ERROR";
    public static final String DONE_REQUESTED_FRINEDSHIP = "DONE_REQUESTED_FRINEDSHIP";

    /**
     * Handle results list according to given size and flag request.
     *
     * @param usrBeans      list.
     * @param requestedSize requestedSize <= list.size - a sublist of the requested size is returned,
     *                      requestedSize > list.size - the full list is returned.
     * @param startFrom     flag that defines where the sublist starts (top, middle or bottom)
     * @return sublist
     */
    public static List<UsrBean> getSmartUserSubList(List<UsrBean> usrBeans, int requestedSize, String startFrom) {

        int beginIndex;
        int endIndex;
        int originListSize = usrBeans.size();

        // initial parameters
        beginIndex = 0;
        endIndex = requestedSize;

        // A null, empty or unknown startFrom keeps the top range 0..requestedSize.
        if (!Security.isEmptyOrNull(startFrom)) {

            switch (startFrom) {
                case GenericConstants.BEGIN_FROM_BUTTOM:
                    if (usrBeans.size() >= requestedSize) {
                        // For example, size 10 and requested 4 give items 6..9.
                        beginIndex = originListSize - requestedSize;
                        endIndex = originListSize;
                    }
                    break;
                case GenericConstants.BEGIN_FROM_MIDDLE:
                    int middleIndex = originListSize / 2;
                    // For example, size 10 and requested 4 give middle 5 and range 3..6. Size 7
                    // and requested 3 give middle 4 and range 3..5.
                    if (originListSize % 2 == 1)
                        middleIndex++;

                    beginIndex = middleIndex - (requestedSize / 2);
                    // next
                    endIndex = middleIndex + (requestedSize / 2);
                    if (requestedSize % 2 == 1)
                        endIndex++;

                    // keep the range inside the list when both sizes are odd
                    if (endIndex > originListSize) {
                        beginIndex--;
                        endIndex--;
                    }
                    break;

                case GenericConstants.BEGIN_FROM_TOP:
                    break;
            }
        }

        if (usrBeans.size() >= requestedSize) {
            // subList returns a view backed by usrBeans, not a copy.
            return usrBeans.subList(beginIndex, endIndex);
        } else {
            // When the list is shorter than requestedSize, the full list is returned no matter
            // what startFrom is.
            return usrBeans; // returned full list..
        }


    }

} //-- HandleUsrChangedStatus
