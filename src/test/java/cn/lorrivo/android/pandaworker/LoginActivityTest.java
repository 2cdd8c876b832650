/*
 * Drives the login screen under Robolectric against a Backend that setUp starts and tearDown stops
 * for each test. The tests cover asking for a code, refusing bad input, logging in with the
 * server's code and the path a stored login takes. requestCode types a phone, taps the code button
 * and waits until that button is disabled before it reads back the code the backend issued. The
 * next screen is read from the intent the shadow recorded, so assertions look at what would be
 * started rather than at a running activity.
 */
package cn.lorrivo.android.pandaworker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.util.LoginStatusHandler;
import backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * A well-formed phone shared by the tests; the login test expects it to log in as worker 1001.
     */
    private static final String BUILDER_PHONE = "13800000001";

    private Backend backend;
    private LoginActivity activity;

    @Before
    public void setUp() {
        // Kept in a field so that tearDown stops the backend this very test started.
        backend = Backstage.start();
        // setup() takes the activity through create, start and resume, so its views exist before
        // any findViewById.
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Gives null both when nothing was started and when the intent has no component, as with an
     * implicit intent. getNextStartedActivity removes the intent it returns, so a second call sees
     * the following one.
     */
    private static Class<?> nextScreen(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getComponent() == null ? null : classOf(next);
    }

    private static Class<?> classOf(Intent intent) {
        try {
            // A class that cannot be loaded fails the test as an AssertionError instead of a
            // checked exception.
            return Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The code button turning disabled marks that the request went out and the countdown began;
     * reading codeFor before then might find no code yet.
     */
    private String requestCode(String phone) {
        type(R.id.et_phone, phone);
        activity.findViewById(R.id.tv_code).performClick();
        final TextView codeButton = (TextView) activity.findViewById(R.id.tv_code);
        Backstage.await(() -> !codeButton.isEnabled());
        return backend.codeFor(phone);
    }

    @Test
    public void aWellFormedPhoneGetsACodeAndTheCountdown() {
        String code = requestCode(BUILDER_PHONE);
        TextView codeButton = (TextView) activity.findViewById(R.id.tv_code);
        // The label has as many characters as "60 S", so any two-digit count such as "59 S"
        // passes.
        assertEquals(6, code.length());
        assertEquals("60 S".length(), codeButton.getText().length());
        // The phone field stays locked while the countdown runs.
        assertFalse(activity.findViewById(R.id.et_phone).isEnabled());
    }

    @Test
    public void aMalformedPhoneIsRefusedAndNothingIsSent() {
        // Seven digits is too short, so the request is refused locally and the backend keeps no
        // code for that number.
        type(R.id.et_phone, "1380000");
        activity.findViewById(R.id.tv_code).performClick();
        assertEquals("手机号不正确，请重新输入", ShadowToast.getTextOfLatestToast());
        assertNull(backend.codeFor("1380000"));
    }

    @Test
    public void anEmptyFieldIsRefused() {
        // Only the phone is filled and the code field is left empty, so the login is refused
        // before any request.
        type(R.id.et_phone, BUILDER_PHONE);
        activity.findViewById(R.id.tv_login).performClick();
        assertEquals("请先完善登录信息", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theServersCodeLogsInAndOpensTheScreenOfTheStatus() {
        type(R.id.et_code, requestCode(BUILDER_PHONE));
        activity.findViewById(R.id.tv_login).performClick();
        // The activity finishing marks the end of the login; after that the next screen is the
        // main one and worker 1001 is stored.
        Backstage.await(() -> activity.isFinishing());
        assertEquals(MainActivity.class, nextScreen(activity));
        assertEquals("1001", LoginStatusHandler.getWorkerId(activity));
    }

    @Test
    public void aWrongCodeShowsTheServersMessageAndStays() {
        String code = requestCode(BUILDER_PHONE);
        // Picks a six-digit code certain to differ from the real one: if the server's code happens
        // to be 000000, 111111 is typed instead.
        type(R.id.et_code, code.equals("000000") ? "111111" : "000000");
        activity.findViewById(R.id.tv_login).performClick();
        Backstage.await(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("验证码错误或已失效，请重新获取", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // A refused login leaves the stored worker id empty.
        assertEquals("", LoginStatusHandler.getWorkerId(activity));
    }

    @Test
    public void aStoredLoginGoesThroughTheStatusScreenToTheMainScreen() {
        // A login is stored first, so a fresh LoginActivity skips its form and starts the status
        // screen, and that screen starts the main one once its check has finished.
        LoginStatusHandler.login(RuntimeEnvironment.getApplication(), "1001");
        LoginActivity launch = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(CheckStatusActivity.class, nextScreen(launch));
        final CheckStatusActivity status = Robolectric.buildActivity(CheckStatusActivity.class).setup().get();
        Backstage.await(() -> status.isFinishing());
        assertEquals(MainActivity.class, nextScreen(status));
    }
}
