package com.zalbevio.view.custom_view;

import android.support.v7.widget.StaggeredGridLayoutManager;

/**
 * The grid and list layout of the user screens: spanCount columns in the given orientation.
 */
public class WrapContentLayoutManager extends StaggeredGridLayoutManager {

    /**
     * Adds nothing to StaggeredGridLayoutManager.
     */
    public WrapContentLayoutManager(int spanCount, int orientation) {
        super(spanCount, orientation);
    }
}
