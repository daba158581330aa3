/*
 * Before each test, the code takes the Robolectric application, resets static state by reflection,
 * and sets the billing answer to not paid. It then starts the server on a free port from the JSON
 * stub and sets the endpoint property RequestManager reads. After each test the server stops and
 * the bulk service's flag is cleared. The UI helpers build on waitUntil, which pumps the main
 * looper with a timeout, so screens, alerts and logins can be awaited.
 */
package com.zalbevio;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.zalbevio.data.App;
import com.zalbevio.data.DataBase;
import com.zalbevio.logic.network.RequestManager;
import com.zalbevio.logic.payment.util.IabHelper;
import com.zalbevio.logic.service.MultipleUnfollowReqService;
import com.zalbevio.view.activity.WorkActivity;
import com.zalbevio.view.fragment.HomeDataFrg;
import com.zalbevio.view.fragment.LoginFrg;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import instagram.replacement.InstagramReplacementServer;

/**
 * Shared set-up: a fresh Instagram replacement on loopback for each test, the app's endpoint
 * setting pointed at it, and the app's static state (which Robolectric keeps between tests of one
 * JVM) put back as a new process would have it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    /**
     * Only these classes have their non-final static fields reset; a new class holding static
     * state must be listed here.
     */
    private static final String[] CLASSES_WITH_STATE = {
            "com.zalbevio.data.App", "com.zalbevio.data.DataBase", "com.zalbevio.logic.helpers.MyLogs",
            "com.zalbevio.view.activity.WorkActivity", "com.zalbevio.view.custom_view.GenericViews",
            "com.zalbevio.view.custom_view.HandleNotification", "com.zalbevio.view.fragment.BaseFrg",
            "com.zalbevio.view.fragment.WidgetSettingsFrg", "com.zalbevio.view.widget.HandleWidgetUpdates",
            "com.zalbevio.view.widget.WidgetUpdateServiceHandler", "com.zalbevio.view.widget.WidgetConfigActivity",
            "com.zalbevio.logic.service.MultipleUnfollowReqService"};

    protected InstagramReplacementServer server;
    protected Application app;

    @Before
    public void setUpAppAndServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        resetStatics();
        IabHelper.setAnswerPaidForTest(false);
        server = new InstagramReplacementServer(Paths.get("stubs/instagram-accounts.json"));
        // Port 0 lets the system pick a free port; getEndpoint then gives the address to use.
        server.start(0);
        System.setProperty(RequestManager.ENDPOINT_PROPERTY, server.getEndpoint());
    }

    @After
    public void stopServer() {
        server.stop();
        // Cleared so a bulk loop still running from this test stops before the next test.
        MultipleUnfollowReqService.shouldContinue = false;
    }

    private void resetStatics() throws Exception {
        Field instance = DataBase.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        // The old singleton is closed and its field nulled before the loop below, so getInstance
        // there builds a new one for the new application.
        if (instance.get(null) != null) ((DataBase) instance.get(null)).close();
        instance.set(null, null);
        for (String className : CLASSES_WITH_STATE) {
            for (Field field : Class.forName(className).getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Final statics are skipped, since writing a static final field by reflection
                // fails.
                if (!Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers)) continue;
                field.setAccessible(true);
                Class<?> type = field.getType();
                // In every listed class, Context fields get the new application and DataBase
                // fields the new singleton.
                if (type == Context.class) field.set(null, app);
                else if (type == DataBase.class) field.set(null, DataBase.getInstance(app));
                else if (className.endsWith(".App") || className.endsWith("Service")) {
                    // Only App and classes ending in "Service" get the rest reset. Lists and maps
                    // become empty mutable ones; boolean, int and long fields go to their
                    // defaults; lastLogWorkStatus goes to ""; other object fields become null.
                    // Other primitive types are left as they were.
                    if (type == List.class) field.set(null, new ArrayList<>());
                    else if (type == Map.class) field.set(null, new LinkedHashMap<>());
                    else if (type == boolean.class) field.setBoolean(null, false);
                    else if (type == int.class) field.setInt(null, 0);
                    else if (type == long.class) field.setLong(null, 0);
                    else if (type == String.class && field.getName().equals("lastLogWorkStatus")) field.set(null, "");
                    else if (!type.isPrimitive()) field.set(null, null);
                }
            }
        }
    }

    /** Runs the main looper until the condition holds; background work goes on meanwhile. */
    protected static void waitUntil(BooleanSupplier condition) {
        // Deadline of 15 seconds. Each pass runs the main looper's pending tasks, checks the
        // condition and sleeps 20 ms so background threads can progress. A last idle and check
        // after the deadline fail the test with a message.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("condition not met in time", condition.getAsBoolean());
    }

    protected static Fragment shown(WorkActivity activity) {
        // The fragment currently in the activity's fragment container, or null.
        return activity.getSupportFragmentManager().findFragmentById(R.id.container_for_fragments);
    }

    protected static void waitForScreen(WorkActivity activity, Class<? extends Fragment> screen) {
        // Waits for the fragment's class and its view, so finding views on that screen right
        // afterwards works.
        waitUntil(() -> screen.isInstance(shown(activity)) && shown(activity).getView() != null);
    }

    protected static ActivityController<WorkActivity> startApp() {
        // setup takes the activity through create, start and resume.
        return Robolectric.buildActivity(WorkActivity.class).setup();
    }

    protected static <T extends View> T find(android.app.Activity activity, int id) {
        return activity.findViewById(id);
    }

    protected static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The login screen filled in and sent, terms accepted. */
    protected static WorkActivity submitLogin(String name, String pass, boolean remember) {
        WorkActivity activity = startApp().get();
        waitForScreen(activity, LoginFrg.class);
        ((EditText) find(activity, R.id.editTxt_login_name)).setText(name);
        ((EditText) find(activity, R.id.editTxt_login_password)).setText(pass);
        ((CheckBox) find(activity, R.id.check_remember_me)).setChecked(remember);
        ((CheckBox) find(activity, R.id.cb_terms)).setChecked(true);
        find(activity, R.id.btn_login).performClick();
        return activity;
    }

    /** Logs in through the login screen and waits for the home screen's counters. */
    protected static WorkActivity loginAs(String name, String pass, String expectedFollowers) {
        // Followers are compared as shown text, for example "4" for alice.
        WorkActivity activity = submitLogin(name, pass, true);
        waitForScreen(activity, HomeDataFrg.class);
        waitUntil(() -> expectedFollowers.equals(text(activity, R.id.txtView_followers)));
        return activity;
    }

    /** The alert shown last, once it is on screen. */
    protected static AlertDialog waitForAlert(String message) {
        // Only the latest dialog counts, and its message must match exactly; an older alert with
        // the same text does not satisfy the wait.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog
                && ShadowDialog.getLatestDialog().isShowing()
                && message.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    protected static void confirm(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling after the click runs the work the button's handler posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static boolean showsText(View view, String text) {
        // Searches the view tree depth first for a TextView with exactly this text.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (showsText(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }
}
