package cn.lorrivo.android.pandaworker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.util.LoginStatusHandler;
import backend.Backend;

/** Session expiry (issue 7, job 11): the server no longer knows the stored worker. */
@RunWith(RobolectricTestRunner.class)
public class SessionExpiryTest {

    @Test
    public void anUnknownWorkerIsLoggedOutAndLedBackToLogin() {
        Backend backend = Backstage.start();
        Application app = RuntimeEnvironment.getApplication();
        LoginStatusHandler.login(app, "9999");
        CheckStatusActivity status = Robolectric.buildActivity(CheckStatusActivity.class).setup().get();
        // The status screen's check does not finish during setup, so the test polls until the
        // stored login is gone before it looks at started activities.
        Backstage.await(() -> !LoginStatusHandler.isLoggedIn(app));
        Intent alert = shadowOf(app).getNextStartedActivity();
        assertEquals(TokenExpireAlertActivity.class.getName(), alert.getComponent().getClassName());

        // Robolectric records the alert's start but does not launch it, so the test builds the
        // alert from that same intent.
        TokenExpireAlertActivity screen = Robolectric.buildActivity(TokenExpireAlertActivity.class, alert).setup().get();
        screen.findViewById(R.id.token_expire_alert_login).performClick();
        // The status activity built earlier must be finishing because of the alert's click, not
        // because of its own check.
        assertTrue(status.isFinishing());
        assertEquals(LoginActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        backend.stop();
    }
}
