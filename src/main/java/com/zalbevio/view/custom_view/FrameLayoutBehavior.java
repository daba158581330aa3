/*
 * Adds nothing to the base behaviour. CoordinatorLayout uses the (Context, AttributeSet)
 * constructor when a behaviour is named in a layout attribute.
 */
package com.zalbevio.view.custom_view;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The CoordinatorLayout behaviour BaseFrg names for the fragments' frame.
 */
public class FrameLayoutBehavior extends CoordinatorLayout.Behavior<FrameLayout> {

    public FrameLayoutBehavior() {
    }

    public FrameLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
