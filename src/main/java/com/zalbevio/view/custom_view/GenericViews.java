/*
 * Static helpers that build and show dialogs and snackbars for the screens. Each dialog method
 * creates a new dialog per call and reports taps to a listener supplied by the caller, dismissing
 * the dialog after the callback. Apart from the app context, no state is kept between calls.
 * makeSnakToast differs in that it takes no view and instead anchors on
 * WorkActivity.coordinatorLayout, so it works only after WorkActivity has built its layout.
 */
package com.zalbevio.view.custom_view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalbevio.R;
import com.zalbevio.data.App;
import com.zalbevio.view.activity.WorkActivity;

public class GenericViews {
    // App context
    private static Context mAppContext = App.getAppCtx();

    /**
     * Shows a titled error with a single cancel button whose listener does nothing, since
     * AlertDialog closes itself when a button is tapped. Any exception while building or showing
     * the dialog is printed rather than thrown to the caller.
     */
    public static void showErrorDialog(Activity activity, String errorDescription) {
        try {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
            alertDialogBuilder.setTitle(mAppContext.getResources().getString(R.string.txt_error));

            alertDialogBuilder.setMessage(errorDescription);
            alertDialogBuilder.setNegativeButton(activity.getResources().getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // Do nothing
                }
            });

            AlertDialog alertDialog = alertDialogBuilder.create();
            alertDialog.show();

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * WorkActivity.coordinatorLayout is static and set in WorkActivity.setupViews, so this method
     * depends on that activity having been created.
     */
    public static void makeSnakToast(String message) {
        Snackbar.make(WorkActivity.coordinatorLayout, message, Snackbar.LENGTH_SHORT).show();
    }

    /**
     * The yes button calls onConfirmButtonClick and then dismisses the dialog. The cancel button,
     * and with it onCancelButtonClick, exists only when isShowCancelButton is true. listener is
     * dereferenced on each tap, so it must be non-null whenever a button can be pressed. Unlike
     * showErrorDialog and createBannerDialog, failures here are not caught.
     */
    public static void createSimpleDialog(Context context, String title, String description, boolean isShowCancelButton, final SimpleDialogPopUpListener listener) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setMessage(description);

        alertDialogBuilder.setPositiveButton(App.getAppCtx().getResources().getString(android.R.string.yes), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                listener.onConfirmButtonClick();
                dialog.dismiss();
            }
        });

        if (isShowCancelButton) {
            alertDialogBuilder.setNegativeButton(context.getResources().getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    listener.onCancelButtonClick();
                    dialog.dismiss();
                }
            });
        }

        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Builds an untitled dialog from dialog_banner, where imageView2 confirms and img_close
     * cancels. Each calls the listener before dismissing. Any Throwable during setup is swallowed,
     * so the caller then sees neither a dialog nor an error.
     */
    public static void createBannerDialog(Activity activity, final SimpleDialogPopUpListener listener) {
        try {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_banner);

            final ImageView btnDoAction   = (ImageView) dialog.findViewById(R.id.imageView2);
            final ImageView btnCancel  = (ImageView) dialog.findViewById(R.id.img_close);

            btnDoAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    listener.onConfirmButtonClick();
                    dialog.dismiss();
                }
            });

            btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    listener.onCancelButtonClick();
                    dialog.dismiss();
                }
            });

            dialog.show();

        } catch (Throwable cause) {
            // Ignore
        }
    }

    public static void createPropacksDialog(Activity activity, final OnProPacksSelectedListener listener) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_pro_packs);

        // One listener serves all four zones and dispatches on the tapped view's id to the
        // matching listener method. The dialog is dismissed after any tap, even one whose id
        // matches no case.
        View.OnClickListener proClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.zone_1_mo:
                        listener.onSelected1Mo();
                        break;

                    case R.id.zone_3_mo:
                        listener.onSelected3Mo();
                        break;

                    case R.id.zone_6_mo:
                        listener.onSelected6Mo();
                        break;

                    case R.id.zone_12_mo:
                        listener.onSelected12Mo();
                        break;
                }

                dialog.dismiss();
            }
        };

        RelativeLayout zone1Mo = (RelativeLayout) dialog.findViewById(R.id.zone_1_mo);
        zone1Mo.setOnClickListener(proClickListener);

        RelativeLayout zone3Mo = (RelativeLayout) dialog.findViewById(R.id.zone_3_mo);
        zone3Mo.setOnClickListener(proClickListener);

        RelativeLayout zone6Mo = (RelativeLayout) dialog.findViewById(R.id.zone_6_mo);
        zone6Mo.setOnClickListener(proClickListener);

        RelativeLayout zone12Mo = (RelativeLayout) dialog.findViewById(R.id.zone_12_mo);
        zone12Mo.setOnClickListener(proClickListener);

        dialog.show();
    }
}
