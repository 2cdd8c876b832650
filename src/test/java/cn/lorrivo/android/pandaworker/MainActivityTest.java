/*
 * Tests the main screen for a logged-in worker against a Backend that is restarted for each test.
 * The tests cover the drawer's contents, the home fragment chosen by role, a retry after a failed
 * load, the red dot for unread notices, downloading and installing an update, and logging out.
 * open stores a login for the given worker id before it builds MainActivity, which is how each
 * test picks its worker. alert finds the AlertDialog now on screen, and the update and logout
 * flows confirm through it.
 */
package cn.lorrivo.android.pandaworker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static cn.lorrivo.android.pandaworker.Backstage.text;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.JsonObject;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.util.LoginStatusHandler;
import app.util.UserPrefs;
import backend.Backend;
import cn.jpush.android.api.JPushInterface;
import cn.lorrivo.android.pandaworker.fragment.BuilderFragment;
import cn.lorrivo.android.pandaworker.fragment.InstallerFragment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * The one application used for permissions, broadcasts, the cache directory and the stored
     * login.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private Backend backend;

    @Before
    public void setUp() {
        backend = Backstage.start();
        // The permissions NewOrderComeActivity declares are granted up front, so no permission
        // request gets in the way of the screen.
        shadowOf(app).grantPermissions(NewOrderComeActivity.PERMISSIONS);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private MainActivity open(String workerId) {
        // The login is stored before the activity is built, so it is already in place when the
        // screen starts.
        LoginStatusHandler.login(app, workerId);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void theDrawerShowsTheWorkerTheHomeFollowsHisRoleAndTheVersionIsCurrent() {
        final MainActivity activity = open("1002");
        // Waits for the worker's name to load into the drawer; the assertions after it depend on
        // that load. Role 2 goes with the installer home fragment.
        Backstage.await(() -> text(activity, R.id.tv_name).equals("李明"));
        assertEquals("4.0", text(activity, R.id.tv_rating_score));
        assertEquals(2, UserPrefs.getRole(activity));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fl_container_fragment) instanceof InstallerFragment);
        final ImageView avatar = (ImageView) activity.findViewById(R.id.img_avatar);
        // Waits until the avatar has loaded as a bitmap, which is recognised by its width of 16
        // pixels.
        Backstage.await(() -> ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 16);
        activity.findViewById(R.id.left_update_root).performClick();
        // With no newer version on the backend, the update entry answers with the up-to-date
        // toast.
        Backstage.await(() -> "当前已是最新版本，无需更新".equals(ShadowToast.getTextOfLatestToast()));

        // The first back press only shows a toast and keeps the screen open; a second press
        // finishes it.
        activity.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aFailedLoadOffersARetry() {
        // With the backend stopped before open, the first load fails and shows the hint view. A
        // new backend is then assigned so that tearDown stops it, and the refresh button loads
        // worker 1001 with the builder home.
        backend.stop();
        final MainActivity activity = open("1001");
        Backstage.await(() -> activity.findViewById(R.id.hint_view_tips) != null);
        assertEquals("加载数据失败", text(activity, R.id.hint_view_tips));
        backend = Backstage.start();
        activity.findViewById(R.id.hint_view_refreshBtn).performClick();
        Backstage.await(() -> text(activity, R.id.tv_name).equals("张建国"));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fl_container_fragment) instanceof BuilderFragment);
    }

    @Test
    public void theRedDotFollowsUnreadNoticesPushesAndTheMessageCentre() {
        final MainActivity activity = open("1002");
        final View dot = activity.findViewById(R.id.img_red_spot);
        // The dot appears for worker 1002's unread notices and goes once the message centre has
        // been built. A JPush broadcast whose message type is notice then brings the dot back.
        Backstage.await(() -> dot.getVisibility() == View.VISIBLE);
        Robolectric.buildActivity(MsgCenterActivity.class).setup();
        Backstage.await(() -> dot.getVisibility() == View.GONE);

        Intent push = new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED);
        push.putExtra(JPushInterface.EXTRA_MESSAGE, "{\"type\": \"notice\"}");
        app.sendBroadcast(push);
        Backstage.await(() -> dot.getVisibility() == View.VISIBLE);
    }

    @Test
    public void aNewerVersionIsDownloadedAndHandedToTheInstaller() {
        JsonObject version = new JsonObject();
        version.addProperty("versionNumber", 5);
        // A version numbered 5, whose download address the backend serves as three bytes, is newer
        // than the app, so an alert offers it once the screen starts.
        version.addProperty("downloadAddress", backend.serve("pandaworker-5.apk", new byte[]{'P', 'K', 5}));
        backend.add("versions", version);
        open("1001");
        Backstage.await(() -> alert() != null);
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // peekNextStartedActivity waits without removing the intent, so getNextStartedActivity
        // afterwards still returns the install intent.
        Backstage.await(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The three served bytes end up in apk/update.apk under the cache directory.
        assertEquals(3, new File(app.getCacheDir(), "apk/update.apk").length());
    }

    @Test
    public void logOutEndsOrderTakingAndReturnsToLogin() {
        // Builds worker 1099 from worker 1002's record with acceptStatus 10 and adds it; logging
        // out must change that status to 20.
        JsonObject taking = backend.worker("1002");
        taking.addProperty("workerId", "1099");
        taking.addProperty("acceptStatus", 10);
        backend.add("workers", taking);
        MainActivity activity = logOut(open("1099"));
        assertEquals(20, backend.worker("1099").get("acceptStatus").getAsInt());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", LoginStatusHandler.getWorkerId(app));
    }

    @Test
    public void logOutDoesNotWaitForTheServer() {
        final MainActivity activity = open("1001");
        // The name is waited for so the screen has loaded before the backend stops; the logout
        // must clear the stored worker id even with no server.
        Backstage.await(() -> text(activity, R.id.tv_name).equals("张建国"));
        backend.stop();
        logOut(activity);
        assertEquals("", LoginStatusHandler.getWorkerId(app));
    }

    /**
     * Taps logout in the drawer, confirms it in the alert and waits for the screen to finish; it
     * returns the same activity for further assertions.
     */
    private static MainActivity logOut(final MainActivity activity) {
        activity.findViewById(R.id.left_logout_root).performClick();
        alert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Backstage.await(() -> activity.isFinishing());
        return activity;
    }

    /** The alert dialog on screen (the loading dialogs are plain ones), or null. */
    private static AlertDialog alert() {
        // Goes through every dialog shown so far and skips the dismissed ones, so the first
        // AlertDialog still showing is the one returned.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }
}
