package com.raldeno.vtsexpert;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.raldeno.utility.Global;
import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.URI;
import java.time.Duration;
import java.util.concurrent.Callable;

import vts.stub.StubServer;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the job tests: each test runs against a fresh stand-in server on the address Global uses,
 * on a phone that has granted the phone-state permission, and drives the app as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTest {
    protected StubServer server;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(URI.create(Global.BASE).getPort());
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("356938035643809");
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        forgetPicasso();
    }

    /**
     * Picasso keeps one instance for the whole test JVM, and the looper reset between tests drops the
     * messages its threads still have under way: a picture that was loading when a test ended would
     * stay "in flight" for the later tests that ask for it. So each test gets a new instance.
     */
    private static void forgetPicasso() throws Exception {
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        Picasso picasso = (Picasso) singleton.get(null);
        singleton.set(null, null);
        if (picasso != null) {
            picasso.shutdown();
        }
    }

    /** Runs the main looper until the condition holds; requests finish on AsyncTask threads. */
    protected static void await(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
        }
        fail("timed out");
    }

    /** Waits for the toast with this text. */
    protected static void awaitToast(final String text) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    /**
     * Waits for the picture that Picasso loads into this view. Picasso hands finished pictures to the
     * screen in batches after a delay, so the clock runs on while waiting.
     */
    protected static void awaitPicture(final ImageView view) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(250));
                return view.getDrawable() instanceof BitmapDrawable;
            }
        });
    }

    /** Waits until the activity starts another one, and returns that intent. */
    protected static Intent awaitStarted(final Activity from) throws Exception {
        await(new Callable<Boolean>() {
            public Boolean call() {
                return shadowOf(from).peekNextStartedActivity() != null;
            }
        });
        return shadowOf(from).getNextStartedActivity();
    }

    /** Starts the intent's activity as the system would. */
    protected static <T extends Activity> T launch(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The launcher's login form, filled in and sent; returns the login screen. */
    protected static LoginActivity typeLogin(String username, String password, boolean remember) {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity login = controller.get();
        ((EditText) login.findViewById(R.id.et_username)).setText(username);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        if (remember) {
            login.findViewById(R.id.chk_remember_me).performClick();
        }
        login.findViewById(R.id.btn_customer_login).performClick();
        return login;
    }

    /** Signs in from the launcher and returns the customer dashboard it opens. */
    protected static CustomerDashboard signIn(String username, String password) throws Exception {
        return launch(CustomerDashboard.class, awaitStarted(typeLogin(username, password, false)));
    }

    /** Taps an item, by its position, of the list within the drawer view with this id. */
    protected static void tapDrawerItem(AppCompatActivity activity, int drawerId, int position) {
        RecyclerView list = list(activity.findViewById(drawerId));
        list.scrollToPosition(position);
        shadowOf(getMainLooper()).idle();
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        assertNotNull("drawer row " + position, row);
        row.itemView.performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static RecyclerView list(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            RecyclerView found = list(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The fragment shown in a container. */
    protected static Fragment shown(AppCompatActivity activity, int containerId) {
        return activity.getSupportFragmentManager().findFragmentById(containerId);
    }

    /** The phone loses its connection: the screens' isOnline checks fail from now on. */
    protected static void offline(Context context) {
        shadowOf((android.net.ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** Holds the app's requests until release, so what the user does meanwhile comes before any reply. */
    protected static PausedExecutorService hold() {
        PausedExecutorService requests = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(requests);
        return requests;
    }

    /** Sends the held requests, in order; the looper then hands their replies to the app. */
    protected static void release(PausedExecutorService requests) {
        ShadowPausedAsyncTask.overrideExecutor(null);
        requests.runAll();
    }
}
