package com.zalbevio.logic.payment.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the in-app billing helper (a billing service is not rebuilt). It answers unpaid:
 * set-up succeeds, the inventory holds no purchase and every purchase flow ends unpaid. No key is
 * made or checked. Only a test's own call to setAnswerPaidForTest makes it answer paid. Answers
 * arrive later on the main thread, as the store's do.
 */
public class IabHelper {

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(boolean success);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(boolean success, boolean isPurchased);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(boolean success, String sku);
    }

    private static boolean sAnswerPaid;

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private boolean mSetupDone;
    private String mLastSku;
    private int mLastRequestCode;

    public IabHelper(Context context) {
    }

    /** For tests only: makes every later answer paid (true) or unpaid (false). */
    public static void setAnswerPaidForTest(boolean paid) {
        sAnswerPaid = paid;
    }

    public void startSetup(final OnIabSetupFinishedListener listener) {
        mSetupDone = true;
        mMainHandler.post(() -> listener.onIabSetupFinished(true));
    }

    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        final boolean done = mSetupDone;
        mMainHandler.post(() -> listener.onQueryInventoryFinished(done, done && sAnswerPaid));
    }

    public void launchPurchaseFlow(Activity activity, final String sku, int requestCode,
                                   final OnIabPurchaseFinishedListener listener) {
        mLastSku = sku;
        mLastRequestCode = requestCode;
        mMainHandler.post(() -> listener.onIabPurchaseFinished(mSetupDone && sAnswerPaid, sku));
    }

    public String getLastSku() {
        return mLastSku;
    }

    public int getLastRequestCode() {
        return mLastRequestCode;
    }
}
