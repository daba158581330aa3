/*
 * Base for the activities. onCreate applies the user's language before super.onCreate, stamps the
 * open times, makes the progress dialog and starts billing. Billing takes two asynchronous steps,
 * setup and then an inventory query. If either fails, onPaymentsSetupFailed is called; if the
 * query succeeds, onUserBecamePro gets the purchase state. Subclasses must implement both
 * callbacks. Fragment switching records tags in the shared list App.fragmentBackStack.
 */
package com.zalbevio.view.activity;

import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.zalbevio.R;
import com.zalbevio.data.App;
import com.zalbevio.data.GenericConstants;
import com.zalbevio.logic.helpers.Security;
import com.zalbevio.logic.payment.util.IabHelper;
import com.zalbevio.view.custom_view.GenericViews;
import com.zalbevio.view.custom_view.OnProPacksSelectedListener;

/**
 * What the app's activities share: the stored language, the open times, fragment switching, the
 * progress dialog and the pro purchase, whose state comes only from the billing helper's answer.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Created in onCreate and dismissed in onDestroy.
     */
    protected ProgressDialog mProgressDialog;

    public abstract void onPaymentsSetupFailed();

    public abstract void onUserBecamePro(boolean isPro);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The language is applied before the configuration copy and super.onCreate, so this
        // activity's resources take the app context's locale before any view is inflated.
        Security.changeAppLangForUser();
        Resources resources = getResources();
        resources.updateConfiguration(App.getAppCtx().getResources().getConfiguration(), resources.getDisplayMetrics());
        super.onCreate(savedInstanceState);

        long now = System.currentTimeMillis();
        // 0 means never stored, so only the first open ever sets it; the last open time is updated
        // on every create.
        if (App.getFirstOpenAppTime() == 0) App.setFirstOpenAppTime(now);
        App.setLastOpenAppTime(now);

        mProgressDialog = new ProgressDialog(this);
        setupPayments();
    }

    private void setupPayments() {
        final IabHelper paymentHelper = new IabHelper(this);
        // Stored in App so buyPro can reach it later; if it is missing there, buyPro reports a
        // setup failure.
        App.setPaymentHelper(paymentHelper);
        paymentHelper.startSetup(success -> {
            if (!success) {
                onPaymentsSetupFailed();
                return;
            }
            paymentHelper.queryInventoryAsync((queried, isPurchased) -> {
                if (!queried) {
                    onPaymentsSetupFailed();
                    return;
                }
                // The stored flag follows the answer both ways: a not-purchased answer sets it
                // false.
                App.setIsUserPro(isPurchased);
                onUserBecamePro(isPurchased);
            });
        });
    }

    /**
     * Same rule as BaseFrg.switchFrgFromFrg: asking again for the tag just before the last one
     * pops it and commits nothing.
     */
    public void switchFrgFromActivity(Fragment fragment, boolean isaddToBackStack, int idContainer, String tag) {
        // A finishing activity returns before it changes the tag list or starts a transaction.
        if (isFinishing()) return;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right,
                R.anim.slide_in_right, R.anim.slide_out_left);
        ft.replace(idContainer, fragment, tag);
        // The tag is added first and then compared with the entry before it. For example, with
        // [home, report], asking for report gives [home, report, report]. The second-to-last entry
        // is report, so the new tag is removed and the transaction is never committed, which
        // leaves the screen as it is.
        App.fragmentBackStack.add(tag);
        if ((App.fragmentBackStack.size() > 1) && tag.equals(App.fragmentBackStack.get(App.fragmentBackStack.size() - 2))) {
            App.fragmentBackStack.remove(App.fragmentBackStack.size() - 1);
        } else {
            if (isaddToBackStack)
                ft.addToBackStack(tag);
            // commitAllowingStateLoss still commits after the state has been saved; such a switch
            // may be lost on restore.
            ft.commitAllowingStateLoss();
        }
    }

    public void waitProgressBar() {
        // Returns when already showing, so the settings are not applied twice; the dialog cannot
        // be dismissed by the user.
        if (isFinishing() || mProgressDialog.isShowing()) return;
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setMessage(getResources().getString(R.string.progress_bar_txt));
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    public void cancelProgressBar() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) mProgressDialog.dismiss();
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog does not outlive the activity's window.
        cancelProgressBar();
        super.onDestroy();
    }

    public void showPaymentDialog() {
        // Each of the four choices maps to its own SKU constant.
        GenericViews.createPropacksDialog(this, new OnProPacksSelectedListener() {
            @Override
            public void onSelected1Mo() {
                buyPro(GenericConstants.KEY_IN_APP_SKU_ID_1_MO);
            }

            @Override
            public void onSelected3Mo() {
                buyPro(GenericConstants.KEY_IN_APP_SKU_ID_3_MO);
            }

            @Override
            public void onSelected6Mo() {
                buyPro(GenericConstants.KEY_IN_APP_SKU_ID_6_MO);
            }

            @Override
            public void onSelected12Mo() {
                buyPro(GenericConstants.KEY_IN_APP_SKU_ID_12_MO);
            }
        });
    }

    private void buyPro(String sku) {
        IabHelper paymentHelper = App.getPaymentHelper();
        if (paymentHelper == null) {
            onPaymentsSetupFailed();
            return;
        }
        // Success stores the pro flag as true. A failure leaves the stored flag as it was, but
        // onUserBecamePro still gets false.
        paymentHelper.launchPurchaseFlow(this, sku, GenericConstants.KEY_IN_APP_RESPONSE_CODE, (success, boughtSku) -> {
            if (success) App.setIsUserPro(true);
            onUserBecamePro(success);
        });
    }
}
