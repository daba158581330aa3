/*
 * Callbacks that createPropacksDialog calls, one per tapped zone, before it dismisses.
 */
package com.zalbevio.view.custom_view;

public interface OnProPacksSelectedListener {
    public void onSelected1Mo();

    public void onSelected3Mo();

    public void onSelected6Mo();

    public void onSelected12Mo();
}
